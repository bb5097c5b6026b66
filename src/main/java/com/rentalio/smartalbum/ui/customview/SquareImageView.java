/*
 * A Fresco image view that always takes its measured width as its height as well, so each grid
 * cell is square.
 */
package com.rentalio.smartalbum.ui.customview;

import android.content.Context;
import android.util.AttributeSet;

import com.facebook.drawee.view.SimpleDraweeView;

/**
 * A Fresco image view as tall as it is wide, for grid cells.
 */
public class SquareImageView extends SimpleDraweeView {

    public SquareImageView(Context context) {
        super(context);
    }

    public SquareImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SquareImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // This has to run after super.onMeasure, because getMeasuredWidth only holds the new width
        // once super has measured. For example, a cell measured 240 wide becomes 240 by 240,
        // whatever height spec it was given.
        setMeasuredDimension(getMeasuredWidth(), getMeasuredWidth());
    }
}
