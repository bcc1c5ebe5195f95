/*
 * Stand-in for the YouTube player API, a video player that is not rebuilt here. The player view
 * shows the id of the cued video as text and tells its listener when it goes fullscreen.
 */
package com.google.android.youtube.api;

import android.content.Context;

public final class YouTube {

	private YouTube() {
	}

	public static void initialize(Context context, String developerKey) {
	}
}
