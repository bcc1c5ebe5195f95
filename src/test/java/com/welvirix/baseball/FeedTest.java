/*
 * Robolectric tests of the feed screen opened from the home list: listing items, keeping them
 * across recreation, the failure dialog, malformed XML and opening an item in the browser.
 * openFeed and row are shared with BrowserTest. Each test starts its own loopback server, and the
 * @After step stops it.
 */
package com.welvirix.baseball;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.welvirix.baseball.activities.BrowserView;
import com.welvirix.baseball.activities.DetailActivity;
import com.welvirix.baseball.model.Item;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class FeedTest {

	/**
	 * Three items in oldest-first order, the second with an empty title, so tests can check the
	 * reversed listing and the untitled fallback.
	 */
	static final String FEED = "<?xml version=\"1.0\" encoding=\"UTF-8\"?><rss><channel><title>League</title>"
			+ "<item><title>Old news</title><link>http://127.0.0.1/news/1</link><description>First item</description></item>"
			+ "<item><title></title><link>http://127.0.0.1/news/2</link><description>Untitled item</description></item>"
			+ "<item><title>Home 2 - 1 Away</title><link>http://127.0.0.1/readMatch/3</link><description>Full time</description></item>"
			+ "</channel></rss>";

	private LoopbackServer server;

	@Before
	public void runTasksInOrder() {
		ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
	}

	@After
	public void stopServer() {
		if (server != null) {
			server.stop();
		}
	}

	static ActivityController<DetailActivity> openFeed(String url) {
		// Goes through the real home screen to get the intent, then idles the looper so the feed
		// load's result is on screen before returning.
		ActivityController<DetailActivity> controller = Robolectric.buildActivity(DetailActivity.class, HomeTest.openCompetition(url)).setup();
		shadowOf(Looper.getMainLooper()).idle();
		return controller;
	}

	static String row(DetailActivity detail, int index) {
		View row = ((ViewGroup) detail.findViewById(R.id.container)).getChildAt(index);
		TextView description = row.findViewById(R.id.item_description);
		// Formats a row as title|description, with an empty description part when that view is
		// hidden.
		return ((TextView) row.findViewById(R.id.item_title)).getText() + "|"
				+ (description.getVisibility() == View.VISIBLE ? description.getText() : "");
	}

	@Test
	public void feedListsItemsNewestFirstAndKeepsThemOnRotation() throws Exception {
		server = new LoopbackServer(200, FEED);
		ActivityController<DetailActivity> controller = openFeed(server.url() + "/league.xml");
		assertEquals("Champions League", ((TextView) controller.get().findViewById(R.id.details_title)).getText().toString());
		// The screen lists items newest first: the third feed item is row 0 and the first is row
		// 2.
		assertEquals("Home 2 - 1 Away|Full time", row(controller.get(), 0));
		// With an empty title the row shows the description as its title and hides the description
		// view.
		assertEquals("Untitled item|", row(controller.get(), 1));
		assertEquals("Old news|First item", row(controller.get(), 2));

		controller.recreate();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(3, ((ViewGroup) controller.get().findViewById(R.id.container)).getChildCount());
		assertEquals("Home 2 - 1 Away|Full time", row(controller.get(), 0));
		// One request after recreate shows that the new screen reuses the loaded items instead of
		// fetching again.
		assertEquals(1, server.requests.size());
	}

	@Test
	public void rotationWhileTheFeedLoadsLoadsItInTheNewScreen() throws Exception {
		server = new LoopbackServer(200, FEED);
		List<Runnable> loads = new ArrayList<>();
		// Collecting tasks instead of running them holds the load until after recreate, so its
		// result must reach the new screen.
		ShadowPausedAsyncTask.overrideExecutor(loads::add);
		ActivityController<DetailActivity> controller = Robolectric.buildActivity(DetailActivity.class, HomeTest.openCompetition(server.url() + "/league.xml")).setup();
		controller.recreate();
		loads.forEach(Runnable::run);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("Home 2 - 1 Away|Full time", row(controller.get(), 0));
	}

	@Test
	public void failedFeedShowsTheDialogWhoseCloseFinishes() throws Exception {
		server = new LoopbackServer(404, "missing");
		assertDialogCloses(openFeed(server.url() + "/league.xml").get());
		// Stopping the server turns the 404 case into a refused connection; both must show the
		// same dialog.
		server.stop();
		// Clears recorded dialogs so getLatestDialog returns the one from the second attempt.
		ShadowDialog.reset();
		assertDialogCloses(openFeed(server.url() + "/league.xml").get());
	}

	private static void assertDialogCloses(DetailActivity detail) {
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(dialog.isShowing());
		assertEquals(detail.getString(R.string.network_info), ((TextView) dialog.findViewById(R.id.dialog_title)).getText().toString());
		assertEquals(detail.getString(R.string.no_connection), ((TextView) dialog.findViewById(R.id.dialog_message)).getText().toString());
		// The button leaves closing to the screen, which must finish itself.
		dialog.findViewById(R.id.dialog_button).performClick();
		assertTrue(detail.isFinishing());
	}

	@Test
	public void malformedFeedListsNothingAndShowsNoDialog() throws Exception {
		// The item is never closed, so parsing fails; the screen must show no rows and no dialog.
		server = new LoopbackServer(200, "<rss><channel><item><title>Broken</item>");
		DetailActivity detail = openFeed(server.url() + "/league.xml").get();
		assertEquals(0, ((ViewGroup) detail.findViewById(R.id.container)).getChildCount());
		assertNull(ShadowDialog.getLatestDialog());
	}

	@Test
	public void tappingAFeedRowOpensTheBrowserOnThatItem() throws Exception {
		server = new LoopbackServer(200, FEED);
		DetailActivity detail = openFeed(server.url() + "/league.xml").get();
		((ViewGroup) detail.findViewById(R.id.container)).getChildAt(2).performClick();
		Intent intent = shadowOf(detail).getNextStartedActivity();
		assertEquals(BrowserView.class.getName(), intent.getComponent().getClassName());
		// The row's title and its parcelled Item both travel in the intent.
		assertEquals("Old news", intent.getStringExtra("title"));
		assertEquals("http://127.0.0.1/news/1", ((Item) intent.getParcelableExtra("item")).getLink());
	}
}
