/*
 * Opens the PDF at a fixed row of the full file list in a viewer, using the same intent as the
 * export options' Open.
 */
package com.fast.photo.scan;

import android.view.View;

class OpenItemClickListener implements View.OnClickListener {

	final FileListAdapter adapter;
	final int position;

	OpenItemClickListener(FileListAdapter fileListAdapter, int position) {
		this.adapter = fileListAdapter;
		this.position = position;
	}

	@Override
	public void onClick(View v) {
		adapter.context.startActivity(FileOptionsClickListener.viewPdf(adapter.filePath(position)));
	}
}
