/*
 * Clips the image view's drawing to a rounded rectangle: the radius is converted from 6 dp to
 * pixels once at construction, and each draw clips the canvas to the current size, lets ImageView
 * draw, then restores the canvas.
 */
package com.briveto.yonggongbao.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.ImageView;

/**
 * ImageView whose content is clipped to a rectangle with rounded corners (6dp).
 */
public class RoundCornerImageView extends ImageView {

    private final Path clipPath = new Path();
    private final RectF bounds = new RectF();
    private float radius;

    public RoundCornerImageView(Context context) {
        super(context);
        initView();
    }

    public RoundCornerImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public RoundCornerImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView() {
        radius = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 6, getResources().getDisplayMetrics());
    }

    @Override
    protected void onDraw(Canvas canvas) {
        bounds.set(0, 0, getWidth(), getHeight());
        // Rebuilt on every draw from the current width and height, so a resize needs no extra
        // handling; reset drops the previous outline first.
        clipPath.reset();
        clipPath.addRoundRect(bounds, radius, radius, Path.Direction.CW);
        // Restoring to this saved count afterwards keeps the clip from affecting anything drawn
        // later on the same canvas.
        int save = canvas.save();
        canvas.clipPath(clipPath);
        super.onDraw(canvas);
        canvas.restoreToCount(save);
    }
}
