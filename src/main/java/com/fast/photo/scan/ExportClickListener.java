/*
 * Opens the fragment's PDF export dialog when its export button is clicked.
 */
package com.fast.photo.scan;

import android.view.View;

class ExportClickListener implements View.OnClickListener{

	final ScanFragment fragment;

	ExportClickListener(ScanFragment scanFragment) {
		this.fragment = scanFragment;
	}

	@Override
	public void onClick(View v) {
		fragment.showExportDialog();
	}
}
