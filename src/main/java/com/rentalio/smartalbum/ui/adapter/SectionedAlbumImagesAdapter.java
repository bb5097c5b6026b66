/*
 * Shows album images grouped into one section per uploading user: each section has a header row
 * with the user's letter or photo avatar, name and time, followed by that user's thumbnails loaded
 * through Fresco. Sections come from UserImage lists appended by add, and the base class's
 * getSectionIndexAndRelativePosition turns an adapter position into a pair used as section index
 * and position within that section. Selection is kept by adapter position in selectedItems, with
 * the matching Image in selectedModels. toggleSelection changes the selection, onBindViewHolder
 * draws it, and getUrlsJsonArray and removeImages read it. Loaded thumbnails pop in with a
 * staggered scale animation until the furthest bound position has animated.
 */
package com.rentalio.smartalbum.ui.adapter;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.drawable.Animatable;
import android.net.Uri;
import android.support.v4.util.ArrayMap;
import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.Interpolator;
import android.view.animation.OvershootInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.amulyakhare.textdrawable.TextDrawable;
import com.amulyakhare.textdrawable.util.ColorGenerator;
import com.facebook.common.logging.FLog;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.controller.BaseControllerListener;
import com.facebook.drawee.controller.ControllerListener;
import com.facebook.drawee.interfaces.DraweeController;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.common.ResizeOptions;
import com.facebook.imagepipeline.image.ImageInfo;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;
import com.rentalio.smartalbum.R;
import com.rentalio.smartalbum.domain.interactor.GeneratePreSignedUrlInteractor;
import com.rentalio.smartalbum.domain.model.Image;
import com.rentalio.smartalbum.domain.repository.exception.CantDeleteException;
import com.rentalio.smartalbum.domain.repository.model.created_album.UserImage;
import com.rentalio.smartalbum.ui.Utils.Utility;
import com.rentalio.smartalbum.ui.customview.SquareImageView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;

public class SectionedAlbumImagesAdapter extends SectionedRecyclerViewAdapter<SectionedAlbumImagesAdapter.ViewHolder> {
    /**
     * Eases the thumbnail pop-in run by animatePhoto.
     */
    private static final Interpolator INTERPOLATOR = new DecelerateInterpolator();
    private static final DecelerateInterpolator DECCELERATE_INTERPOLATOR = new DecelerateInterpolator();
    private static final AccelerateInterpolator ACCELERATE_INTERPOLATOR = new AccelerateInterpolator();
    private static final OvershootInterpolator OVERSHOOT_INTERPOLATOR = new OvershootInterpolator(4);
    /**
     * Target decode size in pixels for thumbnail requests made in downloadImage.
     */
    int width=150;
    int height= 150;
    private Context context;
    private int avatarSize;
    private List<UserImage> userImages;
    /**
     * Selected rows keyed by adapter position, the value toggleSelection receives and
     * onBindViewHolder reads as actualPosition; values are only true, since deselecting deletes
     * the key.
     */
    private SparseBooleanArray selectedItems;
    /**
     * Once true, animatePhoto does nothing, so thumbnails appear without the pop-in.
     */
    private boolean lockedAnimations = false;
    /**
     * True means a selected row is drawn in its end state without animating; toggleSelection
     * clears it so the next selected row bound plays the animation once, and animateSelection sets
     * it back.
     */
    private boolean lockedSelectionAnimation = true;
    /**
     * Highest actualPosition bound so far; animatePhoto locks further animations when it animates
     * the holder at this position.
     */
    private int lastAnimatedItem = -1;
    /**
     * The Image behind each selected position, kept beside selectedItems so removeImages can
     * remove that exact model from its section's list.
     */
    private SparseArray<Image> selectedModels;
    /**
     * Set to the number of selections by getUrlsJsonArray and removeImages, and reset to zero by
     * clearSelections.
     */
    int selectedImageCount = 0;
    private GeneratePreSignedUrlInteractor generatePreSignedUrlInteractor;
    private ColorGenerator generator;
    private int headersCount = 0;

    private int imageHeight;



    public SectionedAlbumImagesAdapter(Context context, GeneratePreSignedUrlInteractor generatePreSignedUrlInteractor) {
        this.context = context;
        avatarSize = context.getResources().getDimensionPixelSize(R.dimen.destination_width);
        userImages = new ArrayList<>();
        selectedItems = new SparseBooleanArray();
        selectedModels = new SparseArray<>();
        this.generatePreSignedUrlInteractor = generatePreSignedUrlInteractor;
        generator = ColorGenerator.MATERIAL;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v;
        int layout;

        switch (viewType) {
            case VIEW_TYPE_HEADER:
                layout = R.layout.list_item_header;
                break;
            case VIEW_TYPE_ITEM:
                layout = R.layout.image_adapter_item;
                break;
            default:
                layout = R.layout.image_adapter_item;
                break;
        }

        v = LayoutInflater.from(parent.getContext()).inflate(layout, parent, false);
        return new ViewHolder(v,layout);
    }

