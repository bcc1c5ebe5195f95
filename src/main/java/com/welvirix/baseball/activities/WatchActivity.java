/*
 * Plays one YouTube video whose id arrives in the QUERY extra, and keeps the window's fullscreen
 * flag in step with the player. Fullscreen changes reach doLayout from the player's onFullscreen
 * callback or from a rotation in onConfigurationChanged. The player view is registered in onCreate
 * and unregistered in onDestroy.
 */
package com.welvirix.baseball.activities;

import android.content.res.Configuration;
import android.os.Bundle;
import android.util.Log;
import android.view.WindowManager;

import com.welvirix.baseball.R;
import com.google.android.youtube.api.YouTube;
import com.google.android.youtube.api.YouTubeBaseActivity;
import com.google.android.youtube.api.YouTubePlayer;
import com.google.android.youtube.api.YouTubePlayerView;

public class WatchActivity extends YouTubeBaseActivity implements YouTubePlayer.OnFullscreenListener	{
	
	/**
	 * Intent extra key for the YouTube video id.
	 */
	public static final String QUERY = "query";
	
	private boolean fullscreen;
    private YouTubePlayerView youTubePlayer;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.watch_layout);
		String youtubeDevID = this.getString(R.string.yt_dev_key);
		YouTube.initialize(this, youtubeDevID);
		
		Bundle extras = getIntent().getExtras();
		// Callers must set this extra, because getExtras returns null when the intent has no
		// extras.
		String youtubeid = extras.getString(QUERY);
		Log.i("blank", youtubeid);
        youTubePlayer = (YouTubePlayerView) findViewById(R.id.youtube_view);
        registerPlayerView(youTubePlayer);
        youTubePlayer.enableCustomFullscreen(this);
        // cueVideo loads the video without starting playback.
        youTubePlayer.cueVideo(youtubeid);		
        
	}
	
	@Override
	public void onFullscreen(boolean isFullScreen) {
		fullscreen = isFullScreen;
		doLayout();
	}

	/**
	 * Adds or clears FLAG_FULLSCREEN to match the last state stored in fullscreen.
	 */
	private void doLayout()	{
        if (fullscreen) {
            getWindow().
            addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        } else {
            getWindow().clearFlags(
            WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
	}
	
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		// Landscape means fullscreen, and every other orientation leaves fullscreen.
		boolean isFullScreen = newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE;
		youTubePlayer.setFullscreen(isFullScreen);
		doLayout();
	}

	public void onError(Exception exception) {
		
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		unregisterPlayerView();
	}
}
