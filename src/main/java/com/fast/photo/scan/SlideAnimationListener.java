/*
 * Hides the slide view once its animation has ended, repeats included; start and repeat events do
 * nothing.
 */
package com.fast.photo.scan;

import android.view.View;
import android.view.animation.Animation;

class SlideAnimationListener implements Animation.AnimationListener{

	final ScanFragment fragment;

	SlideAnimationListener(ScanFragment scanFragment) {
		this.fragment = scanFragment;
	}

	@Override
	public void onAnimationEnd(Animation animation) {
		// GONE also removes the view from layout, so it takes no space.
		fragment.slideView.setVisibility(View.GONE);
	}

	@Override
	public void onAnimationRepeat(Animation animation) {				
	}

	@Override
	public void onAnimationStart(Animation animation) {				
	}
}
