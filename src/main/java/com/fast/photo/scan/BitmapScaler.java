/*
 * Scales a bitmap into a new ARGB_8888 bitmap by drawing one rectangle of the source onto one
 * rectangle of the output. The two rect helpers divide the work by mode. CROP cuts a centered part
 * of the image with the target's aspect and fills the whole target. FIT draws the whole image into
 * the largest box with the image's own aspect that fits inside the target.
 */
package com.fast.photo.scan;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;

public class BitmapScaler {

	/**
	 * The returned bitmap takes the destination rect's size, so FIT can return a bitmap smaller
	 * than the target on one side instead of padding it.
	 */
	public static Bitmap scaleBitmap(Bitmap bitmapToScale, int newWidth,
			int newHeight, ScaleMode scaleMode) {
		Rect srcRect = getSourceRect(bitmapToScale.getWidth(),
				bitmapToScale.getHeight(), newWidth, newHeight, scaleMode);
		Rect dstRect = getTargetRect(bitmapToScale.getWidth(),
				bitmapToScale.getHeight(), newWidth, newHeight, scaleMode);
		Bitmap scaledBitmap = Bitmap.createBitmap(dstRect.width(),
				dstRect.height(), Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(scaledBitmap);
		canvas.drawBitmap(bitmapToScale, srcRect, dstRect, new Paint(
				Paint.FILTER_BITMAP_FLAG));
		return scaledBitmap;
	}

	public static Rect getSourceRect(int imageWidth, int imageHeight,
			int targetWidth, int targetHeight, ScaleMode mode) {
		if (mode == ScaleMode.CROP) {
			float targetRatio = (float) targetWidth / (float) targetHeight;
			float srcRatio = (float) imageWidth / (float) imageHeight;
			Rect srcRect = null;
			// Example: a 4000x3000 image cropped for a 1000x1000 target is wider than the target,
			// so the rect is 3000 wide and starts at 500, giving 500,0 to 3500,3000.
			if (srcRatio > targetRatio) {
				int srcRectWidth = (int) (imageHeight * targetRatio);
				int srcRectLeft = (imageWidth - srcRectWidth) / 2;
				srcRect = new Rect(srcRectLeft, 0, srcRectLeft + srcRectWidth,
						imageHeight);
			} else {
				int srcRectHeight = (int) ((float) imageWidth / targetRatio);
				int srcRectTop = (imageHeight - srcRectHeight) / 2;
				srcRect = new Rect(0, srcRectTop, imageWidth, srcRectTop
						+ srcRectHeight);
			}
			return srcRect;

		} else {
			return new Rect(0, 0, imageWidth, imageHeight);
		}
	}

	public static Rect getTargetRect(int imageWidth, int imageHeight,
			int targetWidth, int targetHeight, ScaleMode mode) {
		if (mode == ScaleMode.FIT) {
			float targetRatio = (float) targetWidth / (float) targetHeight;
			float srcImgRatio = (float) imageWidth / (float) imageHeight;
			Rect dstRect = null;
			if (srcImgRatio > targetRatio) {
				int targetMirrorHeight = (int) ((float) targetWidth / srcImgRatio);
				dstRect = new Rect(0, 0, targetWidth, targetMirrorHeight);
			} else {
				int targetMirrorWidth = (int) ((float) targetHeight * srcImgRatio);
				dstRect = new Rect(0, 0, targetMirrorWidth, targetHeight);
			}
			return dstRect;
		} else {
			return new Rect(0, 0, targetWidth, targetHeight);
		}
	}

}
