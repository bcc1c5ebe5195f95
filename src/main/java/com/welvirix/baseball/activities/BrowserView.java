/*
 * Shows an Item's link in a WebView and lets the user follow that match for push notifications.
 * onResume reads the item from the launching intent, registers with GCM if needed, loads the link
 * and reads the local follow state; onCreateOptionsMenu then shows the follow action only when
 * GCM_ENABLED is set. A follow or unfollow posts the registration id and match link to a
 * configurable server in PostTask, and its result updates the menu icon and the followingMatches
 * table. It also hosts a banner ad and a YouTube video path driven by onResult.
 */
package com.welvirix.baseball.activities;

import android.app.AlertDialog;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.View;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import com.actionbarsherlock.app.SherlockActivity;
import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuItem;
import com.actionbarsherlock.view.Window;
import com.actionbarsherlock.widget.ShareActionProvider;
import com.welvirix.baseball.R;
import com.welvirix.baseball.helpers.DatabaseHelper;
import com.welvirix.baseball.http.YouTubeApi;
import com.welvirix.baseball.model.Item;
import com.google.android.gcm.GCMRegistrar;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.youtube.api.YouTubeIntents;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;

public class BrowserView extends SherlockActivity implements ShareActionProvider.OnShareTargetSelectedListener, YouTubeApi.YouTubeApiListener {

