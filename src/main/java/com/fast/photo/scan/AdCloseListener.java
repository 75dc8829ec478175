package com.fast.photo.scan;

import com.google.android.gms.ads.AdListener;

class AdCloseListener extends AdListener {
	final MainActivity activity;

	AdCloseListener(MainActivity activity) {
		this.activity = activity;
	}

	/**
	 * Requests a fresh ad through loadAd each time the ad is closed.
	 */
	@Override
	public void onAdClosed() {
		activity.loadAd();
	}
}
