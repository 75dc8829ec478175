/*
 * Handles No on the delete confirmation by cancelling the dialog, which leaves both the file and
 * the list unchanged.
 */
package com.fast.photo.scan;

import android.content.DialogInterface;

class CancelDialogListener implements DialogInterface.OnClickListener {

	final FileListAdapter adapter;

	CancelDialogListener(FileListAdapter fileListAdapter) {
		this.adapter = fileListAdapter;
	}

	@Override
	public void onClick(DialogInterface dialog, int arg1) {
		dialog.cancel();
	}

}