    @Override
    public int getSectionCount() {
        return userImages.size();
    }

    @Override
    public int getItemCount(int section) {
        return userImages.get(section).getImageCount();
    }

    @Override
    public int getItemViewType(int section, int relativePosition, int absolutePosition) {
        if(section == 1){
            return 0;
        }else {
            return super.getItemViewType(section,relativePosition,absolutePosition);
        }
    }



    @Override
    public void onBindHeaderViewHolder(ViewHolder holder, int section) {
        int color = generator.getRandomColor();
        TextDrawable drawable = TextDrawable.builder()
                .buildRound(userImages.get(section).getUserName().substring(0,1), color);
        holder.ivUserAvatar.setImageDrawable(drawable);
        if(userImages.get(section).getProfilePic() != null && !userImages.get(section).getProfilePic().equals("")) {
            ImageRequest request = ImageRequestBuilder.newBuilderWithSource(Uri.parse(userImages.get(section).getProfilePic()))
                    .setResizeOptions(new ResizeOptions(65,65))
                    .build();
            DraweeController controller = Fresco.newDraweeControllerBuilder()
                    .setOldController(holder.ivUserAvatar.getController())
                    .setImageRequest(request)
                    .build();
            holder.ivUserAvatar.setController(controller);
        }
        holder.tvUserName.setText(userImages.get(section).getUserName());
        holder.tvTime.setText(Utility.formatTimeStamp(userImages.get(section).getTime()));
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int section, int relativePosition, int absolutePosition, int actualPosition) {
        Image model = userImages.get(section).getImages().get(relativePosition);
        downloadImage(model.getImageUrl(), holder);

        holder.itemView.setActivated(selectedItems.get(actualPosition, false));
        if((selectedItems.get(actualPosition, false))){
            animateSelection(holder);
        }else {
            holder.vBgSelect.setVisibility(View.GONE);
            holder.imageViewSelected.setVisibility(View.GONE);
        }
        // Only ever grows, so it marks the furthest position bound.
        if(lastAnimatedItem < actualPosition)lastAnimatedItem = actualPosition;
    }


    /**
     * Appends sections after the existing ones and rebinds every row.
     */
    public void add(List<UserImage> models){
        userImages.addAll(models);
        headersCount = userImages.size();
        notifyDataSetChanged();
    }

    /**
     * URL of the first image of the first section, or null when there are no sections or the first
     * one has no images.
     */
    public String getNewCoverPhotoUrl(){
        return (userImages.size() !=0 && userImages.get(0).getImages().size()>0)?userImages.get(0).getImages().get(0).getImageUrl():null;
    }

    /**
     * The full rebind makes every row drop its selection overlay.
     */
    public void clearSelections() {
        selectedImageCount = 0;
        selectedItems.clear();
        selectedModels.clear();
        notifyDataSetChanged();
    }

    /**
     * Scales a loaded thumbnail from 0 to 1 over 200 ms, delayed by 600 ms plus 30 ms per
     * position; position 10, for example, waits 600 + 300 = 900 ms. When the holder sits at
     * lastAnimatedItem it still animates, but every later call is locked out.
     */
    private void animatePhoto(SectionedAlbumImagesAdapter.ViewHolder viewHolder) {
        if (!lockedAnimations) {
            if (lastAnimatedItem == viewHolder.getPosition()) {
                setLockedAnimations(true);
            }

            long animationDelay = 600 + viewHolder.getPosition() * 30;

            viewHolder.thumbnail.setScaleY(0);
            viewHolder.thumbnail.setScaleX(0);

            viewHolder.thumbnail.animate()
                    .scaleY(1)
                    .scaleX(1)
                    .setDuration(200)
                    .setInterpolator(INTERPOLATOR)
                    .setStartDelay(animationDelay)
                    .start();
        }
    }

