/*
 * Builds the home screen: onCreate counts launches, attaches a banner ad and calls AppRater, and
 * onResume rebuilds the competition list each time the screen comes back. fillContainer asks
 * FeedsTableAdapter for opened and not-opened entries in two passes, inflates an alternating row
 * layout for each, translates its title and loads its flag from assets. onClick sends the tagged
 * FeedEntry to DetailActivity and writes the entry back as opened, so the next onResume shows the
 * new order.
 */
package com.welvirix.baseball.activities;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.welvirix.baseball.AppRater;
import com.welvirix.baseball.R;
import com.welvirix.baseball.helpers.FeedsTableAdapter;
import com.welvirix.baseball.model.FeedEntry;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

/**
 * Home screen listing competitions. Entries with times equal to MODE_OPENED (the ones opened from
 * here) come first, then a "choose a competition" header, then the entries with times equal to
 * MODE_NOT_OPENED.
 * Each row carries its FeedEntry as a tag for onClick.
 */
public class MainActivity extends Activity implements View.OnClickListener	{
	
	/**
	 * Created in onCreate and destroyed in onDestroy, which checks for null in case the activity
	 * is destroyed before the ad view exists.
	 */
	private AdView adView;
	
	/**
	 * Default shared preferences, used here only for the launch counter.
	 */
	SharedPreferences preferences;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main);
		
		preferences = PreferenceManager.getDefaultSharedPreferences(this);
		// The stored value is always one ahead of the number of launches. The first launch reads
		// the default 1 and stores 2, and the third launch reads 3 and stores 4.
		int startTimes = preferences.getInt("startTimes", 1);
		
		SharedPreferences.Editor edit = preferences.edit();
		edit.putInt("startTimes", startTimes+1);
		// commit writes synchronously before the ad is set up, and its boolean result is ignored.
		edit.commit();
		
		// The banner is added in code, so R.layout.main must contain a LinearLayout with id
		// advLayout.
		LinearLayout layout = (LinearLayout) findViewById(R.id.advLayout);
		adView = new AdView(this);
		adView.setAdUnitId("ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX");
		adView.setAdSize(AdSize.BANNER);
		layout.addView(adView);
		AdRequest request = new AdRequest.Builder().build();
		adView.loadAd(request);
		
		AppRater.app_launched(this);
		
	}
	
	@Override
	public void onDestroy() {
		if(adView!=null)	{
			adView.destroy();
		}
		
		// The ad view is released before the superclass teardown.
		super.onDestroy();
	}
	
	/**
	 * Each replaceAll runs on the output of the previous one, so a translation that contains a
	 * later English name is translated again. Because replaceAll treats the replacement as a regex
	 * replacement, a translated string containing $ or a backslash is read as a group reference or
	 * an escape.
	 */
	private String replaceLocalization(String str)	{
		return str.replaceAll("Champions League", getString(R.string.championsleague))
				.replaceAll("News", getString(R.string.news))
				.replaceAll("Europa League", getString(R.string.europaleague))
				.replaceAll("Copa Libertadores", getString(R.string.copalibertadores))
				.replaceAll("World Cup", getString(R.string.worldcup))
				
				.replaceAll("Argentina", getString(R.string.argentina))
				.replaceAll("Australia", getString(R.string.australia))
				.replaceAll("Austria", getString(R.string.austria))
				.replaceAll("Belgium", getString(R.string.belgium))
				.replaceAll("Brazil", getString(R.string.brazil))
				.replaceAll("Chile", getString(R.string.chile))
				.replaceAll("China", getString(R.string.china))
				.replaceAll("Colombia", getString(R.string.colombia))
				.replaceAll("Costa Rica", getString(R.string.costarica))
				.replaceAll("Czech Republic", getString(R.string.czechrepublic))
				.replaceAll("Denmark", getString(R.string.denmark))
				.replaceAll("Ecuador", getString(R.string.ecuador))
				.replaceAll("Finland", getString(R.string.finland))
				.replaceAll("France", getString(R.string.france))
				.replaceAll("Germany", getString(R.string.germany))
				.replaceAll("Greece", getString(R.string.greece))
				.replaceAll("Holland", getString(R.string.holland))
				.replaceAll("Ireland", getString(R.string.ireland))
				.replaceAll("Israel", getString(R.string.israel))
				.replaceAll("Italy", getString(R.string.italy))
				.replaceAll("Japan", getString(R.string.japan))
				.replaceAll("Korea", getString(R.string.korea))
				.replaceAll("Macedonia", getString(R.string.macedonia))
				.replaceAll("Mexico", getString(R.string.mexico))
				.replaceAll("Morocco", getString(R.string.morocco))
				.replaceAll("Norway", getString(R.string.norway))
				.replaceAll("Poland", getString(R.string.poland))
				.replaceAll("Paraguay", getString(R.string.paraguay))
				.replaceAll("Portugal", getString(R.string.portugal))
				.replaceAll("Romania", getString(R.string.romania))
				.replaceAll("Russia", getString(R.string.russia))
				.replaceAll("Singapore", getString(R.string.singapore))
				.replaceAll("South Africa", getString(R.string.southafrica))
				.replaceAll("Slovenia", getString(R.string.slovenia))
				.replaceAll("Spain", getString(R.string.spain))
				.replaceAll("Sweden", getString(R.string.sweden))
				.replaceAll("Switzerland", getString(R.string.switzerland))
				.replaceAll("Turkey", getString(R.string.turkey))
				.replaceAll("Switzerland", getString(R.string.switzerland))
				.replaceAll("Turkey", getString(R.string.turkey))
				.replaceAll("Ukraine", getString(R.string.ukraine))				
				.replaceAll("USA", getString(R.string.usa))
				.replaceAll("Uruguay", getString(R.string.uruguay))
				.replaceAll("Venezuela", getString(R.string.venezuela));			 				
	}
	
	private void fillContainer()	{
		LinearLayout container = (LinearLayout) findViewById(R.id.container);
		// Clearing first keeps repeated onResume calls from stacking duplicate rows.
		container.removeAllViews();
		 
		// No open or close is needed, because getEntries opens the database and closes it again
		// itself.
		FeedsTableAdapter feedsTableAdapter = new FeedsTableAdapter(this);

		ArrayList<FeedEntry> entries = feedsTableAdapter.getEntries(FeedsTableAdapter.MODE_OPENED);
		
		LayoutInflater inflater = getLayoutInflater();
		AssetManager manager = getAssets();
		
		// getEntries returns null only when the database cannot be opened. In that case the
		// section is skipped, but the header is still added.
		if(entries!=null)	{
			int index = 0;
			for (FeedEntry entry : entries) {
				
				RelativeLayout layout = null;
				// Rows alternate by position in the section: index 0 uses competition_two, index 1
				// uses competition_one, and so on. index restarts at 0 in the second loop, so each
				// section begins with competition_two.
				if(index%2==0)	{
					layout = (RelativeLayout) inflater.inflate(R.layout.competition_two, null);
				}
				else	{
					layout = (RelativeLayout) inflater.inflate(R.layout.competition_one, null);
				}
				
				TextView itemName = (TextView) layout.findViewById(R.id.item_name);
				// The adapter has already translated its own phrase set in the title, and this
				// pass applies the activity's table.
				itemName.setText(replaceLocalization(entry.getTitle()));
				
				ImageView imageView = (ImageView) layout.findViewById(R.id.item_flag);
				Bitmap bitmap = flagBitmap(entry.getFlag(), manager);
				// flagBitmap returns null when the asset is missing or unreadable, and
				// setImageBitmap(null) leaves the flag empty.
				imageView.setImageBitmap(bitmap);
				
				index+=1;
				
				// onClick reads this tag back to know which entry was tapped.
				layout.setTag(entry);
				
				container.addView(layout);
				
			}
			
		}
		
		// The header sits between the two sections and is added even when both lists are empty.
		LinearLayout chooseACompetition = (LinearLayout) inflater.inflate(R.layout.choose_a_competition, null);
		container.addView(chooseACompetition);
		
		// The same adapter can be reused, because getEntries nulled its handle and reopens the
		// database.
		entries = feedsTableAdapter.getEntries(FeedsTableAdapter.MODE_NOT_OPENED);
		if(entries!=null)	{
			int index = 0;
			for (FeedEntry entry : entries) {
				
				RelativeLayout layout = null;
				if(index%2==0)	{
					layout = (RelativeLayout) inflater.inflate(R.layout.competition_two, null);
				}
				else	{
					layout = (RelativeLayout) inflater.inflate(R.layout.competition_one, null);
				}
				
				TextView itemName = (TextView) layout.findViewById(R.id.item_name);
				itemName.setText(replaceLocalization(entry.getTitle()));
				
				ImageView imageView = (ImageView) layout.findViewById(R.id.item_flag);
				Bitmap bitmap = flagBitmap(entry.getFlag(), manager);
				imageView.setImageBitmap(bitmap);
				
				index+=1;
				
				layout.setTag(entry);
				
				container.addView(layout);
				
			}
			
		}
		
	}
	
	@Override
	protected void onResume() {
		
		super.onResume();
		
		// Rebuilding on every resume picks up the times value that onClick wrote before
		// DetailActivity was shown.
		fillContainer();
		
	}
	
	/**
	 * path is relative to the assets folder. The method returns null on a missing file, on an IO
	 * error, or when decodeStream cannot decode the data.
	 */
	private Bitmap flagBitmap(String path, AssetManager manager)	{
		Bitmap bitmap = null;
		
		InputStream inputStream = null;
		try {
			inputStream = manager.open(path);
			bitmap = BitmapFactory.decodeStream(inputStream);
		} catch (FileNotFoundException e) {
		} catch (IOException e) {
		} finally {
			// The stream is closed in finally whether or not decoding succeeded, and errors on
			// close are ignored.
			if(inputStream!=null)	{
				try {
					inputStream.close();
				} catch (IOException e) {
				}
			}
		}
		
		
		return bitmap;
	}

	@Override
	public void onClick(View v) {
		
		// v must be a row built in fillContainer, because only those rows carry a FeedEntry tag.
		FeedEntry entry = (FeedEntry) v.getTag();
		
		Intent intent = new Intent(MainActivity.this, DetailActivity.class);
		// Passing the entry as an extra requires FeedEntry to be Serializable or Parcelable.
		intent.putExtra("entry", entry);
		startActivity(intent);
		
		// Marking the entry with MODE_OPENED and storing it moves it into the top section the next
		// time fillContainer runs.
		entry.setTimes(FeedsTableAdapter.MODE_OPENED);
		
		// This is a fresh adapter, and updateEntry opens and closes the database on its own.
		FeedsTableAdapter feedsTableAdapter = new FeedsTableAdapter(this);
		feedsTableAdapter.updateEntry(entry);
		
	}
	
}
