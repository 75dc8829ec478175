/*
 * Click handler that asks the ImageCut activity to share its image through shareImage.
 */
package com.fast.photo.scan;

import android.view.View;

class ActionClickListener implements View.OnClickListener {

	final ImageCut activity;

	ActionClickListener(ImageCut activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.shareImage();
	}
}
