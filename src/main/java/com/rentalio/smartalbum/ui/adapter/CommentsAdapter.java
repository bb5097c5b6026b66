/*
 * Shows a list of comments in a RecyclerView, each row with a letter or photo avatar, name,
 * formatted time, text and a send-state indicator. Callers append comments with addItem and later
 * report the result by list position through onCommentSuccess or onCommentFailed, and the row then
 * shows a spinner, nothing, or an error frame. Tapping the error frame opens a shared context menu
 * whose retry and delete choices come back to this adapter, which updates the row and forwards
 * retries to its OnRetryClickListener. Rows carry their position as a view tag, so removals rebind
 * the rows below them.
 */
package com.rentalio.smartalbum.ui.adapter;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.Context;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import cn.pedant.SweetAlert.ProgressHelper;

import com.amulyakhare.textdrawable.TextDrawable;
import com.amulyakhare.textdrawable.util.ColorGenerator;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.interfaces.DraweeController;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.common.ResizeOptions;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;
import com.rentalio.smartalbum.R;
import com.rentalio.smartalbum.domain.model.Comment;
import com.rentalio.smartalbum.ui.Utils.Utility;
import com.rentalio.smartalbum.ui.customview.CommentsContextMenuManager;
import com.rentalio.smartalbum.ui.customview.recycler.CommentsContextMenu;
import com.pnikosis.materialishprogress.ProgressWheel;

import java.util.ArrayList;
import java.util.List;

public class CommentsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements View.OnClickListener, View.OnLongClickListener, CommentsContextMenu.OnCommentsContextMenuItemClickListener {
    public Context context;
    private int color;
    private int avatarSize;
    private List<Comment> comments;
    private ColorGenerator generator;
    private OnCommentLongClickListener commentLongClickListener;
    /**
     * Starting at -1 lets position 0 animate. After that, only positions beyond the highest one
     * animated so far get an enter animation.
     */
    private int lastAnimatedPosition = -1;
    /**
     * This becomes true once any enter animation ends, after which no further rows animate until
     * setAnimationsLocked(false).
     */
    private boolean animationsLocked = false;
    private boolean delayEnterAnimation = true;
    private OnRetryClickListener listener;

    public CommentsAdapter(Context context, OnRetryClickListener retryClickListener) {
        this.context = context;
        this.avatarSize = context.getResources().getDimensionPixelSize(R.dimen.destination_width);
        comments = new ArrayList<Comment>();
        generator = ColorGenerator.MATERIAL;
        listener = retryClickListener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_comment, parent, false);
        LikesViewHolder vh = new LikesViewHolder(view);
        // One adapter instance handles clicks for every row and finds the row from the view's tag
        // set in onBindViewHolder.
        vh.errorFrame.setOnClickListener(this);
        vh.container_list_item.setOnLongClickListener(this);
        return vh;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {

        runEnterAnimation(holder.itemView, position);

        LikesViewHolder likesViewHolder = (LikesViewHolder) holder;

        // An unsent comment shows the spinner. The failure check below runs second, so a failed
        // comment hides the spinner and shows the error frame even while still unsent, and a sent,
        // unfailed comment shows neither.
        if (comments.get(position).isCommentSent() == false) {
            likesViewHolder.errorFrame.setVisibility(View.GONE);
            likesViewHolder.progressWheel.setVisibility(View.VISIBLE);
        }else{
            likesViewHolder.progressWheel.setVisibility(View.GONE);
        }

        if (comments.get(position).isCommentSendingFailed()) {
            likesViewHolder.progressWheel.setVisibility(View.GONE);
            likesViewHolder.errorFrame.setVisibility(View.VISIBLE);

        } else {
            likesViewHolder.errorFrame.setVisibility(View.GONE);
        }


        likesViewHolder.tvUserName.setText(comments.get(position).getName());
        likesViewHolder.tvCommentTime.setText(Utility.formatTimeStamp(comments.get(position).getCommentTime()));
        likesViewHolder.tvComment.setText(comments.get(position).getComment());



        // A new random color is picked on every bind, so a rebound row's letter avatar may change
        // color.
        color = generator.getRandomColor();

        // create a TextDrawable
        TextDrawable drawable = TextDrawable.builder()
                .buildRound(comments.get(position).getName().substring(0, 1), color);


        likesViewHolder.ivUserAvatar.setImageDrawable(drawable);

        // The letter avatar stays as the placeholder, and only a non-null, non-empty profile URL
        // replaces it with a Fresco image decoded at 65 by 65. Passing the old controller lets
        // Fresco reuse it for the recycled view.
        if ((comments.get(position).getProfilePic() != null) && (!comments.get(position).getProfilePic().equals(""))) {
            ImageRequest imageRequest = ImageRequestBuilder
                    .newBuilderWithSource(Uri.parse(comments.get(position).getProfilePic()))
                    .setResizeOptions(new ResizeOptions(65, 65))
                    .build();


            DraweeController controller = Fresco.newDraweeControllerBuilder()
                    .setOldController(likesViewHolder.ivUserAvatar.getController())
                    .setImageRequest(imageRequest).build();
            likesViewHolder.ivUserAvatar.setController(controller);
        }

        // Tags must be refreshed on each bind because positions shift when items are removed.
        likesViewHolder.errorFrame.setTag(position);
        likesViewHolder.container_list_item.setTag(position);
    }

