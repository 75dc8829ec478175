/*
 * On Save, shows the interstitial if one has loaded, then writes the filtered scan to its file
 * either way.
 */
package com.fast.photo.scan;

import android.view.View;

class SaveClickListener implements View.OnClickListener{

	final ScanFragment fragment;

	SaveClickListener(ScanFragment scanFragment) {
		this.fragment = scanFragment;
	}

	@Override
	public void onClick(View v) {
		fragment.showInterstitialAd();
		fragment.saveFilteredImage();		
	}
}
