package com.rentalio.smartalbum.ui.customview;

import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * Shows one context menu at a time, over the screen's content next to the view that opened it.
 * Opening it again from any row closes it.
 *
 * @param <M> the menu view
 * @param <L> the listener of the menu's items
 */
public abstract class ContextMenuManager<M extends View, L> implements View.OnAttachStateChangeListener {

    private M contextMenuView;

    /**
     * A new menu for the item, reporting to listener.
     */
    protected abstract M createContextMenu(View openingView, int item, L listener);

    public void toggleContextMenuFromView(View openingView, int item, L listener) {
        if (contextMenuView == null) {
            showContextMenuFromView(openingView, item, listener);
        } else {
            hideContextMenu();
        }
    }

    private void showContextMenuFromView(View openingView, int item, L listener) {
        ViewGroup root = openingView.getRootView().findViewById(android.R.id.content);
        contextMenuView = createContextMenu(openingView, item, listener);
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
