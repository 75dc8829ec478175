package com.fast.photo.scan;

import android.net.Uri;
import android.view.View;

import java.io.File;

class SharePdfClickListener implements View.OnClickListener {

	final FileListAdapter adapter;
	final int position;

	SharePdfClickListener(FileListAdapter fileListAdapter, int position) {
		this.adapter = fileListAdapter;
		this.position = position;
	}

	@Override
	public void onClick(View v) {
		Uri uri = Uri.fromFile(new File(adapter.filePath(position)));
		adapter.context.startActivity(FileOptionsClickListener.sharePdf(uri));
	}
}
