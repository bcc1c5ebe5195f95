/*
 * Stand-in for the Google Mobile Ads SDK, which is an ad service and is not rebuilt here: nothing
 * ever loads, and an ad view stays empty.
 */
package com.google.android.gms.ads;

public final class AdRequest {

	private AdRequest() {
	}

	public static final class Builder {
		public AdRequest build() {
			return new AdRequest();
		}
	}
}
