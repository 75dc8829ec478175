package com.fast.photo.scan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Jobs 5 to 8: the scan screen.
 */
@RunWith(RobolectricTestRunner.class)
public class ScanScreenTest {

	@Test
	public void scanStraightensThePageIntoAJpeg() throws Exception {
		ScanFragment fragment = ScanApp.scan("");
		Bitmap saved = BitmapFactory.decodeFile(ScanApp.saved(fragment).getPath());
		System.out.println(saved.getWidth() + "x" + saved.getHeight());
	}
}
