/*
 * Builds the intent for each choice in the options list dialog that follows a PDF export. The
 * choices are view, list all PDFs, share, and close. viewPdf and sharePdf are static so that the
 * row listeners of the full PDF list start exactly the same intents for a given path.
 */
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
		// Index 3 (Cancel) and any index not handled above fall to the else branch, which only
		// cancels the dialog.
		if (which == 0) {
			fragment.startActivity(viewPdf(path));
		} else if (which == 1) {
			fragment.startActivity(new Intent(fragment.getActivity(), AllFilesActivity.class));
		} else if (which == 2) {
			fragment.startActivity(sharePdf(path));
		} else {
			dialog.cancel();
		}
	}

	/** Opens a PDF, here and from the list of all PDF files. */
	static Intent viewPdf(String path) {
		Intent intent = new Intent(Intent.ACTION_VIEW);
		// Data and type are set in one call because setData alone clears the type and setType
		// alone clears the data.
		intent.setDataAndType(Uri.fromFile(new File(path)), "application/pdf");
		return intent;
	}

	/** Sends a PDF through a chooser, here and from the list of all PDF files. */
	static Intent sharePdf(String path) {
		Intent share = new Intent(Intent.ACTION_SEND);
		share.setType("application/pdf");
		share.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(new File(path)));
		// The chooser carries the send intent as its EXTRA_INTENT, which is where the tests read
		// it back.
		return Intent.createChooser(share, "Share PDF");
	}
}
