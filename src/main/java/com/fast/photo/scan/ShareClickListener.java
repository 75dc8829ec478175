/*
 * On Share, shows the interstitial if one has loaded, then shares the filtered scan either way.
 */
package com.fast.photo.scan;

import android.view.View;

class ShareClickListener implements View.OnClickListener{

	final ScanFragment fragment;

	ShareClickListener(ScanFragment scanFragment) {
		this.fragment = scanFragment;
	}

	@Override
	public void onClick(View v) {
		fragment.showInterstitialAd();
		fragment.shareImage();	
	}
}
