/*
 * Dialog button handler that cancels the dialog it belongs to, which also runs any cancel listener
 * set on that dialog.
 */
package com.fast.photo.scan;

import android.content.DialogInterface;

class CancelClickListener implements DialogInterface.OnClickListener {
	final ScanFragment fragment;

	CancelClickListener(ScanFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.cancel();
	}
}
