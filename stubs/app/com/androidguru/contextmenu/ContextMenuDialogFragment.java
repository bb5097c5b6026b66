/*
 * Stand-in for the context menu library (com.androidguru.contextmenu, not served): a dialog with a
 * column of icon items. A tap on an item closes the menu and tells the item's position to the host
 * activity, if it implements OnMenuItemClickListener, and to the listeners added with
 * addOnMenuItemClickListener.
 */
package com.androidguru.contextmenu;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.androidguru.contextmenu.listener.OnMenuItemClickListener;

import java.util.ArrayList;
import java.util.List;

public class ContextMenuDialogFragment extends DialogFragment {

    public static final String TAG = ContextMenuDialogFragment.class.getSimpleName();

    private MenuParams menuParams = new MenuParams();
    private OnMenuItemClickListener hostListener;
    private final List<OnMenuItemClickListener> listeners = new ArrayList<>();

    public static ContextMenuDialogFragment newInstance(MenuParams menuParams) {
        ContextMenuDialogFragment fragment = new ContextMenuDialogFragment();
        fragment.menuParams = menuParams;
        return fragment;
    }

    /**
     * Adding a listener that is already there changes nothing, so a host may add itself on every
     * show.
     */
    public void addOnMenuItemClickListener(OnMenuItemClickListener listener) {
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        hostListener = context instanceof OnMenuItemClickListener ? (OnMenuItemClickListener) context : null;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (getDialog() != null) {
            getDialog().setCanceledOnTouchOutside(menuParams.isClosableOutside());
        }
        LinearLayout column = new LinearLayout(getActivity());
        column.setOrientation(LinearLayout.VERTICAL);
        int size = menuParams.getmActionBarSize() > 0 ? menuParams.getmActionBarSize() : ViewGroup.LayoutParams.WRAP_CONTENT;
        List<MenuObject> items = menuParams.getmMenuObjects();
        for (int i = 0; i < items.size(); i++) {
            final int position = i;
            ImageView item = new ImageView(getActivity());
            item.setBackgroundColor(items.get(i).getmBgColor());
            item.setImageResource(items.get(i).getmResource());
            item.setScaleType(ImageView.ScaleType.CENTER);
            item.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();
                    if (hostListener != null) {
                        hostListener.onMenuItemClick(v, position);
                    }
                    for (OnMenuItemClickListener listener : new ArrayList<>(listeners)) {
                        if (listener != hostListener) {
                            listener.onMenuItemClick(v, position);
                        }
                    }
                }
            });
            column.addView(item, new LinearLayout.LayoutParams(size, size));
        }
        return column;
    }
}
