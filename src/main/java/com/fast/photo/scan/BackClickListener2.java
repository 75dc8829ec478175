/*
 * Click handler that runs the ImageCut activity's back-press handling, just as pressing Back
 * would.
 */
package com.fast.photo.scan;

import android.view.View;

class BackClickListener2 implements View.OnClickListener {

	final ImageCut activity;

	BackClickListener2(ImageCut activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.onBackPressed();
	}
}
