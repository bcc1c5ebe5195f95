/*
 * Opens the app's SQLite database and fills it from the bundled feeds.sql asset, whose statements
 * SQLFileLoader splits into a list that is run in order. A fresh install and every version change
 * both run the same script, so any dropping of old tables has to be written into the script
 * itself.
 */
package com.welvirix.baseball.helpers;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.io.IOException;
import java.util.ArrayList;

public class DatabaseHelper extends SQLiteOpenHelper {

	private static final String DATABASE_NAME = "soccerscoreshtml.db";
	
	/**
	 * Raising this number makes the next open call onUpgrade.
	 */
	private static final int DATABASE_VERSION = 11;
	
	private Context context;

	private SQLiteDatabase db;

	public DatabaseHelper(Context context) {
		super(context, DATABASE_NAME, null, DATABASE_VERSION);

		this.context = context;
	}

	public void prepareDB() {

		db = getWritableDatabase();

	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		try {
			ArrayList<String> sqlArray = SQLFileLoader.loadSQL(context
					.getResources().getAssets().open("feeds.sql"));
			for (String sql : sqlArray) {
				db.execSQL(sql);
			}
		} catch (IOException ex) {
			ex.printStackTrace();
		}
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		onCreate(db);
	}

}
