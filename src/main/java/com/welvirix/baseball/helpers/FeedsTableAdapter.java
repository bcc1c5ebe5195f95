/*
 * Reads and writes rows of the feed table as FeedEntry objects. The query methods and updateEntry
 * open the database through open() when needed and close it before returning, so callers never
 * manage the connection. Each read copies every column of a row into a FeedEntry and translates a
 * few title phrases. updateEntry writes an entry back by id and leaves its title column alone.
 */
package com.welvirix.baseball.helpers;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

import com.welvirix.baseball.R;
import com.welvirix.baseball.model.FeedEntry;

import java.util.ArrayList;

public class FeedsTableAdapter {
	
	/**
	 * These column names must match the schema that feeds.sql creates.
	 */
	public static final String FEED_TABLE = "feed";
	private static final String KEY_ID = "id";
	private static final String KEY_URL = "url";
	private static final String KEY_TITLE = "title";
	private static final String KEY_COUNTRY_CODE = "countryCode";
	private static final String KEY_DESC = "desc";
	private static final String KEY_FLAG = "flag";
	private static final String KEY_PUBDATE = "pubdate";
	private static final String KEY_TIMES = "times";
	private static final String KEY_STAMP = "stamp";
	
	/**
	 * Compared against the times column. MainActivity sets MODE_OPENED on an entry when it is opened.
	 */
	public static final int MODE_NOT_OPENED = 0;
	public static final int MODE_OPENED = 2;
	
	/**
	 * null until open() runs. getEntries sets it back to null after closing, while getAllEntries
	 * and updateEntry close it but keep the reference, which is why each method also checks
	 * isOpen.
	 */
	private SQLiteDatabase db;
	private DatabaseHelper dbHelper;
	private Context context;
	
	public FeedsTableAdapter(Context context)	{
		this.context = context;
	}
	
	/**
	 * Each call builds a new DatabaseHelper. It returns null on SQLException, which getEntries,
	 * getAllEntries and updateEntry treat as a signal to give up.
	 */
	public FeedsTableAdapter open()	{
		try {
			dbHelper = new DatabaseHelper(context);
			db = dbHelper.getWritableDatabase();
		} catch (SQLException e) {
			e.printStackTrace();
			return null;
		}
		
		return this;
	}
	
	/**
	 * Requires a prior open(), since dbHelper is only set there.
	 */
	public void close()	{
		dbHelper.close();
	}
	
	/**
	 * Selects rows whose times column equals the argument. For example, getEntries(MODE_OPENED)
	 * queries with the selection "times=2".
	 */
	public ArrayList<FeedEntry> getEntries(int times)	{
		if(db==null)	{
			FeedsTableAdapter adapter = open();
			if(adapter==null)	{
				return null;
			}
		}
		
		// This catches a handle that another method closed but left non-null. The result of open()
		// is not checked on this path.
		if(!db.isOpen())	{
			open();
		}

		ArrayList<FeedEntry> retValues = new ArrayList<FeedEntry>();
		
		Cursor cursor = db.query(FEED_TABLE, null, KEY_TIMES + "=" + times, null, null, null, null);
		
		// moveToFirst is false for no rows, so an empty result is an empty list, not null.
		if(cursor.moveToFirst())	{
			do	{
				FeedEntry feedEntry = new FeedEntry();
				feedEntry.setId(cursor.getString(cursor.getColumnIndex(KEY_ID)));
				feedEntry.setUrl(cursor.getString(cursor.getColumnIndex(KEY_URL)));
				// Titles are localized on read; updateEntry leaves the stored title as it is.
				feedEntry.setTitle(replaceLocalization(cursor.getString(cursor.getColumnIndex(KEY_TITLE))));
				feedEntry.setCountryCode(cursor.getString(cursor.getColumnIndex(KEY_COUNTRY_CODE)));
				feedEntry.setDesc(cursor.getString(cursor.getColumnIndex(KEY_DESC)));
				feedEntry.setFlag(cursor.getString(cursor.getColumnIndex(KEY_FLAG)));
				feedEntry.setPubdate(cursor.getString(cursor.getColumnIndex(KEY_PUBDATE)));
				feedEntry.setTimes(cursor.getInt(cursor.getColumnIndex(KEY_TIMES)));
				feedEntry.setStamp(cursor.getString(cursor.getColumnIndex(KEY_STAMP)));
				
				retValues.add(feedEntry);
				
			}while(cursor.moveToNext());
		}
		
		cursor.close();
		
		if(db!=null)	{
			db.close();
			db = null;
		}
		
		return retValues;
	}
	
