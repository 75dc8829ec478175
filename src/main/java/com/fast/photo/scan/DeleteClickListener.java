/*
 * Handles a row's delete icon: it resolves the file path for the row position fixed at bind time,
 * then asks the adapter to confirm the delete.
 */
package com.fast.photo.scan;

import android.view.View;

class DeleteClickListener implements View.OnClickListener {

	final FileListAdapter adapter;
	final int position;

	DeleteClickListener(FileListAdapter fileListAdapter, int position) {
		this.adapter = fileListAdapter;
		this.position = position;
	}

	@Override
	public void onClick(View v) {
		final String FILE_TO_DELETE = adapter.filePath(position);
		adapter.confirmDelete(FILE_TO_DELETE, position);
	}

}
