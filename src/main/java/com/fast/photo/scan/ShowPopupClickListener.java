/*
 * Shows the activity's popupWindow as a drop-down under the clicked view, shifted 5 pixels to the
 * right.
 */
package com.fast.photo.scan;

import android.view.View;

class ShowPopupClickListener implements View.OnClickListener {
	final MainActivity activity;

	ShowPopupClickListener(MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.popupWindow.showAsDropDown(v, 5, 0);
	}
}
