/*
 * Posted to the UI thread by TimerThread. It hides slideView, grows cutImageView from 70% to full
 * size over one second about its top-left corner, and shows finalBitmap with the filter named in
 * Settings.filterMode. Every branch ends by calling showInterstitial, so the ad follows the
 * preview whichever filter is chosen.
 */
package com.fast.photo.scan;

import android.view.View;
import android.view.animation.ScaleAnimation;

class ImageUpdateRunnable implements Runnable {
	final TimerThread timerThread;

	ImageUpdateRunnable(TimerThread timerThread) {
		this.timerThread = timerThread;
	}

	@Override
	public void run() {
		timerThread.activity.slideView.setVisibility(View.GONE);
		
		ScaleAnimation scale = new ScaleAnimation(0.7f, 1.0f, 0.7f, 1.0f);
		scale.setDuration(1000);
		
		timerThread.activity.cutImageView.startAnimation(scale);

		// "Automatic" and any unmatched label show finalBitmap unchanged; "Enahance" uses
		// applyContrast with 50.0, and "Black & White" uses toGrayscale.
		if (Settings.filterMode.equals("Automatic")) {
			timerThread.activity.cutImageView
					.setImageBitmap(timerThread.activity.finalBitmap);
			timerThread.activity.showInterstitial();
		} else if (Settings.filterMode.equals("Enahance")) {
			timerThread.activity.cutImageView.setImageBitmap(timerThread.activity.applyContrast(
					timerThread.activity.finalBitmap, 50.0));
			timerThread.activity.showInterstitial();
		} else if (Settings.filterMode.equals("Black & White")) {
			timerThread.activity.cutImageView.setImageBitmap(timerThread.activity
					.toGrayscale(timerThread.activity.finalBitmap));
			timerThread.activity.showInterstitial();
		} else {
			timerThread.activity.cutImageView
					.setImageBitmap(timerThread.activity.finalBitmap);
			timerThread.activity.showInterstitial();
		}
	}
}
