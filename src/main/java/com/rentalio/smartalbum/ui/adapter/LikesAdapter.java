/*
 * Shows a list of people who liked an item, each row holding the liker's name, a formatted like
 * time and a round avatar. The avatar starts as a randomly colored circle with the name's first
 * letter and is replaced by an image loaded through Fresco when a profile picture URL is present.
 * Rows slide up and fade in as they first appear, and addItem appends new likes and redraws the
 * whole list.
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

import com.amulyakhare.textdrawable.TextDrawable;
import com.amulyakhare.textdrawable.util.ColorGenerator;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.interfaces.DraweeController;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.common.ResizeOptions;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;
import com.rentalio.smartalbum.R;
import com.rentalio.smartalbum.domain.model.Like;
import com.rentalio.smartalbum.ui.Utils.Utility;

import java.util.ArrayList;
import java.util.List;

public class LikesAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context context;
    private int color;
    private ColorGenerator generator;
    /**
     * Highest position that has animated; only larger positions animate, so scrolling back to
     * earlier rows shows them without the entry effect.
     */
    private int lastAnimatedPosition = -1;
    private int avatarSize;
    /**
     * Once true, no row animates; it becomes true when any entry animation ends or when
     * setAnimationsLocked sets it.
     */
    private boolean animationsLocked = false;
    private boolean delayEnterAnimation = true;
    private List<Like> likes;

    public LikesAdapter(Context context) {
        this.context = context;
        avatarSize = context.getResources().getDimensionPixelSize(R.dimen.destination_width);
        likes = new ArrayList<>();
        generator = ColorGenerator.MATERIAL;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_like, parent, false);
        return new LikesViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, final int position) {
        runEnterAnimation(viewHolder.itemView, position);

        LikesViewHolder holder = (LikesViewHolder) viewHolder;
        holder.tvUserName.setText(likes.get(position).getName());
        holder.tvLikeTime.setText(Utility.formatTimeStamp(likes.get(position).getLikeTime()));

        // A new random color is picked on every bind, so a rebound row can change color; the name
        // must be non-empty because its first character becomes the letter.
        color = generator.getRandomColor();
        TextDrawable drawable = TextDrawable.builder()
                .buildRound(likes.get(position).getName().substring(0, 1), color);
        holder.ivUserAvatar.setImageDrawable(drawable);

        // Only a non-null, non-empty URL replaces the letter avatar; passing the old controller
        // lets Fresco reuse it for the recycled view, and the image is decoded at 65 by 65 pixels.
        if(likes.get(position).getProfilePic()!=null && !likes.get(position).getProfilePic().equals("")) {
            ImageRequest imageRequest = ImageRequestBuilder.newBuilderWithSource(Uri.parse(likes.get(position).getProfilePic()))
                    .setResizeOptions(new ResizeOptions(65, 65))
                    .build();
            DraweeController controller = Fresco.newDraweeControllerBuilder()
                    .setOldController(holder.ivUserAvatar.getController())
                    .setImageRequest(imageRequest)
                    .build();
            holder.ivUserAvatar.setController(controller);
        }
    }

    private void runEnterAnimation(View view, int position) {
        if ( !animationsLocked && position > lastAnimatedPosition ) {
            lastAnimatedPosition = position;
            // Example: position 3 starts 100 pixels low and invisible, waits 20 × 3 = 60 ms, then
            // eases up over 300 ms and finishes at 360 ms; the first row to finish locks animation
            // for all rows bound later.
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
        return likes.size();
    }

    /**
     * Appends rather than replaces, so passing the same list twice shows each like twice;
     * notifyDataSetChanged rebinds every row.
     */
    public void addItem(List<Like> likeList){
        likes.addAll(likeList);
        notifyDataSetChanged();
    }

    public void setAnimationsLocked(boolean animationsLocked) {
        this.animationsLocked = animationsLocked;
    }

    public static class LikesViewHolder extends RecyclerView.ViewHolder {

        @Bind(R.id.container_list_item)
        FrameLayout container_list_item;
        @Bind(R.id.ivUserAvatar)
        SimpleDraweeView ivUserAvatar;
        @Bind(R.id.tvUserName)
        TextView tvUserName;
        @Bind(R.id.tvLikeTime)
        TextView tvLikeTime;

        public LikesViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }
}
