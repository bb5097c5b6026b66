package com.rentalio.smartalbum.ui.customview;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;

import java.util.Random;

/**
 * An album cover that slowly zooms into the picture while panning toward one of its corners (a
 * "Ken Burns" move). The picture first fills the view, cropped in the centre; each new bitmap
 * starts a new move.
 */
public class KenBurnsImageView extends ImageView {

    private static final long DURATION = 10000;
    private static final float MAX_ZOOM = 1.2f;
    private static final Random RANDOM = new Random();

    private final Matrix matrix = new Matrix();
    private ValueAnimator animator;
    private float progress;
    private float panX;
    private float panY;

    public KenBurnsImageView(Context context) {
        super(context);
        setScaleType(ScaleType.MATRIX);
    }

    public KenBurnsImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setScaleType(ScaleType.MATRIX);
    }

    public KenBurnsImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setScaleType(ScaleType.MATRIX);
    }

    @Override
    public void setImageBitmap(Bitmap bm) {
        super.setImageBitmap(bm);
        startMove();
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        stopMove();
        progress = 0;
        super.setImageDrawable(drawable);
        updateMatrix();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        updateMatrix();
    }

    @Override
    protected void onDetachedFromWindow() {
        stopMove();
        super.onDetachedFromWindow();
    }

    private void startMove() {
        stopMove();
        // -1 or 1 on each axis: the corner the picture drifts toward.
        panX = RANDOM.nextBoolean() ? 1 : -1;
        panY = RANDOM.nextBoolean() ? 1 : -1;
        animator = ValueAnimator.ofFloat(0f, 1f);
        animator.setDuration(DURATION);
        animator.setInterpolator(new LinearInterpolator());
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                progress = (float) animation.getAnimatedValue();
                updateMatrix();
            }
        });
        animator.start();
    }

    private void stopMove() {
        if (animator != null) {
            animator.cancel();
            animator = null;
        }
    }

    private void updateMatrix() {
        Drawable drawable = getDrawable();
        int viewWidth = getWidth();
        int viewHeight = getHeight();
        if (drawable == null || viewWidth == 0 || viewHeight == 0) {
            return;
        }
        int dw = drawable.getIntrinsicWidth();
        int dh = drawable.getIntrinsicHeight();
        if (dw <= 0 || dh <= 0) {
            // A plain colour has no size: stretch it over the view.
            matrix.reset();
            setImageMatrix(matrix);
            return;
        }
        float fill = Math.max((float) viewWidth / dw, (float) viewHeight / dh);
        float scale = fill * (1f + (MAX_ZOOM - 1f) * progress);
        float extraX = dw * scale - viewWidth;
        float extraY = dh * scale - viewHeight;
        // Centred at the start, then moving by up to half the overflow toward the chosen corner.
        float dx = -extraX / 2f + panX * extraX / 2f * progress;
        float dy = -extraY / 2f + panY * extraY / 2f * progress;
        matrix.setScale(scale, scale);
        matrix.postTranslate(dx, dy);
        setImageMatrix(matrix);
    }
}
