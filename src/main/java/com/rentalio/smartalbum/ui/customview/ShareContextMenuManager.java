package com.rentalio.smartalbum.ui.customview;

import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * Shows one ShareContextMenu at a time, over the screen's content next to the view that opened
 * it. Opening it again from any row closes it.
 */
public class ShareContextMenuManager implements View.OnAttachStateChangeListener {

    private static ShareContextMenuManager instance;

    private ShareContextMenu contextMenuView;

    public static ShareContextMenuManager getInstance() {
        if (instance == null) {
            instance = new ShareContextMenuManager();
        }
        return instance;
    }

    private ShareContextMenuManager() {
    }

    public void toggleContextMenuFromView(View openingView, int shareItem,
                                          ShareContextMenu.OnShareContextMenuItemClickListener listener) {
        if (contextMenuView == null) {
            showContextMenuFromView(openingView, shareItem, listener);
        } else {
            hideContextMenu();
        }
    }

    private void showContextMenuFromView(View openingView, int shareItem,
                                         ShareContextMenu.OnShareContextMenuItemClickListener listener) {
        ViewGroup root = (ViewGroup) openingView.getRootView().findViewById(android.R.id.content);
        contextMenuView = new ShareContextMenu(openingView.getContext());
        contextMenuView.bindToItem(shareItem);
        contextMenuView.setOnShareMenuItemClickListener(listener);
        contextMenuView.addOnAttachStateChangeListener(this);
        root.addView(contextMenuView, belowRightEdgeOf(openingView, root));
    }

    /**
     * Puts the menu just under the opening view, right edges aligned.
     */
    private FrameLayout.LayoutParams belowRightEdgeOf(View openingView, ViewGroup root) {
        int[] openingLocation = new int[2];
        int[] rootLocation = new int[2];
        openingView.getLocationInWindow(openingLocation);
        root.getLocationInWindow(rootLocation);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.END);
        params.topMargin = Math.max(0, openingLocation[1] - rootLocation[1] + openingView.getHeight());
        params.rightMargin = Math.max(0, root.getWidth() - (openingLocation[0] - rootLocation[0] + openingView.getWidth()));
        return params;
    }

    public void hideContextMenu() {
        if (contextMenuView != null) {
            ViewGroup parent = (ViewGroup) contextMenuView.getParent();
            if (parent != null) {
                parent.removeView(contextMenuView);
            }
            contextMenuView = null;
        }
    }

    @Override
    public void onViewAttachedToWindow(View v) {
    }

    /**
     * A menu that leaves the window with its screen is closed.
     */
    @Override
    public void onViewDetachedFromWindow(View v) {
        if (v == contextMenuView) {
            contextMenuView = null;
        }
    }
}
