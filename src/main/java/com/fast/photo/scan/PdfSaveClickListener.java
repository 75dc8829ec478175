package com.fast.photo.scan;

import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;
import android.util.Log;
import android.widget.EditText;
import android.widget.Toast;

import com.lowagie.text.pdf.PdfWriter;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Handles the save button of a title dialog. It writes the image stored at PhotoScan/fileName on
 * external storage into a one-page PDF under PhotoScan/PDF, named by the typed title or by a
 * timestamp. The page takes the size of the image decoded at a quarter scale, and the image is
 * placed at the page origin so that it fills the page. On success the fragment's showOptionsDialog
 * gets the PDF path; on a DocumentException or IOException the partial file is deleted and a toast
 * is shown. The document is closed in a finally block, and the dialog is dismissed afterwards.
 */
class PdfSaveClickListener implements DialogInterface.OnClickListener {

	final ScanFragment fragment;
	final EditText input;

	PdfSaveClickListener(ScanFragment fragment, EditText input) {
		this.fragment = fragment;
		this.input = input;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		com.lowagie.text.Document document = null;
		File extDir;
		File file = null;

		String title = input.getText().toString();
		// An empty title becomes the current local time in yyyyMMdd_HHmmss form, so untitled saves
		// differ down to the second; a title already in use overwrites that PDF, since
		// FileOutputStream truncates.
		if (title.equals("")) {
			SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd_HHmmss");
			title = sdf.format(new Date());
		}

		document = new com.lowagie.text.Document();
		ByteArrayOutputStream stream = null;
		com.lowagie.text.Image image = null;
		try {
			extDir = new File(Environment.getExternalStorageDirectory(),
					"/PhotoScan/PDF/");
			// If the folder can't be made, the FileOutputStream below throws
			// FileNotFoundException, an IOException, which then reaches failed.
			if (!extDir.exists()) {
				extDir.mkdirs();
			}

			file = new File(extDir, title + ".pdf");

			// The writer has to be bound before open, so that the content added later is written
			// to the file.
			PdfWriter
					.getInstance(document,
							new FileOutputStream(file));
			document.open();

			stream = new ByteArrayOutputStream();
			// The full-size image is recompressed as JPEG at quality 100, giving the bytes that
			// Image.getInstance reads; the file is decoded twice, once in full and once sampled.
			BitmapFactory
					.decodeFile(
							Environment.getExternalStorageDirectory()
									.getAbsolutePath()
									+ "/PhotoScan/" + fragment.fileName)
					.compress(Bitmap.CompressFormat.JPEG, 100, stream);
			
			image = com.lowagie.text.Image.getInstance(stream.toByteArray());

			BitmapFactory.Options options = new BitmapFactory.Options();
			// A sample size of 4 decodes at a quarter of each side, so 4000x3000 becomes 1000x750.
			// Those reduced sizes go to image.scaleAbsolute and to the new Rectangle.
			options.inSampleSize = 4;
			Bitmap bitmap = BitmapFactory.decodeFile(
					Environment.getExternalStorageDirectory().getAbsolutePath()
							+ "/PhotoScan/" + fragment.fileName, options);
			image.scaleAbsolute(bitmap.getWidth(), bitmap.getHeight());

			// The new page size takes effect on the newPage call, so it has to be set before that
			// call.
			document.setPageSize(new com.lowagie.text.Rectangle(bitmap.getWidth(), bitmap
					.getHeight()));

			image.setAlignment(com.lowagie.text.Image.MIDDLE);
			// PDF coordinates start at the bottom-left, so 0,0 with a page of the same size makes
			// the image cover the whole page.
			image.setAbsolutePosition(0.0f, 0.0f);
			document.newPage();
			document.add(image);

			fragment.showOptionsDialog(file.getAbsoluteFile().toString());

		} catch (com.lowagie.text.DocumentException de) {
			Log.e("PDFCreator", "DocumentException:" + de);
			failed(file);
		} catch (IOException e) {
			Log.e("PDFCreator", "ioException:" + e);
			failed(file);
		} finally {
			document.close();
		}

		dialog.dismiss();
	}

	/**
	 * Tells the user that no PDF was saved, and deletes what was written of it.
	 */
	private void failed(File file) {
		file.delete();
		Toast.makeText(fragment.getActivity(), "Could not save the PDF", Toast.LENGTH_LONG).show();
	}
}
