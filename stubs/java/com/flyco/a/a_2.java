// Stand-in for FlycoAnimation's base animator set (com.flyco.animation.BaseAnimatorSet), under the
// scrambled name com.flyco.a.a_2 the app's code uses: it holds a duration and plays a short fade on
// the content view of a dialog stand-in.
package com.flyco.a;

import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;

public abstract class a_2 {

    protected long duration = 500;

    /**
     * Sets the duration in milliseconds and returns this animation for chaining.
     */
    public a_2 a(long duration) {
        this.duration = duration;
        return this;
    }

    /**
     * Fades the view in over the duration. Called by the dialog stand-ins when they show.
     */
    public void playOn(View view) {
        Animation animation = new AlphaAnimation(0f, 1f);
        animation.setDuration(duration);
        view.startAnimation(animation);
    }
}
