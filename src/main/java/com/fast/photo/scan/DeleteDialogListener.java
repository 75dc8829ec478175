/*
 * Runs when Yes is chosen in the delete dialog: it deletes the file, closes the dialog, and on
 * success drops the row from the adapter's shared item list.
 */
package com.fast.photo.scan;

import android.content.DialogInterface;

import java.io.File;

class DeleteDialogListener implements DialogInterface.OnClickListener {

	final FileListAdapter adapter;
	final String FILE_TO_DELETE;
	final int position;

	DeleteDialogListener(FileListAdapter fileListAdapter,
			String FILE_TO_DELETE, int position) {
		this.adapter = fileListAdapter;
		this.FILE_TO_DELETE = FILE_TO_DELETE;
		this.position = position;
	}

	@Override
	public void onClick(DialogInterface dialog, int arg1) {
		File file1 = new File(FILE_TO_DELETE);
		// The row below stays when the file could not be deleted.
		boolean deleted = file1.delete();
		dialog.dismiss();
		if (deleted) {
			// The full refresh below rebinds every row, so the listeners on later rows get their
			// shifted positions.
			adapter.items.remove(position);
			adapter.recyclerView.getAdapter().notifyDataSetChanged();
		}
	}

}
