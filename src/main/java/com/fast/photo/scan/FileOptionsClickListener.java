package com.fast.photo.scan;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import java.io.File;

class FileOptionsClickListener implements DialogInterface.OnClickListener {

	final ScanFragment fragment;
	final String path;

	FileOptionsClickListener(ScanFragment fragment, String path) {
		this.fragment = fragment;
		this.path = path;
	}

	/**
	 * which is the index in "Open", "Show All", "Share", "Cancel".
	 */
	@Override
	public void onClick(DialogInterface dialog, int which) {
		Uri uri = Uri.fromFile(new File(path));
		if (which == 0) {
			fragment.startActivity(viewPdf(uri));
		} else if (which == 1) {
			fragment.startActivity(new Intent(fragment.getActivity(), AllFilesActivity.class));
		} else if (which == 2) {
			fragment.startActivity(sharePdf(uri));
		} else {
			dialog.cancel();
		}
	}

	/** Opens a PDF, here and from the list of all PDF files. */
	static Intent viewPdf(Uri uri) {
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.setDataAndType(uri, "application/pdf");
		return intent;
	}

	/** Sends a PDF through a chooser, here and from the list of all PDF files. */
	static Intent sharePdf(Uri uri) {
		Intent share = new Intent(Intent.ACTION_SEND);
		share.setType("application/pdf");
		share.putExtra(Intent.EXTRA_STREAM, uri);
		return Intent.createChooser(share, "Share PDF");
	}
}
