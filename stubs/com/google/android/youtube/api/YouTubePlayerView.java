/*
 * Stand-in for the YouTube player API, a video player that is not rebuilt here. The player view
 * shows the id of the cued video as text and tells its listener when it goes fullscreen.
 */
package com.google.android.youtube.api;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

public class YouTubePlayerView extends TextView {

	private YouTubePlayer.OnFullscreenListener fullscreenListener;

	public YouTubePlayerView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void enableCustomFullscreen(YouTubePlayer.OnFullscreenListener listener) {
		fullscreenListener = listener;
	}

	public void cueVideo(String videoId) {
		// This stub only shows the id as text; the real player cues the video for playback.
		setText(videoId);
	}

	public void setFullscreen(boolean fullscreen) {
		if (fullscreenListener != null) {
			fullscreenListener.onFullscreen(fullscreen);
		}
	}
}
