/*
 * Resolves the app's launcher activity from the manifest, starts it, and then starts the activity
 * it launched in turn, treating that one as the home screen. It prints one line per child of the
 * home screen's container: the row's item name, or a choose-a-competition separator for rows that
 * have no item_name view. Nothing is asserted, so it fails only when a step finds nothing, such as
 * no launcher entry or no started activity.
 */
package com.welvirix.baseball;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the app as a launcher would and prints what the home screen lists:
 * mvn -q test -Dtest=StartApp
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

	@Test
	public void start() throws Exception {
		Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
				.setPackage(RuntimeEnvironment.getApplication().getPackageName());
		ResolveInfo launcher = RuntimeEnvironment.getApplication().getPackageManager().queryIntentActivities(launch, 0).get(0);
		Class<? extends Activity> splash = Class.forName(launcher.activityInfo.name).asSubclass(Activity.class);
		Activity activity = Robolectric.buildActivity(splash, launch).setup().get();
		// This is null if the splash activity started nothing, and the next line then throws.
		Intent next = shadowOf(activity).getNextStartedActivity();
		System.out.println(launcher.activityInfo.name + " started " + next.getComponent().getClassName());
		Activity home = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup().get();
		ViewGroup container = home.findViewById(R.id.container);
		for (int i = 0; i < container.getChildCount(); i++) {
			TextView name = container.getChildAt(i).findViewById(R.id.item_name);
			System.out.println(name != null ? "  " + name.getText() : "-- " + home.getString(R.string.choose_a_competition) + " --");
		}
	}
}
