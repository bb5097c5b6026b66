/*
 * A vertical menu view with Block and Cancel buttons that reports each tap to one listener,
 * together with the int given to bindToItem. ShareContextMenuManager creates the menu, binds it to
 * a share item and sets the listener before showing it. A tap on a button other than Block or
 * Cancel, or a tap made while no listener is set, does nothing.
 */
package com.rentalio.smartalbum.ui.customview;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.rentalio.smartalbum.R;

/**
 * The small menu shown at a share's more button: Block or Cancel.
 */
public class ShareContextMenu extends LinearLayout implements View.OnClickListener {

    /**
     * Stays -1 until bindToItem is called, so a tap before binding passes -1 to the listener.
     */
    private int shareItem = -1;
    private OnShareContextMenuItemClickListener onItemClickListener;

    public ShareContextMenu(Context context) {
        super(context);
        setOrientation(VERTICAL);
        setBackgroundResource(R.drawable.bg_context_menu);
        // With attachToRoot true the layout's views become children of this LinearLayout, which is
        // why findViewById below can reach the two buttons.
        LayoutInflater.from(context).inflate(R.layout.view_share_context_menu, this, true);
        findViewById(R.id.btnBlock).setOnClickListener(this);
        findViewById(R.id.btnCancel).setOnClickListener(this);
    }

    public void bindToItem(int shareItem) {
        this.shareItem = shareItem;
    }

    public void setOnShareMenuItemClickListener(OnShareContextMenuItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    @Override
    public void onClick(View v) {
        // With no listener set, both buttons ignore taps.
        if (onItemClickListener == null) {
            return;
        }
        if (v.getId() == R.id.btnBlock) {
            onItemClickListener.onBlockClick(shareItem);
        } else if (v.getId() == R.id.btnCancel) {
            onItemClickListener.onCancelClick(shareItem);
        }
    }

    public interface OnShareContextMenuItemClickListener {
        void onBlockClick(int shareItem);

        void onCancelClick(int shareItem);
    }
}
