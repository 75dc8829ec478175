package com.fast.photo.scan;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Environment;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.InputStream;

/**
 * Copies a picked image into the PhotoScan folder off the UI thread, then restarts MainActivity.
 */
public class SaveImageTask extends AsyncTask<Void, Void, Void> {
	final MainActivity activity;

	ProgressDialog dialog;
	Uri imageUri;

	public SaveImageTask(MainActivity activity, Uri imageUri) {
		this.activity = activity;
		this.imageUri = imageUri;
	}

	@Override
	protected Void doInBackground(Void... params) {
		try {
			final InputStream imageStream = activity.getContentResolver()
					.openInputStream(imageUri);
			// A null stream skips writing, and imagePath keeps whatever value it already had.
			if (imageStream != null) {
				Bitmap scaledBitmap = BitmapFactory.decodeStream(imageStream);

				File mediaStorageDir = new File(
						Environment.getExternalStorageDirectory()
								.getAbsoluteFile() + "/PhotoScan");

				String current = "" + System.currentTimeMillis();

				File mediaFile = new File(mediaStorageDir, "PhotoScan"
						+ System.currentTimeMillis() + ".jpg");

				// The folder must exist before the stream opens.
				if (!mediaStorageDir.exists()) {
					mediaStorageDir.mkdirs();
				}

				try {
					FileOutputStream fos = new FileOutputStream(mediaFile);
					// PNG is lossless, so quality 80 is ignored.
					scaledBitmap.compress(Bitmap.CompressFormat.PNG, 80, fos);

					activity.imagePath = mediaFile.getAbsolutePath();

					fos.flush();

					fos.close();

					activity.imagePath = mediaFile.getAbsolutePath();

				} catch (Exception error) {
				}
			}
		} catch (final FileNotFoundException e) {
			e.printStackTrace();
		}
		return null;
	}

	@Override
	protected void onPostExecute(Void result) {
		// onPreExecute always runs first, so dialog is set by now.
		if (dialog.isShowing()) {
			dialog.dismiss();
		}

		// commit writes synchronously, before the new MainActivity instance is started.
		activity.prefs.edit().putString("pic", activity.imagePath).commit();
		Intent intent = new Intent(activity, MainActivity.class);
		intent.putExtra("image", activity.imagePath);
		activity.startActivity(intent);
		activity.finish();

		super.onPostExecute(result);
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();

		dialog = new ProgressDialog(activity);
		dialog.setMessage("Loading...");
		dialog.setCancelable(false);
		dialog.show();
	}
}
