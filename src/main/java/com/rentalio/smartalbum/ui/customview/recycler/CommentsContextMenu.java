/*
 * A vertical menu view with Retry and Delete buttons. Each tap goes to one listener, together with
 * the int given to bindToItem. Until the listener is set, taps do nothing, and a tap on any other
 * view is ignored.
 */
package com.rentalio.smartalbum.ui.customview.recycler;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.rentalio.smartalbum.R;

/**
 * The small menu shown at an unsent comment's error mark: Retry sends the comment again, Delete
 * drops the row.
 */
public class CommentsContextMenu extends LinearLayout implements View.OnClickListener {

    /**
     * Stays -1 until bindToItem is called, so a tap before binding passes -1 to the listener.
     */
    private int commentItem = -1;
    private OnCommentsContextMenuItemClickListener onItemClickListener;

    public CommentsContextMenu(Context context) {
        super(context);
        setOrientation(VERTICAL);
        setBackgroundResource(R.drawable.bg_context_menu);
        // With attachToRoot true the layout's views become children of this LinearLayout, which is
        // why findViewById below can reach the two buttons.
        LayoutInflater.from(context).inflate(R.layout.view_comments_context_menu, this, true);
        findViewById(R.id.btnRetry).setOnClickListener(this);
        findViewById(R.id.btnDelete).setOnClickListener(this);
    }

    public void bindToItem(int commentItem) {
        this.commentItem = commentItem;
    }

    public void setOnCommentsMenuItemClickListener(OnCommentsContextMenuItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    @Override
    public void onClick(View v) {
        // With no listener set, both buttons ignore taps.
        if (onItemClickListener == null) {
            return;
        }
        if (v.getId() == R.id.btnRetry) {
            onItemClickListener.onRetryClick(commentItem);
        } else if (v.getId() == R.id.btnDelete) {
            onItemClickListener.onDeleteClick(commentItem);
        }
    }

    public interface OnCommentsContextMenuItemClickListener {
        void onRetryClick(int commentItem);

        void onDeleteClick(int commentItem);
    }
}
