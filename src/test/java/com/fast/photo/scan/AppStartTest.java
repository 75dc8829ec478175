/*
 * Launches the app through the splash and collects the text of every visible TextView on the main
 * window. It then checks the Gallery button and the Gallery and Filter labels.
 */
package com.fast.photo.scan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The launch from the splash to the main screen; also the README's start command, which prints
 * the screen the app reaches.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

	@Test
	public void splashOpensTheMainScreen() throws Exception {
		MainActivity main = ScanApp.start();
		List<String> texts = new ArrayList<>();
		collectTexts(main.getWindow().getDecorView(), texts);
		// Prints one line: the activity's simple class name followed by the collected texts in
		// layout order.
		System.out.println("Screen: " + main.getClass().getSimpleName() + " " + texts);
		assertEquals(View.VISIBLE, main.findViewById(R.id.buttonGallery).getVisibility());
		assertTrue(texts.contains("Gallery"));
		assertTrue(texts.contains("Filter"));
	}

	private static void collectTexts(View view, List<String> texts) {
		// A view that is not VISIBLE is skipped together with all its children, so hidden labels
		// never reach the list.
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		// Buttons extend TextView, so their labels are collected here as well.
		if (view instanceof TextView) {
			texts.add(((TextView) view).getText().toString());
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				collectTexts(((ViewGroup) view).getChildAt(i), texts);
			}
		}
	}
}
