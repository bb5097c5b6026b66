/*
 * Shows one image full screen inside DetailActivity and lets a long press toggle whether that
 * image's position is selected. newInstance packs the URL, position and selectable flag, and
 * onCreate reads them back. onCreateView builds the selection badge from DetailActivity's current
 * state. onActivityCreated fetches a resized decoded bitmap through Fresco's pipeline, and the
 * subscriber runs on the UI thread, sets the bitmap and keeps a reference that onDestroy closes.
 * Selection changes go through an ImageSelectedObservable, and the badge grows in with an
 * animation.
 */
package com.rentalio.smartalbum.ui.fragment;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.widget.ImageView;

import cn.pedant.SweetAlert.ProgressHelper;

import com.facebook.common.executors.UiThreadExecutorService;
import com.facebook.common.references.CloseableReference;
import com.facebook.datasource.BaseDataSubscriber;
import com.facebook.datasource.DataSource;
import com.facebook.datasource.DataSubscriber;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.imagepipeline.common.ResizeOptions;
import com.facebook.imagepipeline.core.ImagePipeline;
import com.facebook.imagepipeline.image.CloseableBitmap;
import com.facebook.imagepipeline.image.CloseableImage;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;
import com.rentalio.smartalbum.R;
import com.rentalio.smartalbum.ui.activity.DetailActivity;
import com.rentalio.smartalbum.ui.customview.RecyclingImageView;
import com.rentalio.smartalbum.ui.reactive.ImageSelectedObservable;
import com.pnikosis.materialishprogress.ProgressWheel;

/**
 * @Description: 放大图像
 */
public class FullscreenFragment extends Fragment implements View.OnLongClickListener {

    /**
     * Parsed into a Uri for the pipeline request. It is null when the fragment has no arguments.
     */
    private String mImageUrl;
    private RecyclingImageView mImageView;
    /**
     * Only a local copy. Both onCreateView and toggleSelection reload it from DetailActivity
     * before using it.
     */
    private boolean isSelected = false;
    private ImageView imageViewSelected;
    private View vBgSelect;
    /**
     * Deceleration is used for the scale-up animations and acceleration for the shrink back to
     * half size.
     */
    private static final DecelerateInterpolator DECCELERATE_INTERPOLATOR = new DecelerateInterpolator();
    private static final AccelerateInterpolator ACCELERATE_INTERPOLATOR = new AccelerateInterpolator();
    /**
     * The index passed to DetailActivity.isSelected and to the observer, or -1 when there are no
     * arguments.
     */
    private int position;
    private boolean isSelectable;
    private ImageSelectedObservable observer;
    private ProgressHelper mProgressHelper;
    /**
     * Width and height are both read from the destination_width dimension, so the resize bound is
     * a square of that many pixels.
     */
    private int mDstWidth;
    private int mDstHeight;
    private ProgressWheel progressWheel;
    /**
     * Keeps the decoded bitmap alive while the view shows it. It stays null until a finished
     * result is drawn, and onDestroy closes it.
     */
    private CloseableReference<CloseableBitmap> mImageReference;

