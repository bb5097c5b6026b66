package com.rentalio.smartalbum.ui.customview;

import android.view.View;

/**
 * Shows one ShareContextMenu at a time, over the screen's content next to the view that opened
 * it. Opening it again from any row closes it.
 */
public class ShareContextMenuManager
        extends ContextMenuManager<ShareContextMenu, ShareContextMenu.OnShareContextMenuItemClickListener> {

    private static ShareContextMenuManager instance;

    public static ShareContextMenuManager getInstance() {
        if (instance == null) {
            instance = new ShareContextMenuManager();
        }
        return instance;
    }

    private ShareContextMenuManager() {
    }

    @Override
    protected ShareContextMenu createContextMenu(View openingView, int shareItem,
                                                 ShareContextMenu.OnShareContextMenuItemClickListener listener) {
        ShareContextMenu contextMenuView = new ShareContextMenu(openingView.getContext());
        contextMenuView.bindToItem(shareItem);
        contextMenuView.setOnShareMenuItemClickListener(listener);
        return contextMenuView;
    }
}
