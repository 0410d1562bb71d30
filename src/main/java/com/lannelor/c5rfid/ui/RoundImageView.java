/*
 * Image view that clips its drawing to a rectangle with rounded corners covering the whole view.
 */
package com.lannelor.c5rfid.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * 圆角图片。
 */
public class RoundImageView extends ImageView {

    // 圆角半径（dp）
    private static final int RADIUS_DP = 8;

    private final Path mClipPath = new Path();

    public RoundImageView(Context context) {
        super(context);
    }

    public RoundImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The radius scales with screen density: 8 dp at density 2.0 gives 16 px.
        float radius = RADIUS_DP * getResources().getDisplayMetrics().density;
        mClipPath.reset();
        // The rectangle is rebuilt on every draw from the current size, so resizing needs no extra
        // step.
        mClipPath.addRoundRect(new RectF(0, 0, getWidth(), getHeight()), radius, radius, Path.Direction.CW);
        canvas.clipPath(mClipPath);
        super.onDraw(canvas);
    }
}
