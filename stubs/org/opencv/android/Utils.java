package org.opencv.android;

import android.graphics.Bitmap;

import java.nio.ByteBuffer;

import org.opencv.core.CvType;
import org.opencv.core.Mat;

/**
 * Stand-in for OpenCV's Android bitmap helpers: converts between an ARGB_8888 Bitmap and an RGBA
 * CV_8UC4 Mat of the same size.
 */
public class Utils {

	public static void bitmapToMat(Bitmap bmp, Mat mat) {
		ByteBuffer pixels = ByteBuffer.allocate(bmp.getByteCount());
		bmp.copyPixelsToBuffer(pixels);
		mat.create(bmp.getHeight(), bmp.getWidth(), CvType.CV_8UC4);
		mat.put(0, 0, pixels.array());
	}

	/**
	 * Writes into the bitmap even when it is immutable, as Android's does.
	 */
	public static void matToBitmap(Mat mat, Bitmap bmp) {
		// Copies raw bytes with no size or type check, whereas OpenCV's own converts CV_8UC1 and
		// CV_8UC3 mats to RGBA.
		byte[] pixels = new byte[(int) (mat.total() * mat.channels())];
		mat.get(0, 0, pixels);
		bmp.copyPixelsFromBuffer(ByteBuffer.wrap(pixels));
	}
}