	/**
	 * Returns every row whatever its times value, with titles translated the same way as in
	 * getEntries.
	 */
	public ArrayList<FeedEntry> getAllEntries()	{
		
		if(db==null)	{
			FeedsTableAdapter adapter = open();
			if(adapter==null)	{
				return null;
			}
		}
		
		if(!db.isOpen())	{
			open();
		}
		
		Cursor cursor = db.query(FEED_TABLE, null, null, null, null, null, null);
		
		ArrayList<FeedEntry> retValues = new ArrayList<FeedEntry>();
		
		if(cursor.moveToFirst())	{
			do	{
				FeedEntry feedEntry = new FeedEntry();
				feedEntry.setId(cursor.getString(cursor.getColumnIndex(KEY_ID)));
				feedEntry.setUrl(cursor.getString(cursor.getColumnIndex(KEY_URL)));
				feedEntry.setTitle(replaceLocalization(cursor.getString(cursor.getColumnIndex(KEY_TITLE))));
				feedEntry.setCountryCode(cursor.getString(cursor.getColumnIndex(KEY_COUNTRY_CODE)));
				feedEntry.setDesc(cursor.getString(cursor.getColumnIndex(KEY_DESC)));
				feedEntry.setFlag(cursor.getString(cursor.getColumnIndex(KEY_FLAG)));
				feedEntry.setPubdate(cursor.getString(cursor.getColumnIndex(KEY_PUBDATE)));
				feedEntry.setTimes(cursor.getInt(cursor.getColumnIndex(KEY_TIMES)));
				feedEntry.setStamp(cursor.getString(cursor.getColumnIndex(KEY_STAMP)));
				
				retValues.add(feedEntry);
				
			}while(cursor.moveToNext());
		}
		
		cursor.close();
		
		if(db!=null)	{
			db.close();
		}
		
		return retValues;
	}

	/**
	 * The row is matched by id, so an id with no row updates nothing.
	 */
	public void updateEntry(FeedEntry feedEntry)	{
		if(db==null)	{
			FeedsTableAdapter adapter = open();
			if(adapter==null)	{
				return;
			}
		}
		
		if(!db.isOpen())	{
			open();
		}
		
		ContentValues values = setContentValues(feedEntry);
		// The title was translated on read, so the stored original is kept.
		values.remove(KEY_TITLE);
		db.update(FEED_TABLE, values, KEY_ID + "=" + feedEntry.getId(), null);
		
		db.close();
	}
	
	/**
	 * Maps every FeedEntry field except id to its column.
	 */
	private ContentValues setContentValues(FeedEntry feedEntry)	{
		ContentValues values = new ContentValues();
		
		values.put(KEY_TITLE, feedEntry.getTitle());
		values.put(KEY_URL, feedEntry.getUrl());
		values.put(KEY_COUNTRY_CODE, feedEntry.getCountryCode());
		values.put(KEY_DESC, feedEntry.getDesc());
		values.put(KEY_FLAG, feedEntry.getFlag());
		values.put(KEY_PUBDATE, feedEntry.getPubdate());
		values.put(KEY_TIMES, feedEntry.getTimes());
		values.put(KEY_STAMP, feedEntry.getStamp());
		
		return values;
	}

	/**
	 * Only the first phrase found, checked in the order written, is translated. A title with both
	 * "Live scores" and "England" gets only "Live scores" replaced.
	 */
	private String replaceLocalization(String str)	{
		String strReplaced = str;
		if(str.contains("Live scores"))	{
			strReplaced = strReplaced.replaceAll("Live scores", context.getString(R.string.livescores));
		}
		else if(str.contains("Friendly matches"))	{
			strReplaced = strReplaced.replaceAll("Friendly matches", context.getString(R.string.friendlymatches));
		}
		else if(str.contains("England"))	{
			strReplaced = strReplaced.replaceAll("England", context.getString(R.string.england));
		}
		else if(str.contains("Scotland"))	{
			strReplaced = strReplaced.replaceAll("Scotland", context.getString(R.string.scotland));
		}
		else if(str.contains("Wales"))	{
			strReplaced = strReplaced.replaceAll("Wales", context.getString(R.string.wales));
		}
		
		return strReplaced;
	}

}
