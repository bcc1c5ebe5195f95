/*
 * Stand-in for the YouTube player API, a video player that is not rebuilt here. The player view
 * shows the id of the cued video as text and tells its listener when it goes fullscreen.
 */
package com.google.android.youtube.api;

import android.content.Intent;
import android.net.Uri;

public final class YouTubeIntents {

	private YouTubeIntents() {
	}

	public static Intent createPlayVideoIntentWithOptions(String videoId, boolean fullscreen, boolean finishOnEnd) {
		return new Intent(Intent.ACTION_VIEW, Uri.parse("vnd.youtube:" + videoId))
				.putExtra("force_fullscreen", fullscreen)
				.putExtra("finish_on_ended", finishOnEnd);
	}
}
