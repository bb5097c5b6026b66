/*
 * The circle grows from a point given in screen coordinates, which are first turned into
 * coordinates inside this view. An ObjectAnimator drives the radius through the property name
 * "currentRadius", so the public setter setCurrentRadius must keep that name. Each frame redraws
 * the circle. When the animation ends the state becomes finished and onDraw fills the whole
 * rectangle. changeState reports only real changes to the listener.
 */
package com.rentalio.smartalbum.ui.customview;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.AccelerateInterpolator;

import com.rentalio.smartalbum.R;

/**
 * A background that fills itself with a growing circle, from a point on screen, before the content
 * above it is shown. The listener hears each state: 0 not started, 1 filling, 2 finished.
 */
public class RevealBackgroundView extends View {

    public static final int STATE_NOT_STARTED = 0;
    public static final int STATE_FILL_STARTED = 1;
    public static final int STATE_FINISHED = 2;

    private static final int FILL_TIME = 400;

    private Paint fillPaint;
    private int state = STATE_NOT_STARTED;
    private int currentRadius;
    private int startLocationX;
    private int startLocationY;
    private OnStateChangeListener onStateChangeListener;

    public RevealBackgroundView(Context context) {
        this(context, null);
    }

    public RevealBackgroundView(Context context, AttributeSet attrs) {
        super(context, attrs);
        fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        fillPaint.setStyle(Paint.Style.FILL);
        fillPaint.setColor(context.getResources().getColor(R.color.album_reveal_background));
    }

    public void setOnStateChangeListener(OnStateChangeListener onStateChangeListener) {
        this.onStateChangeListener = onStateChangeListener;
    }

    /**
     * Grows the circle from the given screen point until it covers the view.
     */
    public void startFromLocation(int[] tapLocationOnScreen) {
        int[] viewLocation = new int[2];
        getLocationOnScreen(viewLocation);
        // Screen to view coordinates, e.g. a tap at (500, 900) on a view placed at (0, 200) starts
        // the circle at (500, 700).
        startLocationX = tapLocationOnScreen[0] - viewLocation[0];
        startLocationY = tapLocationOnScreen[1] - viewLocation[1];
        // The state is changed before the animator starts, so the listener hears 1 before any
        // frame is drawn.
        changeState(STATE_FILL_STARTED);
        // The end radius width + height is at least the diagonal, so it covers the view from any
        // start point inside it, e.g. 700 for a 300 by 400 view whose diagonal is 500.
        ObjectAnimator revealAnimator = ObjectAnimator.ofInt(this, "currentRadius", 0, getWidth() + getHeight()).setDuration(FILL_TIME);
        revealAnimator.setInterpolator(new AccelerateInterpolator());
        revealAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                changeState(STATE_FINISHED);
            }
        });
        revealAnimator.start();
    }

    /**
     * Jumps straight to the full fill without animating; the listener hears 2 unless the view had
     * already finished.
     */
    public void setToFinishedFrame() {
        changeState(STATE_FINISHED);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Once finished the full rectangle is drawn. Before the start the radius is 0, so the
        // circle shows nothing.
        if (state == STATE_FINISHED) {
            canvas.drawRect(0, 0, getWidth(), getHeight(), fillPaint);
        } else {
            canvas.drawCircle(startLocationX, startLocationY, currentRadius, fillPaint);
        }
    }

    /**
     * Called by the animator on each frame through the "currentRadius" property name.
     */
    public void setCurrentRadius(int radius) {
        this.currentRadius = radius;
        invalidate();
    }

    private void changeState(int state) {
        // A repeated state is not reported, so finishing twice notifies the listener once.
        if (this.state == state) {
            return;
        }
        this.state = state;
        if (onStateChangeListener != null) {
            onStateChangeListener.onStateChange(state);
        }
    }

    public interface OnStateChangeListener {
        void onStateChange(int state);
    }
}
