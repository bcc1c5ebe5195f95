/*
 * Immutable pair built by HttpRequester; the body is null when the request failed with an
 * IOException, so check the code before reading the body.
 */
package com.welvirix.baseball.http;

/**
 * The status code and body of an HTTP answer; the code is -1 when no answer came.
 */
public class ResponseObject {

	private final int responseCode;
	private final String responseBody;

	public ResponseObject(int responseCode, String responseBody) {
		this.responseCode = responseCode;
		this.responseBody = responseBody;
	}

	public int getResponseCode() {
		return responseCode;
	}

	public String getResponseBody() {
		return responseBody;
	}
}
