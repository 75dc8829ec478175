/*
 * Animation listener that hides the activity's slideView once an animation finishes; the start and
 * repeat callbacks do nothing.
 */
package com.fast.photo.scan;

import android.view.View;
import android.view.animation.Animation;

class HideOnAnimationEnd implements Animation.AnimationListener {
	final ImageCut activity;

	HideOnAnimationEnd(ImageCut activity) {
		this.activity = activity;
	}

	@Override
	public void onAnimationEnd(Animation animation) {
		activity.slideView.setVisibility(View.GONE);
	}

	@Override
	public void onAnimationRepeat(Animation animation) {
	}

	@Override
	public void onAnimationStart(Animation animation) {
	}
}
