/*
 * Only onAdClosed exists here; the library class also has other callbacks, such as onAdLoaded.
 */
package com.google.android.gms.ads;

/**
 * Stand-in for the ad service's listener: told when an interstitial closes.
 */
public abstract class AdListener {

	public void onAdClosed() {
	}
}
