/*
 * Robolectric tests of app start and the home list of competitions: the splash screen handing over
 * to the home screen, database setup from the script, the list's rows, the launch count and rating
 * prompt, and reordering after a tap. start and openCompetition are the entry points other test
 * classes use to reach the feed and browser screens.
 */
package com.welvirix.baseball;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.android.gms.ads.AdView;
import com.welvirix.baseball.activities.DetailActivity;
import com.welvirix.baseball.activities.MainActivity;
import com.welvirix.baseball.helpers.DatabaseHelper;
import com.welvirix.baseball.model.FeedEntry;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class HomeTest {

	/** Starts the app from its launcher activity and returns the home screen it opens. */
	static ActivityController<MainActivity> start() {
		SplashScreen splash = Robolectric.buildActivity(SplashScreen.class).setup().get();
		// The splash screen must finish and start the home screen; the returned controller is
		// built from that exact intent.
		assertTrue(splash.isFinishing());
		Intent next = shadowOf(splash).getNextStartedActivity();
		assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
		return Robolectric.buildActivity(MainActivity.class, next).setup();
	}

	/** Points the Champions League row at the url, starts the app and taps that row. */
	static Intent openCompetition(String url) {
		ActivityController<MainActivity> controller = start();
		SQLiteDatabase db = new DatabaseHelper(controller.get()).getWritableDatabase();
		// Rewrites the stored url so the feed loads from a loopback server; pause and resume make
		// the home screen reread the table.
		db.execSQL("UPDATE feed SET url = ? WHERE title = ?", new Object[] { url, "Champions League" });
		db.close();
		controller.pause().resume();
		((ViewGroup) controller.get().findViewById(R.id.container)).getChildAt(3).performClick();
		// Row 3 is Champions League in a fresh list, as the tap test asserts; the started intent
		// is returned without launching it.
		return shadowOf(controller.get()).getNextStartedActivity();
	}

	static List<String> rows(MainActivity home) {
		ViewGroup container = home.findViewById(R.id.container);
		List<String> rows = new ArrayList<String>();
		for (int i = 0; i < container.getChildCount(); i++) {
			TextView name = container.getChildAt(i).findViewById(R.id.item_name);
			// Header rows have no name view and are recorded as header.
			rows.add(name == null ? "header" : name.getText().toString());
		}
		return rows;
	}

	@Test
	public void startPreparesTheDatabaseFromTheScriptEvenWhenItRunsAgain() {
		start();
		SQLiteDatabase db = new DatabaseHelper(RuntimeEnvironment.getApplication()).getWritableDatabase();
		// Running the upgrade from version 10 to 11 again must leave one news feed row, nine rows
		// in all and no followed matches, so the script can run twice without duplicates.
		new DatabaseHelper(RuntimeEnvironment.getApplication()).onUpgrade(db, 10, 11);
		assertEquals(1, DatabaseUtils.queryNumEntries(db, "feed", "url = ?",
				new String[] { "http://www.news-feed.example/apiFootballScores/readNews.php" }));
		assertEquals(9, DatabaseUtils.queryNumEntries(db, "feed"));
		assertEquals(0, DatabaseUtils.queryNumEntries(db, "followingMatches"));
	}

	@Test
	public void homeListsCompetitionsWithFlagsAlternatingRowsAndAnAdView() {
		MainActivity home = start().get();
		List<String> rows = rows(home);
		assertEquals("header", rows.get(0));
		// Ten children with the header first.
		assertEquals(10, rows.size());
		assertTrue(rows.contains("Live scores"));
		ViewGroup container = home.findViewById(R.id.container);
		ImageView flag = container.getChildAt(1).findViewById(R.id.item_flag);
		assertTrue(((BitmapDrawable) flag.getDrawable()).getBitmap().getWidth() > 0);
		// Rows 1 and 2 must differ in color, so neighbouring rows alternate backgrounds.
		assertNotEquals(((ColorDrawable) container.getChildAt(1).getBackground()).getColor(),
				((ColorDrawable) container.getChildAt(2).getBackground()).getColor());
		assertTrue(((ViewGroup) home.findViewById(R.id.advLayout)).getChildAt(0) instanceof AdView);
	}

	@Test
	public void eachStartCountsAndTheRaterAsksAtTheSetCount() {
		SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
		start();
		// After one start the stored count is 2, below the prompt threshold, so no dialog shows.
		assertEquals(2, preferences.getInt("startTimes", 0));
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
		// From 4 the next start counts to 5 and the prompt shows.
		preferences.edit().putInt("startTimes", 4).commit();

		start();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(dialog.isShowing());
		// Later leaves the flag unset, so the start at 6 asks again.
		dialog.getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		ShadowAlertDialog.reset();
		MainActivity home = start().get();
		dialog = ShadowAlertDialog.getLatestAlertDialog();
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		// Rate opens the store page for this package and sets the flag, so the start at 7 shows
		// nothing while the count still grows.
		Intent store = shadowOf(home).getNextStartedActivity();
		assertEquals("market://details?id=com.welvirix.baseball", store.getDataString());
		ShadowAlertDialog.reset();
		start();
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
		assertEquals(7, preferences.getInt("startTimes", 0));

		// Clearing the preferences drops the flag; from 9 the next start asks, and No thanks also
		// stops the prompt.
		preferences.edit().clear().putInt("startTimes", 9).commit();
		start();
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		ShadowAlertDialog.reset();
		start();
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
	}

	@Test
	public void tappingARowOpensItsFeedAndMovesItToTheTop() {
		ActivityController<MainActivity> controller = start();
		MainActivity home = controller.get();
		ViewGroup container = home.findViewById(R.id.container);
		View row = container.getChildAt(3);
		assertEquals("Champions League", ((TextView) row.findViewById(R.id.item_name)).getText().toString());
		row.performClick();

		Intent intent = shadowOf(home).getNextStartedActivity();
		assertEquals(DetailActivity.class.getName(), intent.getComponent().getClassName());
		FeedEntry entry = intent.getParcelableExtra("entry");
		// The tapped row's FeedEntry travels in the entry extra with that row's feed url.
		assertEquals("http://www.news-feed.example/apiFootballScores/readLeague.php?id=championsleague", entry.getUrl());

		// Pause and resume reload the list: the tapped competition now comes first, above the
		// header, and appears nowhere else, still with its flag.
		controller.pause().resume();
		List<String> rows = rows(home);
		assertEquals("Champions League", rows.get(0));
		assertEquals("header", rows.get(1));
		assertFalse(rows.subList(2, rows.size()).contains("Champions League"));
		assertNotNull(((ImageView) container.getChildAt(0).findViewById(R.id.item_flag)).getDrawable());
	}
}
