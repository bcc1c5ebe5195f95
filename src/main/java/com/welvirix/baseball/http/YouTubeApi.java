/*
 * Holds only the callback interface through which a video search reports back.
 */
package com.welvirix.baseball.http;

public class YouTubeApi {

	/**
	 * Told the id of the video found for a page, or the error that stopped the search.
	 */
	public interface YouTubeApiListener {
		void onResult(String videoId);

		void onError(Exception e);
	}
}