    /**
     * The keys written here must match the ones read in onCreate, and because they live in the
     * arguments bundle they survive fragment recreation.
     */
    public static FullscreenFragment newInstance(String imageUrl, int position, boolean isSelectable) {
        final FullscreenFragment f = new FullscreenFragment();
        final Bundle args = new Bundle();
        args.putString("extra_image_data", imageUrl);
        args.putInt("position", position);
        args.putBoolean("isSelectable", isSelectable);
        f.setArguments(args);

        return f;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mImageUrl = getArguments() != null ? getArguments().getString("extra_image_data") : null;
        position = getArguments() != null ? getArguments().getInt("position") : -1;
        // Without arguments the image is treated as selectable.
        isSelectable = getArguments() != null ? getArguments().getBoolean("isSelectable") : true;
        mDstWidth = getActivity().getResources().getDimensionPixelSize(R.dimen.destination_width);
        mDstHeight = getActivity().getResources().getDimensionPixelSize(R.dimen.destination_width);
        // Each fragment gets its own observable, and toggleSelection reports every change through
        // it.
        observer = new ImageSelectedObservable();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate and locate the main ImageView
        final View viewLayout = inflater.inflate(R.layout.activity_detail, container, false);
        mImageView = viewLayout.findViewById(R.id.image);
        imageViewSelected = viewLayout.findViewById(R.id.imageViewSelected);
        vBgSelect = viewLayout.findViewById(R.id.vBgSelect);
        // Requires the host to be DetailActivity, because the cast throws for any other activity.
        isSelected = ((DetailActivity) getActivity()).isSelected(position);

        if (isSelected) {
            imageViewSelected.setVisibility(View.VISIBLE);
            vBgSelect.setVisibility(View.VISIBLE);
            // Half scale matches the end state of animateSelection, so an image that was already
            // selected looks the same as one that was just animated.
            imageViewSelected.setScaleX(0.5f);
            imageViewSelected.setScaleY(0.5f);
        } else {
            imageViewSelected.setVisibility(View.GONE);
            vBgSelect.setVisibility(View.GONE);
        }
        mImageView.setOnLongClickListener(this);
        progressWheel = viewLayout.findViewById(R.id.progressWheel);
        // The wheel stays visible until the subscriber hides it on success or failure.
        mProgressHelper = new ProgressHelper(getActivity().getApplicationContext());
        mProgressHelper.setProgressWheel(progressWheel);
        mProgressHelper.setBarColor(getResources().getColor(R.color.colorPrimary));
        return viewLayout;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // The image is only fetched when the host is DetailActivity.
        if (DetailActivity.class.isInstance(getActivity())) {

            DataSubscriber dataSubscriber =
                    new BaseDataSubscriber<com.facebook.common.references.CloseableReference<CloseableBitmap>>() {
                        @Override
                        public synchronized void onNewResultImpl(DataSource<com.facebook.common.references.CloseableReference<CloseableBitmap>> dataSource) {
                            // Intermediate results are skipped, so only the finished result is
                            // drawn.
                            if (!dataSource.isFinished()) {
                                return;
                            }

                            com.facebook.common.references.CloseableReference<CloseableBitmap> imageReference = dataSource.getResult();
                            if (imageReference != null) {
                                // The clone holds its own reference while the bitmap is handed to
                                // the view, and is kept until onDestroy once the view shows it.
                                // Otherwise it and the result reference are closed in finally.
                                com.facebook.common.references.CloseableReference<CloseableBitmap> closeableReference = imageReference.clone();
                                try {
                                    CloseableBitmap closeableBitmap = closeableReference.get();
                                    Bitmap bitmap = closeableBitmap.getUnderlyingBitmap();
                                    // When the bitmap is null or recycled, nothing is kept, the
                                    // finally block closes the clone, and the wheel stays visible.
                                    if (bitmap != null && !bitmap.isRecycled()) {
                                        mImageView.setImageBitmap(bitmap);
                                        progressWheel.setVisibility(View.GONE);
                                        mImageReference = closeableReference;
                                        // Clearing the local variable keeps closeSafely in the
                                        // finally block from releasing the reference now held in
                                        // mImageReference.
                                        closeableReference = null;
                                    }
                                } finally {
                                    imageReference.close();
                                    CloseableReference.closeSafely(closeableReference);
                                }
                            }
                        }

                        @Override
                        public void onFailureImpl(DataSource dataSource) {
                            Log.e("Full screen", "Image failed to load", dataSource.getFailureCause());
                            // On failure the wheel is hidden and the view is left without an
                            // image.
                            progressWheel.setVisibility(View.GONE);
                        }
                    };
            ImagePipeline imagePipeline = Fresco.getImagePipeline();
            // The resize options let the pipeline decode a large source down toward mDstWidth by
            // mDstHeight instead of at full size.
            ImageRequest imageRequest = ImageRequestBuilder
                    .newBuilderWithSource(Uri.parse(mImageUrl))
                    .setResizeOptions(new ResizeOptions(mDstWidth, mDstHeight))
                    .build();


            DataSource<CloseableReference<CloseableImage>> dataSource =
                    imagePipeline.fetchDecodedImage(imageRequest, getActivity());
            // Callbacks run on the UI thread executor, which lets onNewResultImpl and
            // onFailureImpl touch views directly.
            dataSource.subscribe(dataSubscriber, UiThreadExecutorService.getInstance());

        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Release the displayed image
        if (mImageView != null) {
            // The view drops the bitmap before the reference is closed, so it does not keep
            // drawing memory that has been released.
            mImageView.setImageDrawable(null);
            mImageView.onStartTemporaryDetach();
        }
        // closeSafely accepts null, which covers the case where no image was ever shown.
        CloseableReference.closeSafely(mImageReference);
    }

    @Override
    public boolean onLongClick(View v) {
        Log.e("Full screen", "clicked");
        if (isSelectable)
            toggleSelection();
        // Returning false leaves the long click unconsumed, so other handlers can still react to
        // it.
        return false;
    }

    public void toggleSelection() {

        // The state is read from the activity rather than from the field, so the toggle flips
        // whatever the activity currently records for this position.
        isSelected = ((DetailActivity) getActivity()).isSelected(position);
        if (isSelected) {
            isSelected = false;
            // Unselecting hides the badge and background at once, with no animation.
            imageViewSelected.setVisibility(View.GONE);
            vBgSelect.setVisibility(View.GONE);
            if (observer != null)
                observer.notifyObserversOnUnSelected(position);
        } else {
            isSelected = true;
            animateSelection();
            if (observer != null)
                observer.notifyObserversOnSelected(position);
        }
    }

    /**
     * Background and badge both start at 0.1 scale. The background grows to 1 over 200 ms. The
     * badge grows to 1 over 300 ms and then shrinks to 0.5 over another 300 ms. The badge
     * therefore settles at half size about 600 ms after the start, while the background stays at
     * full size.
     */
    private void animateSelection() {
        vBgSelect.setVisibility(View.VISIBLE);
        imageViewSelected.setVisibility(View.VISIBLE);

        vBgSelect.setScaleY(0.1f);
        vBgSelect.setScaleX(0.1f);
        // Alpha is reset to 1 so the background is fully visible before it grows.
        vBgSelect.setAlpha(1f);
        imageViewSelected.setScaleY(0.1f);
        imageViewSelected.setScaleX(0.1f);

        AnimatorSet bgAnimatorSet = new AnimatorSet();

        ObjectAnimator bgScaleYAnim = ObjectAnimator.ofFloat(vBgSelect, "scaleY", 0.1f, 1f);
        bgScaleYAnim.setDuration(200);
        bgScaleYAnim.setInterpolator(DECCELERATE_INTERPOLATOR);
        ObjectAnimator bgScaleXAnim = ObjectAnimator.ofFloat(vBgSelect, "scaleX", 0.1f, 1f);
        bgScaleXAnim.setDuration(200);
        bgScaleXAnim.setInterpolator(DECCELERATE_INTERPOLATOR);
        ObjectAnimator imgScaleUpYAnim = ObjectAnimator.ofFloat(imageViewSelected, "scaleY", 0.1f, 1f);
        imgScaleUpYAnim.setDuration(300);
        imgScaleUpYAnim.setInterpolator(DECCELERATE_INTERPOLATOR);
        ObjectAnimator imgScaleUpXAnim = ObjectAnimator.ofFloat(imageViewSelected, "scaleX", 0.1f, 1f);
        imgScaleUpXAnim.setDuration(300);
        imgScaleUpXAnim.setInterpolator(DECCELERATE_INTERPOLATOR);

        ObjectAnimator imgScaleDownYAnim = ObjectAnimator.ofFloat(imageViewSelected, "scaleY", 1f, 0.5f);
        imgScaleDownYAnim.setDuration(300);
        imgScaleDownYAnim.setInterpolator(ACCELERATE_INTERPOLATOR);
        ObjectAnimator imgScaleDownXAnim = ObjectAnimator.ofFloat(imageViewSelected, "scaleX", 1f, 0.5f);
        imgScaleDownXAnim.setDuration(300);
        imgScaleDownXAnim.setInterpolator(ACCELERATE_INTERPOLATOR);

        bgAnimatorSet.playTogether(bgScaleYAnim, bgScaleXAnim, imgScaleUpYAnim, imgScaleUpXAnim);
        // after() starts the shrink only when the badge's vertical scale-up ends, which chains the
        // second phase onto the first.
        bgAnimatorSet.play(imgScaleDownYAnim).with(imgScaleDownXAnim).after(imgScaleUpYAnim);
        bgAnimatorSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
            }
        });

        bgAnimatorSet.start();
    }
}
