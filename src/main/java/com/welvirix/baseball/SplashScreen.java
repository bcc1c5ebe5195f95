/*
 * Startup activity that prepares the local database through DatabaseHelper and closes it, then
 * launches MainActivity and finishes so back navigation skips it.
 */
package com.welvirix.baseball;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.welvirix.baseball.activities.MainActivity;
import com.welvirix.baseball.helpers.DatabaseHelper;

public class SplashScreen extends Activity {
	
	@Override
    public void onCreate( Bundle bundle ) {
        super.onCreate( bundle );
        DatabaseHelper dh = new DatabaseHelper(this);
        dh.prepareDB();
        dh.close();

		Intent intent = new Intent(this, MainActivity.class);
        startActivity( intent );
        finish();
    }
	

}
