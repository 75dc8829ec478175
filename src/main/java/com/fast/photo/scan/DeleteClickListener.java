package com.fast.photo.scan;

import android.os.Environment;
import android.view.View;

class DeleteClickListener implements View.OnClickListener {

	final FileListAdapter adapter;
	final int position;

	DeleteClickListener(FileListAdapter fileListAdapterGroup, int position) {
		this.adapter = fileListAdapterGroup;
		this.position = position;
	}

	@Override
	public void onClick(View v) {
		// The key is taken as a file name under PhotoScan/PDF at click time.
		final String FILE_TO_DELETE = Environment
				.getExternalStorageDirectory()
				+ "/PhotoScan/PDF/"
				+ ((ItemPair) adapter.items.get(position)).key;
		adapter.confirmDelete(FILE_TO_DELETE, position);
	}

}
