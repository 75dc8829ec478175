/*
 * Shows a filter preview for the fragment held by owner. It hides slideView, grows imageCut from
 * 70% to full size over one second, fits scanBitmap to the display size and shows it with the
 * filter named in Settings.filterMode. The fitted bitmap replaces fragment.scanBitmap, so any
 * later read of that field sees the reduced copy. Because it touches views, it has to run on the
 * main thread.
 */
package com.fast.photo.scan;

import android.graphics.Point;
import android.view.Display;
import android.view.View;
import android.view.animation.ScaleAnimation;

class FilterPreviewRunnable implements Runnable {
	final HideTimerThread owner;

	FilterPreviewRunnable(HideTimerThread owner) {
		this.owner = owner;
	}

	@Override
	public void run() {
		owner.fragment.slideView.setVisibility(View.GONE);

		// With no pivot given, the scale runs about the view's top-left corner, so the image grows
		// out from there.
		ScaleAnimation scale = new ScaleAnimation(0.7f, 1.0f, 0.7f, 1.0f);
		scale.setDuration(1000);

		owner.fragment.imageCut.startAnimation(scale);

		Display display = owner.fragment.getActivity().getWindowManager()
				.getDefaultDisplay();

		Point size = new Point();
		display.getSize(size);

		int width = size.x;
		int height = size.y;

		owner.fragment.scanBitmap = BitmapScaler.scaleBitmap(owner.fragment.scanBitmap, width,
				height, ScaleMode.FIT);

		// "Automatic" and any label other than the three compared show the fitted bitmap
		// unchanged; "Enahance" adds contrast 50.0 through adjustContrast.
		if (Settings.filterMode.equals("Automatic")) {
			owner.fragment.imageCut.setImageBitmap(owner.fragment.scanBitmap);
		} else if (Settings.filterMode.equals("Enahance")) {
			owner.fragment.imageCut.setImageBitmap(owner.fragment.adjustContrast(
					owner.fragment.scanBitmap, 50.0));
		} else if (Settings.filterMode.equals("Black & White")) {
			owner.fragment.imageCut.setImageBitmap(owner.fragment
					.toGrayscale(owner.fragment.scanBitmap));
		} else {
			owner.fragment.imageCut.setImageBitmap(owner.fragment.scanBitmap);
		}
	}
}
