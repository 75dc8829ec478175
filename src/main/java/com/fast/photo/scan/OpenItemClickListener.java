package com.fast.photo.scan;

import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.view.View;

import java.io.File;

class OpenItemClickListener implements View.OnClickListener {

	final FileListAdapter adapter;
	final int position;

	OpenItemClickListener(FileListAdapter fileListAdapterGroup, int position) {
		this.adapter = fileListAdapterGroup;
		this.position = position;
	}

	@Override
	public void onClick(View v) {
		File file = new File(Environment.getExternalStorageDirectory() + "/PhotoScan/PDF/"
				+ ((ItemPair) adapter.items.get(position)).key);
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.setDataAndType(Uri.fromFile(file), "application/pdf");
		adapter.context.startActivity(intent);
	}
}
