/*
 * Stand-in for the Google Mobile Ads SDK, which is an ad service and is not rebuilt here: nothing
 * ever loads, and an ad view stays empty.
 */
package com.google.android.gms.ads;

import android.content.Context;

public final class InterstitialAd {

	public InterstitialAd(Context context) {
	}

	public void setAdUnitId(String adUnitId) {
	}

	public void loadAd(AdRequest request) {
	}

	/**
	 * Never true here, unlike the SDK.
	 */
	public boolean isLoaded() {
		return false;
	}

	public void show() {
	}
}
