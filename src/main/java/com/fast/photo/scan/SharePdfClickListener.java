package com.fast.photo.scan;

import android.net.Uri;
import android.os.Environment;
import android.view.View;

import java.io.File;

class SharePdfClickListener implements View.OnClickListener {

	final FileListAdapter adapter;
	final int position;

	SharePdfClickListener(FileListAdapter fileListAdapterGroup, int position) {
		this.adapter = fileListAdapterGroup;
		this.position = position;
	}

	@Override
	public void onClick(View v) {
		File file = new File(Environment.getExternalStorageDirectory() + "/PhotoScan/PDF/"
				+ ((ItemPair) adapter.items.get(position)).key);
		adapter.context.startActivity(FileOptionsClickListener.sharePdf(Uri.fromFile(file)));
	}
}