    /**
     * Flips the selection of the row at adapter position pos. Selecting stores the Image found
     * through its section and relative position; deselecting drops both entries. Clearing
     * lockedSelectionAnimation makes the rebind from notifyItemChanged play the selection
     * animation for this row.
     */
    public void toggleSelection(int pos) {
        int[] sectionAndPos = getSectionIndexAndRelativePosition(pos);
        if (selectedItems.get(pos, false)) {
            selectedItems.delete(pos);

            selectedModels.delete(pos);
        } else {
            selectedItems.put(pos, true);
            selectedModels.put(pos,userImages.get(sectionAndPos[0]).getImages().get(sectionAndPos[1]));

        }
        lockedSelectionAnimation = false;
        notifyItemChanged(pos);
    }

    /**
     * The number of selected rows as a boxed Integer; zero when nothing is selected.
     */
    public Object getSelectedItemCount(){
        return selectedItems.size()>0?selectedItems.size():0;
    }

    /**
     * Builds a JSON array string of the image ids of the selected rows, in ascending position
     * order since SparseBooleanArray keeps its keys sorted. If a selected image cannot be deleted,
     * CantDeleteException is thrown and no string is returned.
     */
    public String getUrlsJsonArray() throws CantDeleteException{
        selectedImageCount = selectedItems.size();
        JSONArray urlsArray = new JSONArray();
        for(int i=0;i<selectedImageCount;i++){
            int position = selectedItems.keyAt(i);
            int[] sectionAndPosition = getSectionIndexAndRelativePosition(position);
            if(!userImages.get(sectionAndPosition[0]).getImages().get(sectionAndPosition[1]).isCanDelete()){
                throw new CantDeleteException();
            }
            urlsArray.put(userImages.get(sectionAndPosition[0]).getImages().get(sectionAndPosition[1]).getImageId());
        }
        return urlsArray.toString();
    }

    /**
     * Removes every selected image from its section and notifies each removed row. A section left
     * empty is dropped together with its header row. selectedItems and selectedModels are not
     * changed here.
     */
    public void removeImages(){
        selectedImageCount = selectedItems.size();
        ArrayMap<UserImage,Integer> headerArrayMap = new ArrayMap<>();
        // From the last selected position down, so each removal leaves the positions still to be
        // resolved and notified where they were.
        for(int i=selectedImageCount-1;i>=0;i--){
            int position = selectedItems.keyAt(i);
            int[] sectionAndPosition = getSectionIndexAndRelativePosition(position);
            // Removes by the stored model through List.remove(Object), so the match is made by the
            // Image's equality rather than by index.
            userImages.get(sectionAndPosition[0]).getImages().remove(selectedModels.get(position));
            notifyItemRemoved(position);
            if(userImages.get(sectionAndPosition[0]).getImages().size()==0){
                // The section's last image was its first, so its header is the row just before.
                // Sections are dropped only after the loop.
                headerArrayMap.put(userImages.get(sectionAndPosition[0]),position-1);
                notifyItemRemoved(position-1);
            }
        }
        for(UserImage key:headerArrayMap.keySet()){
            userImages.remove(key);
        }
    }



    /**
     * Holds the views of either row kind; only the fields of the inflated layout are looked up,
     * and the others stay null.
     */
    public class ViewHolder extends RecyclerView.ViewHolder{

        SquareImageView thumbnail;
        View vBgSelect;
        ImageView imageViewSelected;

        View view;
        TextView tvUserName;
        TextView tvTime;
        SimpleDraweeView ivUserAvatar;
        FrameLayout flRoot;



        public ViewHolder(View itemView,int layout) {
            super(itemView);
            view = itemView;

            switch (layout){
                case R.layout.list_item_header:
                    tvUserName = view.findViewById(R.id.tvUserName);
                    tvTime = view.findViewById(R.id.tvTime);
                    ivUserAvatar = view.findViewById(R.id.ivUserAvatar);
                    break;
                case R.layout.image_adapter_item:
                    flRoot = view.findViewById(R.id.flRoot);

                    vBgSelect = view.findViewById(R.id.vBgSelect);
                    thumbnail = view.findViewById(R.id.imageView);
                    imageHeight = thumbnail.getMeasuredWidth();
                    imageViewSelected = itemView.findViewById(R.id.imageViewSelected);
                    break;
            }

        }


    }



    public void setLockedAnimations(boolean lockedAnimations) {
        this.lockedAnimations = lockedAnimations;
    }

    /**
     * Empties the section list without notifying the RecyclerView.
     */
    public void removeAll() {
        userImages.removeAll(userImages);
    }