	private WebView webView;
	private View loadingView;
	private Item item;
	private boolean showActionBar;
	/**
	 * When true on Froyo or later, videos open in WatchActivity; otherwise a YouTube intent is
	 * used.
	 */
	private boolean YOUTUBE_PLAYER_API = false;
	private String videoId;
	/**
	 * Set when a video was requested before its id arrived, so onResult can resume the request.
	 */
	private boolean goToVideo;
	private ProgressBar progressBar;
	/**
	 * Controls whether the follow menu item is shown; recomputed in every onResume.
	 */
	private boolean GCM_ENABLED = false;
	/**
	 * Follow state mirrored by the menu icon; follow() toggles based on it.
	 */
	boolean following;
	private MenuItem followItem;
	public static final String GCM_SENDER_ID = "YOUR_GCM_SENDER_ID";
	/**
	 * Shared-preferences key holding the follow server's base URL.
	 */
	public static final String FOLLOW_SERVER = "followServer";
	/**
	 * Registration id sent to the follow server; empty until GCM registration completes.
	 */
	private String gcm_reg_id;
	private DatabaseHelper dbHelper;
	
	
	private class CustomWebChromeClient extends WebChromeClient {
		@Override
		public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
			return super.onJsAlert(view, url, message, result);
		}
	}

	@Override
	public void onCreate(Bundle bundle) {
		// The window feature must be requested before content is set, which is why these calls
		// precede super.onCreate and setContentView.
		setTheme(R.style.Theme_Styled);
		   requestWindowFeature(Window.FEATURE_INDETERMINATE_PROGRESS);
	        setSupportProgressBarIndeterminate(true);

		super.onCreate(bundle);
		setContentView(R.layout.browser_layout);
		
		getSupportActionBar().setDisplayShowHomeEnabled(false);
		getSupportActionBar().setDisplayShowTitleEnabled(false);
		// The action bar stays hidden until onResume sees a match link.
		getSupportActionBar().hide();
		setSupportProgressBarIndeterminateVisibility(false);
		dbHelper = new DatabaseHelper(this);
		// LOADING
		loadingView = findViewById(R.id.loading_view);
		webView = (WebView) findViewById(R.id.browserweb);
		progressBar = (ProgressBar) findViewById(R.id.progressBar);
		webView.getSettings().setBuiltInZoomControls(true);
		webView.getSettings().setJavaScriptEnabled(true);
		webView.getSettings().setLoadWithOverviewMode(true);
		webView.getSettings().setUseWideViewPort(true);
		webView.getSettings().setDomStorageEnabled(true);
		webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
		// HelloWebViewClient keeps link navigation inside this WebView.
		webView.setWebViewClient(new HelloWebViewClient());
		
	    // The bar fills as the page loads and, at 100, gives way to the WebView.
	    webView.setWebChromeClient(new WebChromeClient() {
	    	 public void onProgressChanged(WebView view, int progress) {
	    		 progressBar.setProgress(progress);
	    		 if(progress==100) {
	    			 progressBar.setVisibility(View.GONE);
	    			 webView.setVisibility(View.VISIBLE);
	    		 }
	    	 }
	    });
		// ads
	
	    LinearLayout layout = (LinearLayout) findViewById(R.id.advLayout);
	    AdView adView = new AdView(this);
	    adView.setAdUnitId("YOUR_BANNER_AD_UNIT_ID");
	    adView.setAdSize(AdSize.BANNER);
	    layout.addView(adView);
	    AdRequest adRequest = new AdRequest.Builder().build();
	    adView.loadAd(adRequest);
	}
	@Override 
	protected void onNewIntent(Intent intent) {
	    super.onNewIntent(intent);
	    Log.i("APP_LOG","on new intent");
	    // Storing the new intent matters because onResume reads the item from getIntent(); without
	    // it a notification tapped while this activity is on top would keep the old match.
	    setIntent(intent);
	}

    @Override
    protected void onResume() {
        super.onResume();
        if(showActionBar)getSupportActionBar().show();
        loadingView.setVisibility(View.GONE);
        // Reset here and recomputed from the database below once the item is known.
        following =  false;

    	// If these checks throw UnsupportedOperationException, the catch below turns the follow
    	// feature off.
    	try {
        	GCMRegistrar.checkDevice(this);
        	GCMRegistrar.checkManifest(this);
        	GCM_ENABLED = true&GCM_ENABLED;
        	gcm_reg_id = GCMRegistrar.getRegistrationId(this);
        	// Check if regid already presents
        	if (gcm_reg_id.equals("")) {
        	  // An empty id means the device is not registered yet; the id arrives later, so
        	  // follow() reads it again if still empty.
        	  GCMRegistrar.register(this, GCM_SENDER_ID);
        	}

    	} catch (UnsupportedOperationException e) {
    		GCM_ENABLED = false;
    	}

        // Every intent that starts this activity must carry extras, since getExtras() is
        // dereferenced directly.
        item = getIntent().getExtras().getParcelable("item");
        if(item!=null){
        	// This overwrites what the registration checks above decided, so on Froyo or later the
        	// result depends only on isFollowable.
        	GCM_ENABLED = Build.VERSION.SDK_INT>=Build.VERSION_CODES.FROYO;
        	GCM_ENABLED = GCM_ENABLED&isFollowable(item);

        	String link = item.getLink();

        	Log.i("LINK",link);
        	// Links containing readMatch are match pages, which get the action bar with share and
        	// follow actions.
        	if(link.indexOf("readMatch")!=-1){
            	Log.i("LINK INSIDE",""+link.indexOf("resultsHtml"));
        		showActionBar = true;
        		getSupportActionBar().show();
        		String teams = item.getTitle();
        		teams.replaceAll("(\\d+)", "");
        		teams.replace("-", "vs");
        		int cutStart = link.indexOf("resultsHtml");
        		if(cutStart!=-1){
        			cutStart += "resultsHtml/".length();
        		}
        	}
        	webView.loadUrl(link);
        	// Follow state comes from the local table, not from the server.
        	following = isFollowed(item.getLink());

        }else{
        	GCM_ENABLED = false;
        }
    }
    /**
     * Returns true when followingMatches holds at least one row for this url; the database is
     * opened and closed on every call.
     */
    public boolean isFollowed(String match){
		String cmd = "SELECT * FROM followingMatches WHERE url = ?";
		SQLiteDatabase db = dbHelper.getReadableDatabase();
		Cursor cursor = db.rawQuery(cmd, new String[] { String.valueOf(match) });
		boolean exist = false;
		if (cursor != null) {
			if (cursor.moveToFirst()) { //returns true if database has an entry already with the setUid
				
				exist = true;
			}
			cursor.close();
		}
		db.close();
    	return exist;
    }
    /**
     * Inserts a row when follow is true, otherwise deletes every row with that url; the insert
     * does not check for an existing row first.
     */
    public void followMatch(String url,boolean follow){
		SQLiteDatabase db = dbHelper.getWritableDatabase();

		if(follow){
			ContentValues cv = new ContentValues();
			cv.put("url", url);
			db.insert("followingMatches", null, cv);
		}else{
			db.delete("followingMatches", "url =?", new String[] { url });
		}
		db.close();
    }
    /**
     * Always returns true, so item content never hides the follow action.
     */
    public boolean isFollowable(Item item){
    	return true;
    }
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
    	getSupportMenuInflater().inflate(R.menu.browser_activity_menu, menu);
    	MenuItem item = menu.findItem(R.id.menu_item_share_action_provider_action_bar);
        ShareActionProvider actionProvider = (ShareActionProvider) item.getActionProvider();
        // A null history file stops the provider from keeping share history.
        actionProvider.setShareHistoryFileName(null);
        actionProvider.setShareIntent(createShareIntent());
        actionProvider.setOnShareTargetSelectedListener(this);
        followItem = menu.findItem(R.id.menu_item_follow);
		followItem.setVisible(GCM_ENABLED);
		// this.item is the activity's Item field, not the local MenuItem above; onResume clears
		// GCM_ENABLED when there is no item, so it is non-null here.
		if(GCM_ENABLED)updateFollow(isFollowed(this.item.getLink()));
        return true;
    }
    private Intent createShareIntent() {
        Intent shareIntent = new Intent(Intent.ACTION_SEND);
        shareIntent.setType("text/plain");
        String title = getIntent().getExtras().getString("title");
        // Share text is the title extra followed by a fixed app link on a new line.
        shareIntent.putExtra(Intent.EXTRA_TEXT, title + "\nhttp://share-link.example/footballapp");
        return shareIntent;
    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean eventConsumed = false;

        // Only the follow item is handled; returning false for others lets the framework process
        // them.
        switch (item.getItemId()) {
           case R.id.menu_item_follow:
        	   follow();
        	   eventConsumed = true;
               break;
           default:
               break;
        }
        return eventConsumed;
    }
    /**
     * Unfollowing is immediate, while following first asks for confirmation; only the positive
     * button starts PostTask with true.
     */
    private void follow(){
    	if(following){
    		unfollow();
    	}else{
    		if(gcm_reg_id==null||gcm_reg_id.equals("")){
    			gcm_reg_id = GCMRegistrar.getRegistrationId(this);
    		}
    		AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setTitle(R.string.notifications);
			builder.setMessage(R.string.notificationsdesc);
			builder.setPositiveButton(R.string.followthismatch,
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialogInterface, int which) {
							new PostTask().execute(true);
							dialogInterface.dismiss();
						}
			});
			builder.setNegativeButton(R.string.close, new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialogInterface, int which) {
					dialogInterface.dismiss();
				}
			});
			AlertDialog alertDialog = builder.create();
			alertDialog.show();
    	}
    }
    private void unfollow(){
    	new PostTask().execute(false);
    }
    /**
     * followItem must already exist, so this runs only after onCreateOptionsMenu.
     */
    private void updateFollow(boolean f){
    	following = f;
    	followItem.setIcon(following ? R.drawable.ic_action_unfollow : R.drawable.ic_action_follow);
    }
    @Override
	public boolean onShareTargetSelected(ShareActionProvider source, Intent intent) {
		startActivity(intent);
		return true;
	}
	/**
	 * With no video id yet, shows the loading view and sets goToVideo so onResult retries once the
	 * id arrives; otherwise opens the video.
	 */
	private void watchRelatedVideosClicked() {
		if (videoId == null) {
			loadingView.setVisibility(View.VISIBLE);
			goToVideo = true;
			getSupportActionBar().hide();
		} else {
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO && YOUTUBE_PLAYER_API) {
				Intent intent = new Intent(this, WatchActivity.class);
				intent.putExtra(WatchActivity.QUERY, videoId);
				startActivity(intent);
			} else {
				startActivity(YouTubeIntents.createPlayVideoIntentWithOptions(videoId, true, true));
			}
		}
	}
	@Override
	public void onResult(final String videoId) {
		// The id is stored first, and the follow-up runs through runOnUiThread because
		// watchRelatedVideosClicked touches views.
		this.videoId = videoId;
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				if (goToVideo) {
					watchRelatedVideosClicked();
				}
			}
		});
	}
	@Override
	public void onError(Exception e) {
		// do nothing
	}

    /**
     * Loading the URL in the same view and returning true keeps every clicked link inside this
     * WebView.
     */
    public static class HelloWebViewClient extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            view.loadUrl(url);
            return true;
        }
    }
    /**
     * Sends a follow (true) or unfollow (false) request off the UI thread; the returned Boolean is
     * the follow state to show afterwards.
     */
    private class PostTask extends AsyncTask<Boolean, Void, Boolean>{
        @Override
        protected void onPreExecute() {
        	// The spinner replaces the follow item while the request runs, so it cannot be pressed
        	// again meanwhile.
        	BrowserView.this.setSupportProgressBarIndeterminateVisibility(true);
        	followItem.setVisible(false);	
        }
        @Override
        protected Boolean doInBackground(Boolean... params) {
        	boolean f = params[0];
        	HttpClient httpclient = new DefaultHttpClient();
			// The follow server's address is a setting, so that it can point at another server.
			String server = PreferenceManager.getDefaultSharedPreferences(BrowserView.this).getString(FOLLOW_SERVER, "http://203.0.113.10");
			// The server base comes from preferences under FOLLOW_SERVER, with a built-in default
			// when none is set.
			HttpPost httppost = new HttpPost(server + "/apiFootballScores/addDeviceToMatchAndroid.php");
    	    try {
    	    	// Add your data
    	    	List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>(4);
    	    	nameValuePairs.add(new BasicNameValuePair("device", gcm_reg_id));
    	    	nameValuePairs.add(new BasicNameValuePair("match", item.getLink()));
    	    	String appName = BrowserView.this.getPackageManager().getPackageInfo(BrowserView.this.getPackageName(), 0).packageName;
    	    	nameValuePairs.add(new BasicNameValuePair("appname", appName));
    	    	// The d field is inverted relative to the request: 0 for follow, 1 for unfollow.
    	    	nameValuePairs.add(new BasicNameValuePair("d", f ? "0" : "1"));
    	    	httppost.setEntity(new UrlEncodedFormEntity(nameValuePairs));
	    	    // Execute HTTP Post Request

				httpclient.execute(httppost);

    	    	// Reaching here means execute returned without throwing; the HTTP status is not
    	    	// checked, so any response counts as success.
    	    	return f;
			} catch (ClientProtocolException e) {

    	    } catch (IOException e) {

    	    } catch (PackageManager.NameNotFoundException e) {
				e.printStackTrace();
			} finally {
				// Runs on both success and failure, releasing the client's connections.
				httpclient.getConnectionManager().shutdown();
			}
        	// On any caught exception the result is the opposite of the request, the state before
        	// the tap; e.g. a failed follow (true) yields false.
        	return f ? false : true;
        }
        @Override
        protected void onPostExecute(Boolean f) {
        	updateFollow(f);
        	BrowserView.this.setSupportProgressBarIndeterminateVisibility(false);
        	followItem.setVisible(true);
        	// The local table follows the result, so after a failed follow followMatch(link,
        	// false) deletes any row for the match.
        	followMatch(item.getLink(),f);
        }
    }
}
