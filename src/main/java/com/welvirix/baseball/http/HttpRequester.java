/*
 * Performs a blocking GET and returns its status code and whole body decoded as UTF-8,
 * disconnecting whenever a connection was opened.
 */
package com.welvirix.baseball.http;

import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class HttpRequester {

	/**
	 * GETs the url. A failed connection gives a ResponseObject with code -1 and no body.
	 */
	public static ResponseObject requestGet(String url, Context context) {
		HttpURLConnection connection = null;
		try {
			connection = (HttpURLConnection) new URL(url).openConnection();
			int code = connection.getResponseCode();
			// Codes of 400 and up are read from the error stream, so a 404 still yields its body;
			// a null stream leaves the body empty.
			InputStream in = code < 400 ? connection.getInputStream() : connection.getErrorStream();
			ByteArrayOutputStream body = new ByteArrayOutputStream();
			byte[] buffer = new byte[4096];
			for (int n; in != null && (n = in.read(buffer)) != -1;) {
				body.write(buffer, 0, n);
			}
			return new ResponseObject(code, body.toString("UTF-8"));
		} catch (IOException e) {
			return new ResponseObject(-1, null);
		} finally {
			if (connection != null) {
				connection.disconnect();
			}
		}
	}
}
