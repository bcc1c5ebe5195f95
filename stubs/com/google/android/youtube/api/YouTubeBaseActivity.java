/*
 * Stand-in for the YouTube player API, a video player that is not rebuilt here. The player view
 * shows the id of the cued video as text and tells its listener when it goes fullscreen.
 */
package com.google.android.youtube.api;

import android.app.Activity;

public class YouTubeBaseActivity extends Activity {

	private YouTubePlayerView playerView;

	public void registerPlayerView(YouTubePlayerView playerView) {
		this.playerView = playerView;
	}

	public void unregisterPlayerView() {
		playerView = null;
	}
}
