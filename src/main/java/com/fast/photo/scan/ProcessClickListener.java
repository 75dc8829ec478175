/*
 * Click handler that calls saveFiltered on the ImageCut activity it was built with.
 */
package com.fast.photo.scan;

import android.view.View;

class ProcessClickListener implements View.OnClickListener {

	final ImageCut activity;

	ProcessClickListener(ImageCut activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.saveFiltered();
	}
}
