/*
 * Lists album-share notifications, each row showing an HTML message with the sender's email, a
 * formatted share time and a round avatar. Rows whose status is not 1 are drawn bold as unread,
 * and updateAdapterItem marks a row as status 1 and rebinds just that row. The avatar starts as a
 * colored letter from the sender's email and is swapped for a Fresco-loaded image when an avatar
 * URL exists. New positions slide up and fade in until the first animation ends or the lock is set
 * from outside.
 */
package com.rentalio.smartalbum.ui.adapter;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.Context;
import android.graphics.Typeface;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.Interpolator;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.amulyakhare.textdrawable.TextDrawable;
import com.amulyakhare.textdrawable.util.ColorGenerator;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.interfaces.DraweeController;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.common.ResizeOptions;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;
import com.rentalio.smartalbum.R;
import com.rentalio.smartalbum.domain.model.Notification;
import com.rentalio.smartalbum.ui.Utils.Utility;

import java.util.List;

public class NotificationRecyclerViewAdapter extends RecyclerView.Adapter<NotificationRecyclerViewAdapter.ViewHolder> {

    /**
     * The caller's list is kept by reference, so updateAdapterItem changes the Notification
     * objects the caller holds; the list may be null, which getItemCount treats as empty.
     */
    private final List<Notification> mNotifications;
    private Context context;
    int color;
    ColorGenerator generator ;
    private boolean lockedAnimations = false;
    /**
     * Highest position already animated; a row animates only when its position is above this
     * value.
     */
    private int lastAnimatedItem = -1;
    int avatarSize = 100;
    private static final Interpolator INTERPOLATOR = new DecelerateInterpolator();
    private boolean delayEnterAnimation = true;

    public NotificationRecyclerViewAdapter(List<Notification> items, Context context) {
        mNotifications = items;
        this.context = context;
        generator = ColorGenerator.MATERIAL;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.fragment_notification, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        // The holder keeps the bound notification so the status check and avatar steps below read
        // it from there.
        holder.mNotification = mNotifications.get(position);
        // The sender address is escaped so it is shown as text, not parsed as markup
        String email = "<font color=" + "#000000" + ">"
                + TextUtils.htmlEncode(String.valueOf(mNotifications.get(position).getSenderEmail())) + "</font>";
        email += (" has shared an album with you.</font>");
        holder.mNotificationMsg.setText(Html.fromHtml(email));
        holder.mShareTime.setText(Utility.formatTimeStamp(mNotifications.get(position).getSharedTime()));
        // Any status other than 1, including 0 or negative values, counts as unread and gets bold
        // text in black.
        if (holder.mNotification.getStatus() != 1) {
            holder.mNotificationMsg.setTypeface(null,Typeface.BOLD);
            holder.mNotificationMsg.setTextColor(context.getResources().getColor(android.R.color.black));
            holder.mShareTime.setTypeface(null,Typeface.BOLD);
        } else {
            holder.mNotificationMsg.setTypeface(null,Typeface.NORMAL);
            holder.mShareTime.setTypeface(null,Typeface.NORMAL);
        }

        runEnterAnimation(holder.itemView, position);

        // Color is random on each bind; the first character of the sender email becomes the
        // letter, so the email must be non-empty.
        color = generator.getRandomColor();
        TextDrawable drawable = TextDrawable.builder()
                .buildRound(holder.mNotification.getSenderEmail().substring(0, 1), color);
        holder.circleImageView.setImageDrawable(drawable);
        // A non-null, non-empty URL replaces the letter avatar with an image decoded at 65 by 65
        // pixels; handing over the old controller lets Fresco reuse it with the recycled view.
        if(holder.mNotification.getSenderAvatar()!=null && !holder.mNotification.getSenderAvatar().equals("")) {
            ImageRequest imageRequest = ImageRequestBuilder.newBuilderWithSource(Uri.parse(holder.mNotification.getSenderAvatar()))
                    .setResizeOptions(new ResizeOptions(65, 65))
                    .build();
            DraweeController controller = Fresco.newDraweeControllerBuilder()
                    .setOldController(holder.circleImageView.getController())
                    .setImageRequest(imageRequest)
                    .build();
            holder.circleImageView.setController(controller);
        }
    }

    @Override
    public int getItemCount() {
        return mNotifications != null ? mNotifications.size() : 0;
    }

    /**
     * Locking animations first keeps the rebind triggered by notifyItemChanged from replaying the
     * entry effect; the position must lie within the list or get throws IndexOutOfBoundsException,
     * and afterwards the row binds with normal typeface.
     */
    public void updateAdapterItem(int itemPosition) {
        mNotifications.get(itemPosition).setStatus(1);
        lockedAnimations = true;
        notifyItemChanged(itemPosition);
    }

    public void setLockedAnimations(boolean lockedAnimations) {
        this.lockedAnimations = lockedAnimations;
    }

    private void runEnterAnimation(View view, int position) {
        if (!lockedAnimations && position > lastAnimatedItem) {
            lastAnimatedItem = position;
            // Example: position 2 starts 100 pixels down and transparent, waits 20 × 2 = 40 ms,
            // then eases in over 300 ms; when any row's animation ends, lockedAnimations turns
            // true and later rows appear without animation.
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
                            lockedAnimations = true;
                        }
                    })
                    .start();
        }
    }

    /**
     * With false, each newly animated row starts at once instead of waiting 20 ms per position.
     */
    public void setDelayEnterAnimation(boolean delayEnterAnimation) {
        this.delayEnterAnimation = delayEnterAnimation;
    }

    /**
     * Looks up views by id. A missing id leaves the field null, and a view of another type throws
     * ClassCastException when assigned.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        public final View mView;
        public final SimpleDraweeView circleImageView;
        public final TextView mNotificationMsg;
        public final TextView mShareTime;
        public Notification mNotification;
        private LinearLayout parentView;
        private final FrameLayout flRoot;

        public ViewHolder(View view) {
            super(view);

            mView = view;
            parentView = view.findViewById(R.id.parent_view);
            flRoot = view.findViewById(R.id.parent_notification_layout);

            circleImageView = view.findViewById(R.id.circle_image_view);
            mNotificationMsg = view.findViewById(R.id.notification_msg);
            mShareTime = view.findViewById(R.id.tv_share_time);
        }
    }
}
