/*
 * Keeps the magnifier on the side away from the touch and passes each move point to it, resetting
 * it when magnifying ends.
 */
package com.fast.photo.scan;

import android.view.Gravity;
import android.widget.RelativeLayout;

import com.tahlimsj.imageprocess.MagnifierView;
import com.tahlimsj.imageprocess.MagnifyListener;

class MagnifierListener implements MagnifyListener {

	final MainActivity hostActivity;
	final MainActivity activity;
	private MagnifierView magnifier;

	public MagnifierListener(MainActivity host, MainActivity activity,
			MagnifierView magnifier) {
		this.hostActivity = host;
		this.activity = activity;
		this.magnifier = magnifier;
	}

	@Override
	public void onMagnifyEnd() {
		magnifier.reset();
	}

	@Override
	public void onMagnifyMove(float x, float y) {

		RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) magnifier
				.getLayoutParams();

		// touches on the left half move the magnifier to the right side
		int alignment = Gravity.LEFT;
		// With x = 0.3 the alignment becomes RIGHT; with x = 0.5 or more it stays LEFT, in
		// whatever units x arrives in.
		if (x < 0.5) {
			alignment = Gravity.RIGHT;
		}

		if (alignment == Gravity.LEFT) {
			// An anchor of 0 clears ALIGN_PARENT_RIGHT, so the view falls back to the left edge;
			// the nonzero 1 turns the rule on.
			params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, 0);
		} else {
			params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, 1);
		}

		magnifier.setLayoutParams(params);
		magnifier.requestLayout();

		magnifier.update(x, y);
	}
}
