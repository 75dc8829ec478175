package com.fast.photo.scan;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Environment;
import android.widget.Toast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Copies a picture chosen by Uri into the PhotoScan folder on external storage as a JPEG at
 * quality 80, then reopens MainActivity on the copy. onPreExecute shows a progress dialog that
 * can't be cancelled; doInBackground reads and writes the file off the UI thread and sets
 * activity.imagePath. onPostExecute saves that path under "pic", passes it as the "image" extra,
 * starts a new MainActivity and finishes the current one. Any failure calls cancel, so onCancelled
 * runs in place of onPostExecute.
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
			// If the resolver returns null, nothing is written and cancel isn't called, so
			// onPostExecute still runs with whatever imagePath held before.
			if (imageStream != null) {
				Bitmap picture = BitmapFactory.decodeStream(imageStream);
				imageStream.close();

				File mediaStorageDir = new File(
						Environment.getExternalStorageDirectory()
								.getAbsoluteFile() + "/PhotoScan");

				// The name carries currentTimeMillis, so copies made at different milliseconds
				// never share a name.
				File mediaFile = new File(mediaStorageDir, "PhotoScan"
						+ System.currentTimeMillis() + ".jpg");

				if (!mediaStorageDir.exists()) {
					mediaStorageDir.mkdirs();
				}

				FileOutputStream fos = null;
				try {
					fos = new FileOutputStream(mediaFile);
					picture.compress(Bitmap.CompressFormat.JPEG, 80, fos);

					fos.flush();

					fos.close();

					// The path is set only after the file has been flushed and closed, so it names
					// a complete copy.
					activity.imagePath = mediaFile.getAbsolutePath();

				} catch (Exception error) {
					// Not a picture, or the copy can't be written: no empty copy is left behind.
					ScanFragment.closeQuietly(fos);
					mediaFile.delete();
					cancel(false);
				}
			}
		} catch (final IOException e) {
			e.printStackTrace();
			cancel(false);
		}
		return null;
	}

	@Override
	protected void onPostExecute(Void result) {
		if (dialog.isShowing()) {
			dialog.dismiss();
		}

		// commit writes the preference synchronously, before this activity is replaced.
		activity.prefs.edit().putString("pic", activity.imagePath).commit();
		Intent intent = new Intent(activity, MainActivity.class);
		intent.putExtra("image", activity.imagePath);
		activity.startActivity(intent);
		activity.finish();

		super.onPostExecute(result);
	}

	/**
	 * The copy failed: nothing is stored and this screen stays as it was.
	 */
	@Override
	protected void onCancelled() {
		dialog.dismiss();
		Toast.makeText(activity, "Could not open this picture", Toast.LENGTH_LONG).show();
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
