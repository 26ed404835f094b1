/*
 * Draws and moves StarParticle objects. An endlessly repeating ValueAnimator serves only as a
 * frame tick. Each update measures the real seconds since the last one, moves every star down by
 * its speed, wraps stars that pass the bottom to just above the top, spins them, and invalidates
 * so onDraw redraws them rotated about their centres. starCount mirrors stars.size() and bounds
 * both loops, and addStars and onSizeChanged keep the two in step.
 */
package com.briveto.yonggongbao.modules.independent.hb;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.view.View;

import com.briveto.yonggongbao.R;

import java.util.ArrayList;

public class StarView extends View {

    private Context context;

    ArrayList<StarParticle> stars = new ArrayList<>();
    long lastUpdateTime;
    long startTime;
    ValueAnimator animator;
    Matrix matrix = new Matrix();
    int[] drawableIds = {R.drawable.hb_star};
    public static final int MAX_STARS = 100;
    private int starCount = 0;

    public StarView(Context ctx) {
        super(ctx);
        this.context = ctx;

        animator = ValueAnimator.ofFloat(0, 1);
        animator.setRepeatCount(ValueAnimator.INFINITE);
        animator.setDuration(500);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                long now = System.currentTimeMillis();
                // Elapsed wall-clock seconds: a 16 ms frame gives 0.016, which moves a 200 px/s
                // star 3.2 px.
                float dt = (now - lastUpdateTime) / 1000.0f;
                lastUpdateTime = now;

                for (int i = 0; i < starCount; i++) {
                    StarParticle particle = stars.get(i);
                    particle.y += particle.fallSpeed * dt;
                    if (particle.y > getHeight()) {
                        // A wrapped star comes back in from the top at the same x.
                        particle.y = 0 - particle.height;
                    }
                    particle.rotation += particle.spinSpeed * dt;
                }

                invalidate();
            }
        });
    }

    public void stopAnimation() {
        if (animator.isRunning()) {
            animator.cancel();
        }
    }

    public void addStars(int num) {

        // The check runs before a batch is added, so a count of 65 still accepts another 65 and
        // reaches 130.
        if (starCount <= 100) {
            for (int i = 0; i < num; i++) {
                stars.add(StarParticle.create(getWidth(), drawableIds[i % drawableIds.length], context));
            }
            starCount += num;
        }
    }


    public void startAnimation() {
        startTime = System.currentTimeMillis();
        // Resetting lastUpdateTime stops the first frame's dt from covering the gap since any
        // earlier run.
        lastUpdateTime = startTime;
        if (!animator.isRunning()) {
            animator.start();
        }
    }

    public void release() {
        if (animator.isRunning()) {
            animator.cancel();
        }
        animator.removeAllUpdateListeners();
        animator = null;
    }

    /**
     * The null check lets this be called after release.
     */
    public boolean isAnimating() {
        if (animator == null) {
            return false;
        }
        return animator.isRunning();
    }

    public int getStarNums() {
        return starCount;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        for (int i = 0; i < starCount; i++) {
            StarParticle particle = stars.get(i);

            // Moves the bitmap's centre to the origin, rotates by the tilt in degrees, then places
            // the centre at (x + width/2, y + height/2). So x and y are the top-left of the
            // unrotated box; for example, a 40x40 star at (100, 50) is centred at (120, 70).
            matrix.setTranslate(-particle.width / 2, -particle.height / 2);
            matrix.postRotate(particle.rotation);
            matrix.postTranslate(particle.width / 2 + particle.x, particle.height / 2 + particle.y);
            canvas.drawBitmap(particle.bitmap, matrix, null);

        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);

        // A size change drops every star and restarts the animator with fresh timing, so stars
        // must be added again afterwards.
        stars.clear();
        starCount = 0;
        addStars(0);

        animator.cancel();
        startTime = System.currentTimeMillis();
        lastUpdateTime = startTime;
        animator.start();
    }
}
