/*
 * Exercises two app paths under Robolectric. The first hands a GCM message intent straight to the
 * app's GCMIntentService, which the GCMBaseIntentService stub routes to onMessage. It then reads
 * the posted notification back through the shadow NotificationManager and follows its pending
 * intent to a BrowserView launch that carries an Item. The second starts WatchActivity with a
 * video id, which the player view stub shows as text. It then rotates to landscape and back,
 * checking the window's fullscreen flag after each change.
 */
package com.welvirix.baseball;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.view.WindowManager;
import android.widget.TextView;

import com.google.android.gcm.GCMBaseIntentService;
import com.welvirix.baseball.activities.BrowserView;
import com.welvirix.baseball.activities.WatchActivity;
import com.welvirix.baseball.model.Item;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PushAndVideoTest {

	@Test
	public void pushMessageNotifiesAndOpensTheMatch() {
		GCMIntentService service = Robolectric.buildService(GCMIntentService.class).create().get();
		// Calling onHandleIntent directly runs the message on the test thread, so the notification
		// is already posted when the assertions run; the action alone picks the onMessage route.
		service.onHandleIntent(new Intent(GCMBaseIntentService.ACTION_MESSAGE).putExtra("title", "Goal!")
				.putExtra("message", "Home 1 - 0 Away").putExtra("match", "http://127.0.0.1/readMatch/3"));

		NotificationManager manager = (NotificationManager) service.getSystemService(Context.NOTIFICATION_SERVICE);
		// get(0) throws if onMessage posted nothing, so a missing notification fails here rather
		// than at an assertion.
		Notification notification = shadowOf(manager).getAllNotifications().get(0);
		assertEquals("Goal!", shadowOf(notification).getContentTitle().toString());
		assertEquals("Home 1 - 0 Away", shadowOf(notification).getContentText().toString());
		// getSavedIntent gives the Intent the PendingIntent was built from, so the target activity
		// and its extras can be checked without firing it.
		Intent open = shadowOf(notification.contentIntent).getSavedIntent();
		assertEquals(BrowserView.class.getName(), open.getComponent().getClassName());
		Item item = open.getParcelableExtra("item");
		assertEquals("http://127.0.0.1/readMatch/3", item.getLink());
		// An item opened from a push takes the app's live string as its description, not the
		// message text.
		assertEquals(service.getString(R.string.live), item.getDescription());
	}

	@Test
	public void videoIsCuedAndGoesFullscreenInLandscape() {
		ActivityController<WatchActivity> controller = Robolectric.buildActivity(WatchActivity.class,
				new Intent(RuntimeEnvironment.getApplication(), WatchActivity.class).putExtra(WatchActivity.QUERY, "dQw4w9WgXcQ")).setup();
		WatchActivity watch = controller.get();
		assertEquals("dQw4w9WgXcQ", ((TextView) watch.findViewById(R.id.youtube_view)).getText().toString());

		RuntimeEnvironment.setQualifiers("+land");
		controller.configurationChange(new Configuration(watch.getResources().getConfiguration()));
		// Robolectric recreates the activity on a configuration change unless it declares that it
		// handles the change, so the same instance shows WatchActivity handles rotation in place.
		assertTrue(controller.get() == watch);
		// The mask keeps only the fullscreen bit, so the result is the flag itself when set and 0
		// when cleared, as the portrait check below expects.
		assertEquals(WindowManager.LayoutParams.FLAG_FULLSCREEN, watch.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN);

		RuntimeEnvironment.setQualifiers("+port");
		controller.configurationChange(new Configuration(watch.getResources().getConfiguration()));
		assertEquals(0, watch.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN);
	}
}
