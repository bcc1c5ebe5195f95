/*
 * Robolectric tests of the browser screen reached by tapping a row of the feed list: loading a
 * link, progress, sharing, following and unfollowing a match, and push registration. Each test
 * serves the feed and the follow endpoint from separate loopback servers, and the follow address
 * is put in preferences before any screen opens. Async tasks run inline, and idling the main
 * looper delivers their posted results before the assertions.
 */
package com.welvirix.baseball;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.actionbarsherlock.view.MenuItem;
import com.google.android.gcm.GCMBaseIntentService;
import com.google.android.gcm.GCMRegistrar;
import com.welvirix.baseball.activities.BrowserView;
import com.welvirix.baseball.activities.DetailActivity;
import com.welvirix.baseball.helpers.DatabaseHelper;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import java.net.URLEncoder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class BrowserTest {

	/**
	 * Link of the third feed item, which the feed screen lists as row 0 because it shows items
	 * newest first.
	 */
	private static final String MATCH = "http://127.0.0.1/readMatch/3";

	private LoopbackServer feedServer;
	private LoopbackServer followServer;

	@Before
	public void serveFeed() throws Exception {
		// Running each AsyncTask's background work on the calling thread makes the requests happen
		// during the click; the looper idle that follows then runs their results.
		ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
		feedServer = new LoopbackServer(200, FeedTest.FEED);
		followServer = new LoopbackServer(200, "OK");
		PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
				.putString(BrowserView.FOLLOW_SERVER, followServer.url()).commit();
	}

	@After
	public void stopServers() {
		feedServer.stop();
		followServer.stop();
	}

	/** Opens the feed from the home screen and taps its row at the index, as a user would. */
	private BrowserView openItem(int row) {
		return openItem(FeedTest.openFeed(feedServer.url() + "/league.xml").get(), row);
	}

	private static BrowserView openItem(DetailActivity detail, int row) {
		((ViewGroup) detail.findViewById(R.id.container)).getChildAt(row).performClick();
		BrowserView browser = Robolectric.buildActivity(BrowserView.class, shadowOf(detail).getNextStartedActivity()).setup().get();
		shadowOf(Looper.getMainLooper()).idle();
		return browser;
	}

	private static int followIcon(BrowserView browser) {
		// followItem is private, so it is read by reflection; the resource id its icon was made
		// from tells follow from unfollow.
		MenuItem followItem = ReflectionHelpers.getField(browser, "followItem");
		return shadowOf(followItem.getIcon()).getCreatedFromResId();
	}

	private static boolean followed(Context context) {
		Cursor cursor = new DatabaseHelper(context).getReadableDatabase()
				.rawQuery("SELECT url FROM followingMatches WHERE url = ?", new String[] { MATCH });
		// Exactly one stored row for the match counts as followed.
		boolean followed = cursor.getCount() == 1;
		cursor.close();
		return followed;
	}

	private static void clickFollow(BrowserView browser) {
		shadowOf(browser).clickMenuItem(R.id.menu_item_follow);
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void browserLoadsTheLinkShowsProgressAndSharesTheTitle() throws Exception {
		DetailActivity detail = FeedTest.openFeed(feedServer.url() + "/league.xml").get();
		// Row 2 holds the oldest item, a plain news link, whose screen hides the action bar.
		BrowserView news = openItem(detail, 2);
		WebView webView = (WebView) news.findViewById(R.id.browserweb);
		assertEquals("http://127.0.0.1/news/1", shadowOf(webView).getLastLoadedUrl());
		assertFalse(news.getSupportActionBar().isShowing());
		View progressBar = news.findViewById(R.id.progressBar);
		// The progress bar shows while loading is under 100 and hides at 100.
		shadowOf(webView).getWebChromeClient().onProgressChanged(webView, 50);
		assertEquals(View.VISIBLE, progressBar.getVisibility());
		shadowOf(webView).getWebChromeClient().onProgressChanged(webView, 100);
		assertEquals(View.GONE, progressBar.getVisibility());

		BrowserView match = openItem(detail, 0);
		assertEquals(MATCH, shadowOf((WebView) match.findViewById(R.id.browserweb)).getLastLoadedUrl());
		assertTrue(match.getSupportActionBar().isShowing());
		// The share provider's model is looked up by reflection with a null history file name, to
		// read the intent the screen set on it.
		Object shareModel = ReflectionHelpers.callStaticMethod(Class.forName("com.actionbarsherlock.widget.ActivityChooserModel"),
				"get", ClassParameter.from(Context.class, match), ClassParameter.from(String.class, null));
		Intent share = ReflectionHelpers.callInstanceMethod(shareModel, "getIntent");
		assertEquals(Intent.ACTION_SEND, share.getAction());
		assertEquals("Home 2 - 1 Away\nhttp://share-link.example/footballapp", share.getStringExtra(Intent.EXTRA_TEXT));
	}

	@Test
	public void followPostsTheMatchAndUnfollowReversesIt() throws Exception {
		BrowserView browser = openItem(0);
		assertEquals(R.drawable.ic_action_follow, followIcon(browser));
		clickFollow(browser);
		// Following asks for confirmation first; the positive button sends the request.
		ShadowAlertDialog.getLatestAlertDialog().getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();

		String device = GCMRegistrar.getRegistrationId(browser);
		// The follow server records path and body: the device's push id, the url-encoded match,
		// the package name and d=0 for follow.
		assertEquals("/apiFootballScores/addDeviceToMatchAndroid.php device=" + device + "&match=" + URLEncoder.encode(MATCH, "UTF-8")
				+ "&appname=com.welvirix.baseball&d=0", followServer.requests.get(0));
		assertTrue(followed(browser));
		assertEquals(R.drawable.ic_action_unfollow, followIcon(browser));

		clickFollow(browser);
		// The second click sends the same request with d=1 and removes the stored row.
		assertTrue(followServer.requests.get(1).endsWith("&d=1"));
		assertFalse(followed(browser));
		assertEquals(R.drawable.ic_action_follow, followIcon(browser));
	}

	@Test
	public void failedFollowLeavesTheMatchUnfollowed() {
		BrowserView browser = openItem(0);
		// A stopped server refuses the post, and the match must then stay unfollowed with the
		// follow icon.
		followServer.stop();
		clickFollow(browser);
		ShadowAlertDialog.getLatestAlertDialog().getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(followed(browser));
		assertEquals(R.drawable.ic_action_follow, followIcon(browser));
	}

	@Test
	public void browserRegistersForPushWhenItHasNoId() {
		// Nothing is registered before the first browser screen opens.
		assertEquals("", GCMRegistrar.getRegistrationId(RuntimeEnvironment.getApplication()));
		BrowserView browser = openItem(0);
		String regId = GCMRegistrar.getRegistrationId(browser);
		// Opening the screen stores an id of 36 characters and starts the registration service
		// intent carrying that same id.
		assertEquals(36, regId.length());
		Intent registration = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
		assertEquals(GCMBaseIntentService.ACTION_REGISTRATION, registration.getAction());
		assertEquals(GCMIntentService.class.getName(), registration.getComponent().getClassName());
		assertEquals(regId, registration.getStringExtra(GCMBaseIntentService.EXTRA_REGISTRATION_ID));
		// A second screen with an id already stored must keep it rather than make a new one.
		Robolectric.buildActivity(BrowserView.class, browser.getIntent()).setup();
		assertEquals(regId, GCMRegistrar.getRegistrationId(browser));
	}
}
