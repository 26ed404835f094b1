/*
 * Static helpers that start view animations: alpha fades, animations loaded from resources with an
 * optional end callback, and expand and collapse effects that change the view's height. Fade-in
 * and fade-out each reuse one static AlphaAnimation, and each call resets that shared instance's
 * duration before starting it. Expand and collapse change the view's layout height on each frame
 * and request layout each time. Expand finishes at WRAP_CONTENT, while collapse finishes by
 * setting the view to GONE.
 */
package com.briveto.yonggongbao.utils;

import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.Transformation;

import com.briveto.yonggongbao.interfaces.AnimationEndListener;

public class ViewAnimator {

	static Animation fadeOutAnimation;
	static Animation fadeInAnimation;

	/**
	 * A null view or a negative duration makes this a no-op, while zero is allowed. Because
	 * fillAfter is false, the view returns to full opacity when the animation ends, and its
	 * visibility is never changed.
	 */
	public static void fadeOut(View view, int durationMillis) {
		if (view == null || durationMillis < 0)
			return;

		if (fadeOutAnimation == null) {
			fadeOutAnimation = new AlphaAnimation(1.0f, 0.0f);
			fadeOutAnimation.setFillAfter(false);
		}

		fadeOutAnimation.setDuration(durationMillis);
		view.startAnimation(fadeOutAnimation);
	}

	/**
	 * The animation is loaded with the application context, and the duration given here replaces
	 * the one in the resource.
	 */
	public static void animateWithResource(View view, int resId,
			int durationMillis) {
		Animation animation = AnimationUtils.loadAnimation(
				MiscUtils.getAppContext(), resId);
		animation.setDuration(durationMillis);
		animation.setFillAfter(false);
		view.startAnimation(animation);
	}

	/**
	 * The listener may be null; it is checked only when the animation ends, and start and repeat
	 * events are ignored.
	 */
	public static void animateWithListener(View view, int resId,
			int durationMillis, final AnimationEndListener listener) {
		Animation animation = AnimationUtils.loadAnimation(
				MiscUtils.getAppContext(), resId);
		animation.setDuration(durationMillis);
		animation.setFillAfter(false);
		animation.setAnimationListener(new Animation.AnimationListener() {

			@Override
			public void onAnimationStart(Animation arg0) {
			}

			@Override
			public void onAnimationRepeat(Animation arg0) {
			}

			@Override
			public void onAnimationEnd(Animation arg0) {
				if (listener != null)
					listener.animationEnd();
			}
		});
		view.startAnimation(animation);
	}

	/**
	 * Same guards and shared-instance reuse as fadeOut, running from transparent to opaque.
	 */
	public static void fadeIn(View view, int durationMillis) {
		if (view == null || durationMillis < 0)
			return;

		if (fadeInAnimation == null) {
			fadeInAnimation = new AlphaAnimation(0.0f, 1.0f);
			fadeInAnimation.setFillAfter(false);
		}

		fadeInAnimation.setDuration(durationMillis);
		view.startAnimation(fadeInAnimation);
	}

	/**
	 * Measures the view at its parent's current width and an unbounded height to find its natural
	 * height, so the parent must already be laid out. For example, with a target of 200 px the
	 * height is 100 at the halfway point, and at the end it becomes WRAP_CONTENT so later content
	 * changes can resize the view.
	 */
	public static void expand(final View view, int durationMillis) {
		view.measure(View.MeasureSpec.makeMeasureSpec(((View) view.getParent()).getWidth(), View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
		final int targetHeight = view.getMeasuredHeight();
		view.getLayoutParams().height = 1;
		view.setVisibility(View.VISIBLE);
		Animation animation = new Animation() {
			@Override
			protected void applyTransformation(float interpolatedTime, Transformation t) {
				view.getLayoutParams().height = interpolatedTime == 1 ? ViewGroup.LayoutParams.WRAP_CONTENT
						: (int) (targetHeight * interpolatedTime);
				view.requestLayout();
			}

			@Override
			public boolean willChangeBounds() {
				return true;
			}
		};
		animation.setDuration(durationMillis);
		view.startAnimation(animation);
	}

	/**
	 * Starts from the view's last measured height, so the view must have been measured. At the end
	 * the view is set to GONE without resetting its height parameter.
	 */
	public static void collapse(final View view, int durationMillis) {
		final int targetHeight = view.getMeasuredHeight();
		Animation animation = new Animation() {
			@Override
			protected void applyTransformation(float interpolatedTime, Transformation t) {
				if (interpolatedTime == 1) {
					view.setVisibility(View.GONE);
				} else {
					// Shrinks linearly from the start height: with 200 px, a quarter of the way
					// through the height is 200 - 50 = 150.
					view.getLayoutParams().height = targetHeight
							- (int) (targetHeight * interpolatedTime);
					view.requestLayout();
				}
			}

			@Override
			public boolean willChangeBounds() {
				return true;
			}
		};
		animation.setDuration(durationMillis);
		view.startAnimation(animation);

	}
}
