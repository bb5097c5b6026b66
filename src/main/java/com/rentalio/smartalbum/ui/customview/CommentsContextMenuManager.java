package com.rentalio.smartalbum.ui.customview;

import android.view.View;

import com.rentalio.smartalbum.ui.customview.recycler.CommentsContextMenu;

/**
 * Shows one CommentsContextMenu at a time, over the screen's content next to the view that opened
 * it. Opening it again from any row closes it.
 */
public class CommentsContextMenuManager
        extends ContextMenuManager<CommentsContextMenu, CommentsContextMenu.OnCommentsContextMenuItemClickListener> {

    private static CommentsContextMenuManager instance;

    public static CommentsContextMenuManager getInstance() {
        if (instance == null) {
            instance = new CommentsContextMenuManager();
        }
        return instance;
    }

    private CommentsContextMenuManager() {
    }

    @Override
    protected CommentsContextMenu createContextMenu(View openingView, int commentItem,
                                                    CommentsContextMenu.OnCommentsContextMenuItemClickListener listener) {
        CommentsContextMenu contextMenuView = new CommentsContextMenu(openingView.getContext());
        contextMenuView.bindToItem(commentItem);
        contextMenuView.setOnCommentsMenuItemClickListener(listener);
        return contextMenuView;
    }
}
