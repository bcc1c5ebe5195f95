/*
 * Turns each incoming push message into a status-bar notification that opens the match in
 * BrowserView, then plays the default notification sound. onMessage reads the title, message and
 * match extras and hands them to createNotification; the registration and error callbacks only
 * log.
 */
package com.welvirix.baseball;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.net.Uri;
import android.support.v4.app.NotificationCompat;
import android.util.Log;

import com.welvirix.baseball.activities.BrowserView;
import com.welvirix.baseball.model.Item;
import com.google.android.gcm.GCMBaseIntentService;

public class GCMIntentService extends GCMBaseIntentService {

	public GCMIntentService() {
		super("YOUR_GCM_SENDER_ID");
		Log.i("GCMIntentService","con");
	}
	
	
	@Override
	protected void onError(Context context, String errorId) {
		Log.i("GCMIntentService","2");
	}

	@Override
	protected void onMessage(Context context, Intent intent) {
		Log.i("GCMIntentService","onMessage function");
		String title = intent.getExtras().getString("title");
		String message = intent.getExtras().getString("message");
		String match = intent.getExtras().getString("match");
		// match must be non-null, since createNotification hashes it for the notification id.
		createNotification(context, title, message,match);
		
		
		
	}
	public void createNotification(Context context,String title,String message,String match) {
	    // Prepare intent which is triggered if the
	    // notification is selected
		@SuppressWarnings("deprecation")
		NotificationCompat.Builder builder = new NotificationCompat.Builder(context);
		builder.setContentTitle(title);
		builder.setContentText(message);
		builder.setSmallIcon(R.drawable.ic_stat_football);
		builder.setAutoCancel(true);
		
		Intent intent = new Intent(this, BrowserView.class);
		Item item = new Item();
		item.setLink(match);
		item.setTitle(title);
		item.setDescription(context.getString(R.string.live));
		intent.putExtra("item", item);
		intent.putExtra("title", title);
		// SINGLE_TOP lets a BrowserView already on top receive this intent through onNewIntent
		// instead of stacking another copy.
		intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
	    // The link's hash as request code gives each match its own PendingIntent, and
	    // FLAG_UPDATE_CURRENT refreshes its extras when that match notifies again.
	    PendingIntent pIntent = PendingIntent.getActivity(context,
	    		item.getLink().hashCode(), intent,
                PendingIntent.FLAG_UPDATE_CURRENT);
	
	    builder.setContentIntent(pIntent);
	    NotificationManager notificationManager = (NotificationManager) context
	    	.getSystemService(Context.NOTIFICATION_SERVICE);
	    // Keying on the match hash makes a later message for the same match replace the earlier
	    // notification.
	    notificationManager.notify(match.hashCode(),builder.getNotification());
	    
	    // Any exception from ringtone lookup or playback is swallowed; the notification is already
	    // posted.
	    try {
	        Uri notification = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
	        Ringtone r = RingtoneManager.getRingtone(context, notification);
	        r.play();
	    } catch (Exception e) {}
	}
	@Override
	protected void onRegistered(Context context, String registrationId) {
		Log.i("GCMIntentService","4");
	}

	@Override
	protected void onUnregistered(Context context, String registrationId) {
		Log.i("GCMIntentService","5");
	}

}
