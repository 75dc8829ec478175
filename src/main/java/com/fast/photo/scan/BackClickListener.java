/*
 * Pops the scan fragment off the back stack when its back button is clicked.
 */
package com.fast.photo.scan;

import android.view.View;

class BackClickListener implements View.OnClickListener{

	final ScanFragment fragment;

	BackClickListener(ScanFragment scanFragment) {
		this.fragment = scanFragment;
	}

	@Override
	public void onClick(View v) {
		fragment.goBack();
	}
}
