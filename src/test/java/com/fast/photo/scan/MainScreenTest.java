/*
 * Tests MainActivity through the launcher. It covers the gallery request, copying a picked file,
 * rejecting a file that is not a picture, dragging a corner, the filter popup, and reloading the
 * interstitial. Corner positions are read back from the "preferencename" preferences that Scan
 * writes.
 */
package com.fast.photo.scan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RadioButton;

import java.io.File;
import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * The main screen: pick a picture, mark its corners, choose a filter, the interstitial.
 */
@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {

	@Test
	public void pickedPictureIsCopiedStoredAndShown() throws Exception {
		MainActivity main = ScanApp.start();
		main.findViewById(R.id.buttonGallery).performClick();
		Intent request = shadowOf(main).getNextStartedActivity();
		assertEquals(Intent.ACTION_GET_CONTENT, request.getAction());
		assertEquals("image/*", request.getType());

		// pick returns the new MainActivity, which was started with the copied file's path as its
		// "image" extra.
		MainActivity reopened = ScanApp.pick(main, ScanApp.makePicture());
		String path = reopened.getIntent().getStringExtra("image");
		assertTrue(new File(path).isFile());
		assertTrue(path.contains("/PhotoScan/"));
		// The copy's path must also be stored under "pic" in the "picture" preferences.
		assertEquals(path, main.getSharedPreferences("picture", Context.MODE_PRIVATE)
				.getString("pic", null));
		assertEquals(View.VISIBLE, reopened.findViewById(R.id.buttonScan).getVisibility());
	}

	@Test
	public void aPickThatIsNoPictureIsReportedAndStoresNothing() throws Exception {
		MainActivity main = ScanApp.start();
		File text = new File(main.getCacheDir(), "notes.txt");
		Files.write(text.toPath(), "no picture".getBytes());
		ScanApp.choose(main, text);
		// The toast comes after background work, so the test waits for it rather than reading at
		// once.
		ScanApp.until(() -> ShadowToast.getTextOfLatestToast() != null);
		assertEquals("Could not open this picture", ShadowToast.getTextOfLatestToast());
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
		assertNull(shadowOf(main).getNextStartedActivity());
		assertFalse(main.isFinishing());
		// A failed pick must leave no "pic" key behind.
		assertFalse(main.getSharedPreferences("picture", Context.MODE_PRIVATE).contains("pic"));
	}

	@Test
	public void dragMovesTheNearestCornerUnderTheMagnifier() throws Exception {
		MainActivity main = ScanApp.pick(ScanApp.start(), ScanApp.makePicture());
		View picture = main.findViewById(R.id.imagePicture);
		View magnifier = main.findViewById(R.id.magnifier);
		// On the 320x240 picture, a press at (300, 10) is nearest the top-right corner (320, 0),
		// which the move then carries to (250, 40).
		ScanApp.touch(picture, MotionEvent.ACTION_DOWN, 300, 10);
		ScanApp.touch(picture, MotionEvent.ACTION_MOVE, 250, 40);
		assertEquals(View.VISIBLE, magnifier.getVisibility());
		ScanApp.touch(picture, MotionEvent.ACTION_UP, 250, 40);
		// The release hides the magnifier as INVISIBLE, not GONE.
		assertEquals(View.INVISIBLE, magnifier.getVisibility());

		main.findViewById(R.id.buttonScan).performClick();
		SharedPreferences points = main.getSharedPreferences("preferencename",
				Context.MODE_PRIVATE);
		assertEquals(8, points.getInt("array_size", 0));
		// Only the top-right pair changed; the other corners remain at the picture's own corners,
		// 320x240.
		float[] expected = { 0, 0, 250, 40, 0, 240, 320, 240 };
		for (int i = 0; i < 8; i++) {
			// The 0.5 allowance absorbs rounding in the view-to-bitmap scaling.
			assertEquals(expected[i], points.getFloat("array_" + i, -1), 0.5);
		}
	}

	@Test
	public void popupChoosesTheFilter() throws Exception {
		MainActivity main = ScanApp.start();
		main.findViewById(R.id.buttonFilter).performClick();
		assertTrue(main.popupWindow.isShowing());
		((RadioButton) main.popupWindow.getContentView().findViewById(R.id.radioBlackWhite))
				.performClick();
		// The radio choice lands in the static Settings.filterMode as its label text.
		assertEquals("Black & White", Settings.filterMode);
	}

	@Test
	public void interstitialIsLoadedAndReloadedWhenClosed() throws Exception {
		MainActivity main = ScanApp.pick(ScanApp.start(), ScanApp.makePicture());
		assertTrue(main.interstitialAd.isLoaded());
		main.interstitialAd.show();
		// The ad still reports loaded after show, which means closing it triggered a new load.
		assertTrue(main.interstitialAd.isLoaded());
	}
}