    /**
     * With lockedSelectionAnimation set, shows the overlay directly in its end state, with the
     * check mark at half scale. Otherwise it sets the flag back first, then grows the background
     * over 200 ms and the check mark over 300 ms from 0.1 to full size, and finally shrinks the
     * check mark to 0.5. Both paths therefore end with the same look.
     */
    private void animateSelection(final ViewHolder holder) {
        if (lockedSelectionAnimation){
            holder.imageViewSelected.setVisibility(View.VISIBLE);
            holder.imageViewSelected.setScaleY(0.5f);
            holder.imageViewSelected.setScaleX(0.5f);
            holder.vBgSelect.setVisibility(View.VISIBLE);


        }else {
            lockedSelectionAnimation = true;
            holder.vBgSelect.setVisibility(View.VISIBLE);
            holder.imageViewSelected.setVisibility(View.VISIBLE);
            holder.vBgSelect.setScaleY(0.1f);
            holder.vBgSelect.setScaleX(0.1f);
            holder.vBgSelect.setAlpha(1f);
            holder.imageViewSelected.setScaleY(0.1f);
            holder.imageViewSelected.setScaleX(0.1f);

            AnimatorSet animatorSet = new AnimatorSet();
            ObjectAnimator bgScaleYAnim = ObjectAnimator.ofFloat(holder.vBgSelect, "scaleY", 0.1f, 1f);
            bgScaleYAnim.setDuration(200);
            bgScaleYAnim.setInterpolator(DECCELERATE_INTERPOLATOR);
            ObjectAnimator bgScaleXAnim = ObjectAnimator.ofFloat(holder.vBgSelect, "scaleX", 0.1f, 1f);
            bgScaleXAnim.setDuration(200);
            bgScaleXAnim.setInterpolator(DECCELERATE_INTERPOLATOR);
            ObjectAnimator imgScaleUpYAnim = ObjectAnimator.ofFloat(holder.imageViewSelected, "scaleY", 0.1f, 1f);
            imgScaleUpYAnim.setDuration(300);
            imgScaleUpYAnim.setInterpolator(DECCELERATE_INTERPOLATOR);
            ObjectAnimator imgScaleUpXAnim = ObjectAnimator.ofFloat(holder.imageViewSelected, "scaleX", 0.1f, 1f);
            imgScaleUpXAnim.setDuration(300);
            imgScaleUpXAnim.setInterpolator(DECCELERATE_INTERPOLATOR);
            ObjectAnimator imgScaleDownYAnim = ObjectAnimator.ofFloat(holder.imageViewSelected, "scaleY", 1f, 0.5f);
            imgScaleDownYAnim.setDuration(300);
            imgScaleDownYAnim.setInterpolator(ACCELERATE_INTERPOLATOR);
            ObjectAnimator imgScaleDownXAnim = ObjectAnimator.ofFloat(holder.imageViewSelected, "scaleX", 1f, 0.5f);
            imgScaleDownXAnim.setDuration(300);
            imgScaleDownXAnim.setInterpolator(ACCELERATE_INTERPOLATOR);

            animatorSet.playTogether(bgScaleYAnim, bgScaleXAnim, imgScaleUpYAnim, imgScaleUpXAnim);
            // after(imgScaleUpYAnim) holds the shrink back until the 300 ms upscale has finished.
            animatorSet.play(imgScaleDownYAnim).with(imgScaleDownXAnim).after(imgScaleUpYAnim);

            animatorSet.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    resetSelectionAnimationState(holder);
                }
            });

            animatorSet.start();
        }

    }

    private void resetSelectionAnimationState(ViewHolder holder) {
    }

    /**
     * Loads url into the thumbnail, decoded at width by height and reusing the holder's previous
     * controller. When a final image arrives with non-null info the pop-in animation runs;
     * failures are only logged.
     */
    public void downloadImage(String url, final SectionedAlbumImagesAdapter.ViewHolder holder){
        ImageRequest request = ImageRequestBuilder.newBuilderWithSource(Uri.parse(url))
                .setResizeOptions(new ResizeOptions(width,height))
                .build();
        ControllerListener controllerListener = new BaseControllerListener<ImageInfo>(){
            @Override
            public void onFinalImageSet(String id, ImageInfo imageInfo, Animatable anim) {
                if(imageInfo != null) {
                    animatePhoto(holder);
                }
            }

            @Override
            public void onIntermediateImageSet(String id, ImageInfo imageInfo) {
            }

            @Override
            public void onFailure(String id, Throwable throwable) {
                FLog.e(getClass(), throwable, "Error loading %s", id);
            }
        };

        DraweeController controller = Fresco.newDraweeControllerBuilder()
                .setOldController(holder.thumbnail.getController())
                .setControllerListener(controllerListener)
                .setImageRequest(request)
                .build();
        holder.thumbnail.setController(controller);

    }
}
