/*
 * Decides at each app start whether to show a three-button rating prompt, reading and writing the
 * default shared preferences. The Rate button opens the app's store page. Rate and No thanks both
 * set the stop flag, while Later leaves it unset so the prompt returns at the next qualifying
 * start.
 */
package com.welvirix.baseball;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.preference.PreferenceManager;

/**
 * Asks the user to rate the app once the launch count that MainActivity stores reaches
 * LAUNCHES_UNTIL_PROMPT, at each start until the user rates it or declines.
 */
public class AppRater {

	private static final int LAUNCHES_UNTIL_PROMPT = 5;
	private static final String DONT_SHOW_AGAIN = "rateDontShowAgain";

	public static void app_launched(final Context context) {
		final SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
		// A missing count reads as 1, so with a threshold of 5 the prompt needs a stored count of
		// at least 5; once the flag is set it is skipped for good.
		if (preferences.getBoolean(DONT_SHOW_AGAIN, false)
				|| preferences.getInt("startTimes", 1) < LAUNCHES_UNTIL_PROMPT) {
			return;
		}
		DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				if (which == DialogInterface.BUTTON_POSITIVE) {
					context.startActivity(new Intent(Intent.ACTION_VIEW,
							Uri.parse("market://details?id=" + context.getPackageName())));
				}
				// Later is the neutral button, so it alone writes nothing and the prompt comes
				// back next start.
				if (which != DialogInterface.BUTTON_NEUTRAL) {
					preferences.edit().putBoolean(DONT_SHOW_AGAIN, true).commit();
				}
				dialog.dismiss();
			}
		};
		new AlertDialog.Builder(context)
				.setTitle("Rate " + context.getString(R.string.app_name))
				.setMessage("If you enjoy " + context.getString(R.string.app_name)
						+ ", please take a moment to rate it. Thanks for your support!")
				.setPositiveButton("Rate", listener)
				.setNeutralButton("Later", listener)
				.setNegativeButton("No thanks", listener)
				.show();
	}
}
