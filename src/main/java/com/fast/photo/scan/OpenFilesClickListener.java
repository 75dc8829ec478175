/*
 * Dialog button handler that starts AllFilesActivity; the fragment must be attached, because
 * getActivity supplies the Intent's context.
 */
package com.fast.photo.scan;

import android.content.DialogInterface;
import android.content.Intent;

class OpenFilesClickListener implements DialogInterface.OnClickListener {

	final ScanFragment fragment;

	OpenFilesClickListener(ScanFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		Intent i = new Intent(fragment.getActivity(), AllFilesActivity.class);
		fragment.startActivity(i);
	}
}
