package com.welvirix.baseball;

public final class BuildConfig {
	public final static boolean DEBUG = false;
}
