/*
 * Tests ScanFragment after ScanApp.scan has cut out the known page. It covers the saved JPEG's
 * size and colours, the previews, saving with each filter, sharing, and going back. It also covers
 * corners that give no page, where the screen must report the failure and stay on the corner view.
 * Colours are checked at fractions of the bitmap size with a tolerance of 12 per channel, which
 * leaves room for JPEG loss.
 */
package com.fast.photo.scan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/**
 * The scan screen: scan, save, share and back.
 */
@RunWith(RobolectricTestRunner.class)
public class ScanScreenTest {

	private static void assertColor(int expected, Bitmap bitmap, float x, float y) {
		// The position is a fraction of the bitmap size. For example, 0.5 across a 240 px width is
		// column 120.
		int pixel = bitmap.getPixel((int) (x * bitmap.getWidth()), (int) (y * bitmap.getHeight()));
		String message = Integer.toHexString(expected) + " at " + x + "," + y + ": "
				+ Integer.toHexString(pixel);
		assertEquals(message, Color.red(expected), Color.red(pixel), 12);
		assertEquals(message, Color.green(expected), Color.green(pixel), 12);
		assertEquals(message, Color.blue(expected), Color.blue(pixel), 12);
	}

	private static Bitmap shown(ScanFragment fragment) {
		return ((BitmapDrawable) fragment.imageCut.getDrawable()).getBitmap();
	}

	@Test
	public void scanStraightensThePageIntoAJpegAndShowsIt() throws Exception {
		ScanFragment fragment = ScanApp.scan("");
		Bitmap saved = BitmapFactory.decodeFile(ScanApp.saved(fragment).getPath());
		// top-right x less top-left x, bottom-left y less top-left y
		assertEquals(240, saved.getWidth());
		// With PAGE, 280 − 40 gives 240 and 200 − 30 gives 170.
		assertEquals(170, saved.getHeight());
		// Points 5% in from each corner must be page colour, which means the white background was
		// cut away.
		for (float[] corner : new float[][] { { 0.05f, 0.05f }, { 0.95f, 0.05f },
				{ 0.05f, 0.95f }, { 0.95f, 0.95f } }) {
			assertColor(ScanApp.PAGE_COLOR, saved, corner[0], corner[1]);
		}
		// The centre of the straightened page is the ink rectangle.
		assertColor(ScanApp.INK_COLOR, saved, 0.5f, 0.5f);

		ScanApp.preview(fragment);
		assertEquals(View.GONE, fragment.slideView.getVisibility());
		// With no filter, the preview shows scanBitmap itself, the same object.
		assertSame(fragment.scanBitmap, shown(fragment));
	}

	@Test
	public void blackAndWhitePreviewCoversTheWholePage() throws Exception {
		ScanFragment fragment = ScanApp.scan("Black & White");
		ScanApp.preview(fragment);
		Bitmap preview = shown(fragment);
		assertEquals(fragment.scanBitmap.getWidth(), preview.getWidth());
		assertEquals(fragment.scanBitmap.getHeight(), preview.getHeight());
		// The black-and-white preview is full size, with the page turned white and the ink turned
		// black.
		assertColor(Color.WHITE, preview, 0.95f, 0.95f);
		assertColor(Color.BLACK, preview, 0.5f, 0.5f);
	}

	@Test
	public void saveWritesThePageWithTheChosenFilter() throws Exception {
		ScanFragment fragment = ScanApp.scan("");
		ScanApp.preview(fragment);
		String path = ScanApp.saved(fragment).getPath();
		// The labels are the exact strings the filters are chosen by. The colours are the pixel
		// each filter must give near the top-left, where the page is.
		Object[][] filters = { { "Enahance", Color.rgb(255, 110, 0) },
				{ "Black & White", Color.WHITE }, { "Automatic", ScanApp.PAGE_COLOR } };
		for (Object[] filter : filters) {
			Settings.filterMode = (String) filter[0];
			// Every save writes the same path again, so each check reads the file the current
			// filter produced.
			fragment.getView().findViewById(R.id.imageSave).performClick();
			assertEquals("Success save to : " + path, ShadowToast.getTextOfLatestToast());
			Bitmap saved = BitmapFactory.decodeFile(path);
			assertEquals(240, saved.getWidth());
			assertColor((Integer) filter[1], saved, 0.1f, 0.1f);
		}
	}

	@Test
	public void shareSendsThePageThroughAChooser() throws Exception {
		ScanFragment fragment = ScanApp.scan("Automatic");
		fragment.getView().findViewById(R.id.imageShare).performClick();
		Intent chooser = shadowOf(fragment.getActivity()).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		// The chooser title is "Share Image", and the send intent inside it carries a JPEG stream.
		assertEquals("Share Image", chooser.getStringExtra(Intent.EXTRA_TITLE));
		Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals("image/jpeg", share.getType());
		assertNotNull((Uri) share.getParcelableExtra(Intent.EXTRA_STREAM));
	}

	@Test
	public void backReturnsToTheCorners() throws Exception {
		Throwable[] crash = new Throwable[1];
		// Catches exceptions thrown on other threads, which the preview timer would raise after
		// the screen is gone.
		Thread.setDefaultUncaughtExceptionHandler((thread, error) -> crash[0] = error);
		ScanFragment fragment = ScanApp.scan("");
		MainActivity main = (MainActivity) fragment.getActivity();
		fragment.getView().findViewById(R.id.imageBack).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertNull(main.getFragmentManager().findFragmentById(R.id.container));
		assertTrue(main.findViewById(R.id.imagePicture).isShown());
		// The preview timer wakes after a second, with the scan screen gone.
		Thread.sleep(1500);
		// The default handler is restored so later tests do not inherit it.
		Thread.setDefaultUncaughtExceptionHandler(null);
		assertNull(crash[0]);
	}

	@Test
	public void cornersThatGiveNoPageAreReportedAndShownAgain() throws Exception {
		MainActivity main = ScanApp.pick(ScanApp.start(), ScanApp.makePicture());
		View picture = main.findViewById(R.id.imagePicture);
		// The top-right corner ends straight below the top-left one: a page of no width.
		ScanApp.drag(picture, 0, 0, 100, 0);
		// 319,0 picks the top-right corner and leaves it at x = 100, the same as top-left, giving
		// a page 0 wide.
		ScanApp.drag(picture, 319, 0, 100, 60);
		main.findViewById(R.id.buttonScan).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		// The failure shows a toast and leaves no fragment, so the corner screen stays in view.
		assertEquals("Could not save the scan", ShadowToast.getTextOfLatestToast());
		assertNull(main.getFragmentManager().findFragmentById(R.id.container));
		assertTrue(picture.isShown());
	}
}
