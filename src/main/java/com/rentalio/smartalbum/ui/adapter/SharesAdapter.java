/*
 * Lists album shares, one row per Share showing the receiver, who shared it and when, with rows
 * sliding in the first time they are shown. Each row's more button carries its position as a tag.
 * Clicking it opens a context menu, and the menu's block and cancel callbacks come back to this
 * adapter. A block on a position becomes a call to OnBlockClickListener with that share's id.
 */
package com.rentalio.smartalbum.ui.adapter;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.Context;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.amulyakhare.textdrawable.TextDrawable;
import com.amulyakhare.textdrawable.util.ColorGenerator;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.interfaces.DraweeController;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.common.ResizeOptions;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;
import com.rentalio.smartalbum.R;
import com.rentalio.smartalbum.domain.model.Share;
import com.rentalio.smartalbum.ui.Utils.Utility;
import com.rentalio.smartalbum.ui.customview.ShareContextMenu;
import com.rentalio.smartalbum.ui.customview.ShareContextMenuManager;

import java.util.ArrayList;
import java.util.List;

public  class SharesAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements View.OnClickListener,ShareContextMenu.OnShareContextMenuItemClickListener {

    private int itemsCount = 0;
    /**
     * Highest position that has started the enter animation; positions at or below it do not
     * animate again.
     */
    private int lastAnimatedPosition = -1;
    /**
     * Set when any enter animation ends; after that, rows are bound without animating.
     */
    private boolean animationsLocked = false;
    /**
     * When true, each row's slide-in waits 20 ms per position.
     */
    private boolean delayEnterAnimation = true;
    private Context context;
    private int avatarSize;
    private List<Share> shares;
    private OnBlockClickListener listener;
    ColorGenerator generator;
    public SharesAdapter(Context context,OnBlockClickListener listener) {
        this.context = context;
        avatarSize = 100;
        shares = new ArrayList<>();
        generator = ColorGenerator.MATERIAL;
        this.listener = listener;
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_share, parent, false);
        CommentViewHolder commentViewHolder = new CommentViewHolder(view);
        commentViewHolder.btnMore.setOnClickListener(this);
        return commentViewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        runEnterAnimation(viewHolder.itemView, position);
        CommentViewHolder holder = (CommentViewHolder) viewHolder;
        // Falls back to the receiver email when there is no receiver name, or an empty one.
        holder.tvReceiverName.setText(!TextUtils.isEmpty(shares.get(position).getReceiverName())?shares.get(position).getReceiverName():shares.get(position).getReceiverEmail());
        holder.tvSenderName.setText("shared by "+shares.get(position).getSenderName());
        holder.tvShareTime.setText("on "+Utility.formatTimeStamp(shares.get(position).getShareTime()));
        // A fresh random color on each bind, stored in the color field and used for the letter
        // avatar. The letter is the first character of the receiver name or email, which must not
        // be empty.
        color = generator.getRandomColor();
        TextDrawable drawable = TextDrawable.builder()
                .buildRound((!TextUtils.isEmpty(shares.get(position).getReceiverName())?shares.get(position).getReceiverName():shares.get(position).getReceiverEmail()).substring(0,1), color);
        holder.ivUserAvatar.setImageDrawable(drawable);
        // A non-empty profile picture URL is loaded with Fresco at 65 by 65 over the letter
        // avatar, reusing the previous controller.
        if(shares.get(position).getReceiverProfilePic() != null && !shares.get(position).getReceiverProfilePic().equals("")) {
            ImageRequest request = ImageRequestBuilder.newBuilderWithSource(Uri.parse(shares.get(position).getReceiverProfilePic()))
                    .setResizeOptions(new ResizeOptions(65,65))
                    .build();
            DraweeController controller = Fresco.newDraweeControllerBuilder()
                    .setOldController(holder.ivUserAvatar.getController())
                    .setImageRequest(request)
                    .build();
            holder.ivUserAvatar.setController(controller);
        }
        // Read back by onClick to tell the context menu which share it belongs to.
        holder.btnMore.setTag(position);
    }

    int color;

    /**
     * Slides a row up from 100 px and fades it in over 300 ms, but only the first time its
     * position exceeds lastAnimatedPosition; position 5, for example, starts after 5 × 20 = 100
     * ms. The first animation to end locks every later one.
     */
    private void runEnterAnimation(View view, int position) {
        if (animationsLocked) return;

        if (position > lastAnimatedPosition) {
            lastAnimatedPosition = position;
            view.setTranslationY(100);
            view.setAlpha(0.f);
            view.animate()
                    .translationY(0).alpha(1.f)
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
        return shares.size();
    }


    /**
     * Appends the given shares and rebinds every row.
     */
    public void addItem(List<Share> shares) {
        this.shares.addAll(shares);
        notifyDataSetChanged();

    }

    /**
     * Clears every share and refreshes the list.
     */
    public void removeAll() {
        shares.removeAll(shares);
        notifyDataSetChanged();
    }


    public static class CommentViewHolder extends RecyclerView.ViewHolder {
        @Bind(R.id.ivUserAvatar) SimpleDraweeView ivUserAvatar;
        @Bind(R.id.tvReceiverName) TextView tvReceiverName;
        @Bind(R.id.tvSenderName) TextView tvSenderName;
        @Bind(R.id.tvShareTime) TextView tvShareTime;
        @Bind(R.id.btnMore)
        ImageButton btnMore;

        public CommentViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }


    public void setAnimationsLocked(boolean animationsLocked) {
        this.animationsLocked = animationsLocked;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.btnMore:
                ShareContextMenuManager.getInstance().toggleContextMenuFromView(v,(int)v.getTag(),this);
                break;
        }
    }

    @Override
    public void onBlockClick(int shareItem) {
        if(listener != null) {
            listener.onBlockClick(shares.get(shareItem).getShareId());
            ShareContextMenuManager.getInstance().hideContextMenu();
        }
    }

    @Override
    public void onCancelClick(int shareItem) {
        ShareContextMenuManager.getInstance().hideContextMenu();
    }


    /**
     * Receives the id of the share the user chose to block.
     */
    public interface OnBlockClickListener {
        public void onBlockClick(String shareId);
    }
}
