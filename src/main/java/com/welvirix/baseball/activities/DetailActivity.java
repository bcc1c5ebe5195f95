/*
 * Lists the items of one feed entry and opens a tapped item in BrowserView. On first creation
 * LoadContent downloads and parses the entry's feed in the background, stores the reversed item
 * list and signals the main-thread Handler; on recreation the saved list and any pending network
 * alert are replayed through the same Handler messages. handleMessage either builds alternating
 * item rows or shows an alert that closes the activity, and taps may first show an interstitial
 * ad.
 */
package com.welvirix.baseball.activities;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.welvirix.baseball.R;
import com.welvirix.baseball.components.DialogCustom;
import com.welvirix.baseball.http.HttpRequester;
import com.welvirix.baseball.http.ResponseObject;
import com.welvirix.baseball.model.FeedEntry;
import com.welvirix.baseball.model.Item;
import com.welvirix.baseball.parser.DetailParser;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Locale;
import java.util.Random;

import org.xmlpull.v1.XmlPullParserException;

public class DetailActivity extends Activity implements Handler.Callback, View.OnClickListener {

	private FeedEntry entry;
	/**
	 * Handler message codes; handleMessage switches on these.
	 */
	private final int FINISH_PARSING_OK = 0;
	private Handler mHandler;
	private InterstitialAd interstitial;
	private ArrayList<Item> items;
	private final int SHOW_ALERT_WINDOW = 1;
	/**
	 * True while the network alert is up, saved so the alert reappears after recreation.
	 */
	private boolean alertWindowShown;
	// contents of alert window
	private String alertTitle;
	private String alertMessage;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.details);

		// entry is used unconditionally below for the title, so the launching intent must carry
		// it.
		entry = this.getIntent().getExtras().getParcelable("entry");
		mHandler = new Handler(this);
		// loaded is true when items were fetched or an alert was pending; either way saved state
		// is replayed instead of downloading again.
		if (savedInstanceState != null && savedInstanceState.getBoolean("loaded")) {
			// get items and display them
			items = savedInstanceState.getParcelableArrayList("items");
			// The rows are built after onCreate returns, through the same path a fresh load uses.
			mHandler.sendEmptyMessage(FINISH_PARSING_OK);
			
			alertWindowShown = savedInstanceState.getBoolean("alertwindow");
			alertTitle = savedInstanceState.getString("alertTitle");
			alertMessage = savedInstanceState.getString("alertMessage");
			if (alertWindowShown) {
				mHandler.sendEmptyMessage(SHOW_ALERT_WINDOW);
			}
		} else {
			// open the feed and get items;
			if (entry != null) {
				LoadContent lc = new LoadContent();
				lc.execute();
			}
			Log.i("APP_LOG","DetailActivity log 67");
		}
		interstitial = new InterstitialAd(this);
	    interstitial.setAdUnitId("YOUR_INTERSTITIAL_AD_UNIT_ID");
	    AdRequest adRequest2 = new AdRequest.Builder().build();
	    interstitial.loadAd(adRequest2);
	    
		TextView t = (TextView) findViewById(R.id.details_title);
		t.setText(entry.getTitle());
		LinearLayout layout = (LinearLayout) findViewById(R.id.advLayout);
	    AdView adView = new AdView(this);
	    adView.setAdUnitId("YOUR_BANNER_AD_UNIT_ID");
	    adView.setAdSize(AdSize.BANNER);
	    layout.addView(adView);
	    AdRequest adRequest = new AdRequest.Builder().build();
	    adView.loadAd(adRequest);
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// A restart with only an alert pending also skips the download; items may then be null,
		// which handleMessage tolerates.
		outState.putBoolean("loaded", items != null || alertWindowShown);
		outState.putParcelableArrayList("items", items);
		outState.putBoolean("alertwindow", alertWindowShown);
		outState.putString("alertTitle", alertTitle);
		outState.putString("alertMessage", alertMessage);
	}

	@Override
	public boolean handleMessage(Message msg) {
		switch (msg.what) {
		case FINISH_PARSING_OK:// case for parsing xml ok
			LinearLayout container = (LinearLayout) findViewById(R.id.container);
			// Clearing first makes a repeated message rebuild the rows rather than append to them.
			container.removeAllViews();
			if (items != null) {
				LayoutInflater inflater = getLayoutInflater();
				RelativeLayout itemLayout;
				int counter = 0;
				for (Item item : items) {
					// Even positions (0, 2, ...) use details_item_two and odd ones
					// details_item_one, giving alternating rows.
					if (counter % 2 == 0) {
						itemLayout = (RelativeLayout) inflater.inflate(R.layout.details_item_two, null);
					} else {
						itemLayout = (RelativeLayout) inflater.inflate(R.layout.details_item_one, null);
					}
					counter++;
					// Items without a title show their description in the title slot instead.
					if (item.getTitle() != null && item.getTitle().length() >= 1) {
						((TextView) itemLayout.findViewById(R.id.item_title)).setText(item.getTitle());
						((TextView) itemLayout.findViewById(R.id.item_description)).setText(item.getDescription());

					} else {
						((TextView) itemLayout.findViewById(R.id.item_title)).setText(item.getDescription());
					}
					if (item.getDescription()!=null && item.getDescription().length() > 0) {
						itemLayout.findViewById(R.id.item_description).setVisibility(View.VISIBLE);
					}
					// onClick reads the Item back from this tag; a view without one opens nothing.
					itemLayout.setTag(item);
					container.addView(itemLayout);
				}
			}
			break;
		
		case SHOW_ALERT_WINDOW:
			alertWindowShown = true;
			DialogCustom.Builder customBuilder = new DialogCustom.Builder(this);
			customBuilder.setTitle(alertTitle).setMessage(alertMessage).setBackgroundResource(R.drawable.dialog_background);
			customBuilder.setPositiveButton("Close", new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
					dialog.cancel();
					// Closing the alert also finishes the activity.
					finish();
					alertWindowShown = false;
				}
			});
			customBuilder.show();
			break;
		}
		// Returning false lets the Handler also run its own handleMessage.
		return false;
	}

	@Override
	public void onClick(View v) {
		Random rn = new Random();
		int max = 3;
		int min = 1;
		// nextInt(3) + 1 yields 1, 2 or 3, so the interstitial is tried on about one tap in three,
		// and only if it has loaded.
		int random = rn.nextInt(max - min + 1) + min;
		if(random==2)displayInterstitial();
		Item i = (Item) v.getTag();
		if (i != null) {
			// open browser
			Intent intent = new Intent(this, BrowserView.class);
			intent.putExtra("title", i.getTitle());
			intent.putExtra("item",i);

			startActivity(intent);
		}
	}
	public void displayInterstitial() {
	  if (interstitial.isLoaded()) {
	    interstitial.show();
	  }
	}
	/**
	 * Opens connection inside and prepares output from the parsed feed.
	 * 
	 * 
	 */
	class LoadContent extends AsyncTask<Void, Void, Void> {
		
		@Override
		protected Void doInBackground(Void... voids) {

			if (DetailActivity.this.entry.getUrl() != null) {

				String url = "";
				// Only this news URL gets the device language appended, e.g. ?lang=en for an
				// English locale.
				if(DetailActivity.this.entry.getUrl().equals("http://www.news-feed.example/apiFootballScores/readNews.php")){
					url = DetailActivity.this.entry.getUrl()+"?lang="+Locale.getDefault().getLanguage();
				}else{
					url = DetailActivity.this.entry.getUrl();
				}
				ResponseObject response = HttpRequester.requestGet(url,DetailActivity.this);
				// Any status other than 200 shows the no-connection alert; the alert text is set
				// before the message is sent so handleMessage can read it.
				if (response.getResponseCode() == 200) {
					try {
						items = DetailParser.parseDetailXML(DetailActivity.this, response.getResponseBody());
						// reversing the list!
						Collections.reverse(items);
						mHandler.sendEmptyMessage(FINISH_PARSING_OK);
					} catch (XmlPullParserException e) {
						// Parse failures are only logged, leaving the screen without rows or
						// alert.
						e.printStackTrace();
					} catch (IOException e) {
						e.printStackTrace();
					}
				} else {
					alertTitle = getString(R.string.network_info);
					alertMessage = getString(R.string.no_connection);
					mHandler.sendEmptyMessage(SHOW_ALERT_WINDOW);
				}
			}else{
				Log.i("APP_LOG","DetailActivity log 192");
			}
			return null;
		}
	}
}
