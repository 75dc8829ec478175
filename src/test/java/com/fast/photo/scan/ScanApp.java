/*
 * Drives the app as the tests need: it launches from the real launcher intent, picks a generated
 * picture, drags corners and waits on the main looper. Activities are built from each started
 * intent with Robolectric, so every step runs on the screen the app itself opened. Background work
 * is waited for by idling the main looper in 50 ms steps for up to 200 tries. scan chains the rest
 * and leaves the scan screen open on a known page.
 */
package com.fast.photo.scan;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import java.io.File;
import java.io.FileOutputStream;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/**
 * Drives the app as a person would, from the launcher activity on.
 */
class ScanApp {

	// A page on the picture, which fits the 320x470 test display at its own size.
	static final float[] PAGE = { 40, 30, 280, 50, 30, 200, 290, 210 };
	/**
	 * The page and ink colours differ clearly from each other and from the white background, so
	 * pixel checks can tell them apart.
	 */
	static final int PAGE_COLOR = Color.rgb(220, 120, 60);
	static final int INK_COLOR = Color.rgb(40, 40, 40);

	static <T extends Activity> T open(Intent intent) {
		Class<T> type;
		try {
			// The activity class is taken from the intent's component name, so open builds
			// whatever screen the app asked for.
			type = (Class<T>) Class.forName(intent.getComponent().getClassName());
		} catch (ClassNotFoundException e) {
			throw new AssertionError(e);
		}
		// setup takes the activity through create, start, resume and visible.
		return Robolectric.buildActivity(type, intent).setup().get();
	}

	/** Waits for the next activity that the given one starts, running the main looper. */
	static Intent started(Activity activity) throws InterruptedException {
		// 200 tries at 50 ms apart is about 10 s for a background thread to fire its start.
		for (int i = 0; i < 200; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Intent intent = shadowOf(activity).getNextStartedActivity();
			if (intent != null) {
				return intent;
			}
			Thread.sleep(50);
		}
		throw new AssertionError("nothing started");
	}

	static void press(android.support.v7.app.AlertDialog dialog, int button) {
		dialog.getButton(button).performClick();
		// Idling runs whatever the click queued before the caller looks at the result.
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Runs the main looper until done holds, for up to 10 s. */
	static void until(BooleanSupplier done) throws InterruptedException {
		// On timeout this returns without failing, so each caller's own assertion reports the
		// failure.
		for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
			Thread.sleep(50);
			shadowOf(Looper.getMainLooper()).idle();
		}
	}

	/** Runs the main looper until the scan screen's timer has shown the filtered preview. */
	static void preview(ScanFragment fragment) throws InterruptedException {
		until(() -> fragment.imageCut.getDrawable() != null);
	}

	static MainActivity start() throws InterruptedException {
		Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
				.getLaunchIntentForPackage("com.fast.photo.scan");
		Activity splash = open(launch);
		// The splash starts the next screen from its own thread, so the test waits before it
		// starts polling.
		Thread.sleep(3000);
		return open(started(splash));
	}

	static File makePicture() throws Exception {
		Bitmap picture = Bitmap.createBitmap(320, 240, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(picture);
		canvas.drawColor(Color.WHITE);
		Paint paint = new Paint();
		paint.setColor(PAGE_COLOR);
		Path page = new Path();
		// The path goes top-left, top-right, bottom-right, bottom-left, so its edges do not cross.
		page.moveTo(PAGE[0], PAGE[1]);
		page.lineTo(PAGE[2], PAGE[3]);
		page.lineTo(PAGE[6], PAGE[7]);
		page.lineTo(PAGE[4], PAGE[5]);
		page.close();
		canvas.drawPath(page, paint);
		paint.setColor(INK_COLOR);
		// The ink rectangle, 120 to 200 by 90 to 150, lies inside the page, centred on it.
		canvas.drawRect(120, 90, 200, 150, paint);
		File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "picture.png");
		FileOutputStream out = new FileOutputStream(file);
		// PNG is lossless, so the page and ink colours reach the app exactly.
		picture.compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();
		return file;
	}

	/** Hands the file to the Gallery button's request. */
	static void choose(MainActivity main, File picture) {
		main.findViewById(R.id.buttonGallery).performClick();
		Intent request = shadowOf(main).getNextStartedActivity();
		// receiveResult delivers RESULT_OK and the file URI to MainActivity.onActivityResult as
		// the picker's answer.
		shadowOf(main).receiveResult(request, Activity.RESULT_OK,
				new Intent().setData(Uri.fromFile(picture)));
	}

	/** Picks a picture through the Gallery button; returns the main screen reopened on it. */
	static MainActivity pick(MainActivity main, File picture) throws InterruptedException {
		choose(main, picture);
		return open(started(main));
	}

	static void touch(View view, int action, float x, float y) {
		long now = SystemClock.uptimeMillis();
		// Coordinates are in the view's own pixels; MainActivity scales them to the bitmap.
		view.dispatchTouchEvent(MotionEvent.obtain(now, now, action, x, y, 0));
	}

	static void drag(View view, float fromX, float fromY, float toX, float toY) {
		touch(view, MotionEvent.ACTION_DOWN, fromX, fromY);
		touch(view, MotionEvent.ACTION_MOVE, toX, toY);
		// A full gesture: the press picks the nearest corner, the move places it, and the release
		// hides the magnifier.
		touch(view, MotionEvent.ACTION_UP, toX, toY);
	}

	/** From the launcher: picks the picture, drags the corners onto its page, presses Scan. */
	static ScanFragment scan(String filter) throws Exception {
		MainActivity main = pick(start(), makePicture());
		View picture = main.findViewById(R.id.imagePicture);
		// Each drag starts on a picture corner (319 and 239 are the last pixels of 320x240), so
		// that corner is the nearest one and is the one moved.
		drag(picture, 0, 0, PAGE[0], PAGE[1]);
		drag(picture, 319, 0, PAGE[2], PAGE[3]);
		drag(picture, 0, 239, PAGE[4], PAGE[5]);
		drag(picture, 319, 239, PAGE[6], PAGE[7]);
		// The filter is set just before Scan so the scan screen starts with it.
		Settings.filterMode = filter;
		main.findViewById(R.id.buttonScan).performClick();
		// Idling lets the fragment transaction commit, so the fragment is in the container when it
		// is looked up.
		shadowOf(Looper.getMainLooper()).idle();
		ScanFragment fragment = (ScanFragment) main.getFragmentManager()
				.findFragmentById(R.id.container);
		assertNotNull(fragment);
		return fragment;
	}

	static File saved(ScanFragment fragment) {
		// fileName is relative to the PhotoScan folder in external storage.
		return new File(Environment.getExternalStorageDirectory(), "PhotoScan/" + fragment.fileName);
	}
}
