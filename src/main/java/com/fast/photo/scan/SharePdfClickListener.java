/*
 * Shares the PDF at a fixed row of the file list through a chooser, using the same intent as the
 * export options' Share.
 */
package com.fast.photo.scan;

import android.view.View;

class SharePdfClickListener implements View.OnClickListener {

	final FileListAdapter adapter;
	final int position;

	SharePdfClickListener(FileListAdapter fileListAdapter, int position) {
		this.adapter = fileListAdapter;
		this.position = position;
	}

	@Override
	public void onClick(View v) {
		adapter.context.startActivity(FileOptionsClickListener.sharePdf(adapter.filePath(position)));
	}
}