    private void runEnterAnimation(View view, int position) {
        if (animationsLocked) return;

        if (position > lastAnimatedPosition) {
            lastAnimatedPosition = position;
            view.setTranslationY(100);
            view.setAlpha(0.f);
            // The row slides up from 100 px below and fades in over 300 ms. With the delay
            // enabled, position 5 starts 20 * 5 = 100 ms late, staggering rows.
            view.animate()
                    .translationY(0)
                    .alpha(1.f)
                    .setStartDelay(delayEnterAnimation ? 20 * (position) : 0)
                    .setInterpolator(new DecelerateInterpolator(2.f))
                    .setDuration(300)
                    .setListener(new AnimatorListenerAdapter() {
                        @Override
                        public void onAnimationEnd(Animator animation) {
                            animationsLocked = true;
                        }
                    })
                    .start();
        }
    }


    @Override
    public int getItemCount() {
        return comments.size();
    }

    /**
     * A full refresh is issued, and any exception, for example from a null list, is printed and
     * ignored.
     */
    public void addItem(List<Comment> commentList) {
        try {
            comments.addAll(commentList);
            notifyDataSetChanged();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    public void addItem(Comment comment) {
        try {
            comments.add(comment);
            notifyDataSetChanged();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void setAnimationsLocked(boolean animationsLocked) {
        this.animationsLocked = animationsLocked;
    }

    /**
     * This records the server's id and marks the comment sent, so on rebind the spinner
     * disappears. An out-of-range position is caught and only printed.
     */
    public void onCommentSuccess(int position, int commentId) {
        try {
            comments.get(position).setCommentId(commentId);
            comments.get(position).setIsCommentSent(true);
            notifyItemChanged(position);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void onCommentFailed(int position) {
        try {
            comments.get(position).setIsCommentSendingFailed(true);
            notifyItemChanged(position);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.error_frame:
                // The tag holds the row's position, and this adapter receives the menu's retry and
                // delete callbacks.
                CommentsContextMenuManager.getInstance().toggleContextMenuFromView(v, (Integer) v.getTag(), this);
                break;
        }
    }

    @Override
    public void onRetryClick(int commentsItem) {
        // Without a listener nothing happens, and the menu stays open.
        if (listener != null) {

            // Clearing both flags puts the row back into the spinner state before the text is
            // resent with its position.
            comments.get(commentsItem).setIsCommentSent(false);
            comments.get(commentsItem).setIsCommentSendingFailed(false);
            notifyItemChanged(commentsItem);
            listener.onRetryClick(comments.get(commentsItem).getComment(), commentsItem);
            CommentsContextMenuManager.getInstance().hideContextMenu();
        }
    }

    @Override
    public void onDeleteClick(int commentsItem) {
        CommentsContextMenuManager.getInstance().hideContextMenu();
        comments.remove(commentsItem);
        notifyItemRemoved(commentsItem);
        // The rows below move up one: rebinding them gives their tags the new positions.
        notifyItemRangeChanged(commentsItem, comments.size() - commentsItem);
    }

    @Override
    public boolean onLongClick(View v) {
        // The tag gives the row position. Returning false leaves the long press unconsumed.
        if (commentLongClickListener != null) {
            commentLongClickListener.onCommentLongClick((Integer) v.getTag());
        }
        return false;
    }

    public String getCommentSenderId(int position) {
        return comments.get(position).getUserId();
    }

    public String getCommentText(int position) {
        return comments.get(position).getComment();
    }

    public int getcommentId(int position) {
        return comments.get(position).getCommentId();
    }

    /**
     * Removing position 2 from five items leaves three, so rows 2 to 3 are rebound, which updates
     * their position tags.
     */
    public void removeComment(int position) {
        comments.remove(position);
        notifyItemRemoved(position);
        notifyItemRangeChanged(position, comments.size() - position);
    }

    public void updateNewComment(int position, String newComment) {
        // The row is rebound only when the text actually changes.
        if (!comments.get(position).getComment().equals(newComment)) {
            comments.get(position).setComment(newComment);
            notifyItemChanged(position);
        }
    }


    /**
     * Being an inner class gives the holder access to the adapter's context, which it uses to
     * style the progress wheel's bar color and width.
     */
    public class LikesViewHolder extends RecyclerView.ViewHolder {
        @Bind(R.id.container_list_item)
        FrameLayout container_list_item;
        @Bind(R.id.ivUserAvatar)
        SimpleDraweeView ivUserAvatar;
        @Bind(R.id.tvUserName)
        TextView tvUserName;
        @Bind(R.id.tvCommentTime)
        TextView tvCommentTime;
        @Bind(R.id.tvComment)
        TextView tvComment;
        @Bind(R.id.progressWheel)
        ProgressWheel progressWheel;
        @Bind(R.id.error_frame)
        FrameLayout errorFrame;
        private ProgressHelper mProgressHelper;

        public LikesViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);

            mProgressHelper = new ProgressHelper(context);
            mProgressHelper.setProgressWheel(progressWheel);
            mProgressHelper.setBarColor(context.getResources().getColor(R.color.colorPrimary));
            mProgressHelper.setBarWidth((int) context.getResources().getDimension(R.dimen.common_circle_width_small));
        }
    }

    public void setCommentOnLongClickListener(OnCommentLongClickListener mListener) {
        this.commentLongClickListener = mListener;
    }

    /**
     * This receives the long-pressed row's position, which callers can pass to getCommentText or
     * getcommentId.
     */
    public interface OnCommentLongClickListener {
        public void onCommentLongClick(int position);
    }

    /**
     * This receives the comment text and its position so the caller can resend it and later report
     * the outcome through onCommentSuccess or onCommentFailed.
     */
    public interface OnRetryClickListener {
        public void onRetryClick(String comment, int position);
    }
}
