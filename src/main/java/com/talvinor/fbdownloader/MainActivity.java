/*
 * Runs a two-tab browser and saved-videos screen with a banner, interstitials, a rating or
 * promotion prompt on back, and push registration. onCreate builds tabs over a ViewPager and, when
 * online, starts a background fetch of category and promotion XML, adds the banner and registers
 * with GCM. onResume requests a new interstitial, which tab switches show on a counter. The
 * fetched promotion list decides whether back opens a promotion dialog or finishes, so before the
 * reply arrives back finishes outside the rating branch.
 */
package com.talvinor.fbdownloader;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.app.ShareCompat;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;

import com.actionbarsherlock.app.ActionBar;
import com.actionbarsherlock.app.SherlockFragmentActivity;
import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuItem;
import com.actionbarsherlock.widget.ShareActionProvider;
import com.google.android.gcm.GCMRegistrar;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.talvinor.fbdownloader.adapters.VideoListingFragment;
import com.talvinor.fbdownloader.adapters.ViewPagerAdapter;
import com.talvinor.fbdownloader.adapters.WebviewFragment;
import com.talvinor.fbdownloader.model.Category;
import com.talvinor.fbdownloader.model.PromotionApp;
import com.talvinor.fbdownloader.pushnotification.ServerUtilities;
import com.talvinor.fbdownloader.pushnotification.WakeLocker;
import com.talvinor.fbdownloader.themes.SampleList;
import com.talvinor.fbdownloader.utillities.ConnectionDetector;
import com.talvinor.fbdownloader.utillities.PromotionDialog;
import com.talvinor.fbdownloader.utillities.Utillities;
import com.talvinor.fbdownloader.utillities.XMLParser;
import com.talvinor.fbdownloader.webservice.GetWebService;

import java.io.IOException;
import java.util.ArrayList;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class MainActivity extends SherlockFragmentActivity implements AdapterView.OnItemClickListener {

	public static int listingAdCounter = 0;
	/**
	 * Static and reset on each onCreate. Filled on the UI thread once the reply has arrived.
	 */
	public static ArrayList<Category> categoryList = null;

	private GetCategoriesListing getCategoriesTask;

	// Internet Connection detector

	private ConnectionDetector internetCheck;

	// url to make request

	private String apiCallUrl;

	// list of id and value pairs

	private ArrayList<NameValuePair> nameValuePairs;
	/**
	 * Filled by parseXml from AppPromotion nodes; while it is empty, ShowPromotionDialog finishes
	 * the activity instead of showing a dialog.
	 */
	private ArrayList<PromotionApp> promotionList;

	// adview
	private AdView adView;

	// layout to add adview in it

	private LinearLayout adsLayout;
	/**
	 * Read once in onCreate from default shared preferences under Global.RatingKey, so a later
	 * change to that preference is not seen here until the next onCreate.
	 */
	private Boolean ratingGiven;

	// bradcast reciever for interactive gcm
	/**
	 * Receiving push messages
	 * */
	private final BroadcastReceiver mHandleMessageReceiver = new BroadcastReceiver() {
		// Acquires the wake lock and releases it straight away; the intent's contents are not
		// read.
		@Override
		public void onReceive(Context context, Intent intent) 
		{
			// Waking up mobile if it is sleeping
			WakeLocker.acquire(getApplicationContext());

			// Releasing wake lock
			WakeLocker.release();
		}
	};

	// Asyntask
	AsyncTask<Void, Void, Void> mRegisterTask;

	ViewPager mPager;
	ActionBar.Tab tab;
	ActionBar mActionBar;
	/**
	 * Lets onTabSelected skip the first selection, so that selection neither counts toward nor
	 * shows an interstitial.
	 */
	private boolean firstCall = true;
	/**
	 * Set only when the receiver is registered in the online branch of onCreate.
	 */
	private boolean receiverRegistered = false;
	/**
	 * Counts tab switches between interstitials: 0 before the first ad is shown, then 1 to 5.
	 */
	private int adsCounter = 0;
	
	Fragment fragmentTab1 = new WebviewFragment();
	Fragment fragmentTab2 = new VideoListingFragment();

	
	/**
	 * Replaced on every load. It is null until the first onResume and after onDestroy.
	 */
	public static InterstitialAd interstitial = null;
	
	
	@Override
	protected void onPause() {
		super.onPause();
	}


	/**
	 * Relies on loadInterstialAd having run, because interstitial is null before that; if the ad
	 * has not loaded yet, nothing is shown.
	 */
	public void displayInterstitial() 
	{
		Log.e("Interstial Add Called", "true");
		if (interstitial.isLoaded()) 
		{
			interstitial.show();
		}

	}

	/**
	 * Each call creates a new ad object and replaces the static one. The listener reloads when a
	 * shown ad is closed, so a new ad is requested after each one is dismissed.
	 */
	private void loadInterstialAd()
	{

		interstitial = new InterstitialAd(this);
		interstitial.setAdUnitId(Global.InterstialAdUnitId);
		AdRequest interstitialAdRequest = new AdRequest.Builder().build();
		interstitial.loadAd(interstitialAdRequest);
		
		interstitial.setAdListener(new AdListener() {
				@Override
				public void onAdLoaded() {
					
				}
				
				@Override
				public void onAdClosed() {
					
					// to load new interstial ad on ad close
					loadInterstialAd();
				}
			});

			}

	
	
	/**
	 * Acts only when WebviewFragment.Back returns false. Without a rating, a counter in
	 * preferences decides: at 5 or more the rating dialog opens and the counter becomes 4;
	 * otherwise it counts down, wrapping from 1 to 5, and the promotion dialog opens. Traced from
	 * 5: rate then 4, promo then 3, then 2, then 1, then 5, then rate again. So every fifth back
	 * press prompts for a rating.
	 */
	@Override
	public void onBackPressed() {	

		if(!WebviewFragment.Back())
		{
			if(!ratingGiven)
			{
				int RatingAttempts  =Utillities.getIntPreference(this, Global.RatingAttempt);
				if(RatingAttempts>= 5){
					Utillities.showRatingDialog(MainActivity.this);
					// This branch calls neither ShowPromotionDialog nor finish itself.
					Utillities.setIntInPreference(this, 4, Global.RatingAttempt);
				}
				else{
					
					int Counter=Utillities.getIntPreference(this, Global.RatingAttempt);
					// Wrapping at 1 puts the counter back at 5, so the next press takes the rating
					// branch.
					if(Counter<=1)
						Counter=5;
					else
						Counter--;
					
					Utillities.setIntInPreference(MainActivity.this, Counter, Global.RatingAttempt);
					ShowPromotionDialog();
					
				}
			}
			else
			{
				ShowPromotionDialog();
			}
		}


	}
	
	/**
	 * The list is empty before the category fetch has been parsed, after it failed, or when the
	 * device was offline at onCreate; in each case back finishes the activity here.
	 */
	private void ShowPromotionDialog(){

		if(promotionList.size()>0)
		{
			PromotionDialog dialog = new PromotionDialog(MainActivity.this, promotionList);
			dialog.ShowDialog();
		}else
		{
			finish();
		}
	}

	@Override
	protected void onResume() {

		super.onResume();
		
		// A new interstitial is requested on every resume and replaces any earlier one, so tab
		// switches have a fresh ad to show.
		loadInterstialAd();


	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Sets the share action to send plain text with this app's Play Store link, built from the
		// package name; the share history is kept in the named file.
		getSupportMenuInflater().inflate(R.menu.main, menu);

		// Locate MenuItem with ShareActionProvider
		MenuItem item = menu.findItem(R.id.menu_item_share_action_provider_action_bar);
		// Fetch and store ShareActionProvider
		ShareActionProvider mShareActionProvider = (ShareActionProvider) item.getActionProvider();
		mShareActionProvider.setShareHistoryFileName("share_history.xml");

		String playStoreLink = "https://play.google.com/store/apps/details?id="+getPackageName();


		String yourShareText = "Install this app "+playStoreLink;
		// Initialize the Intent 
		Intent shareIntent= ShareCompat.IntentBuilder
				.from(this)
				.setType("text/plain")
				.setText(yourShareText)
				.getIntent();
		mShareActionProvider.setShareIntent(shareIntent);


		return true;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setTheme(SampleList.THEME_WITH_ACTIONBAR);
		setContentView(R.layout.main_activity);

		// doInBackground reads this field directly, not the argument passed to execute.
		apiCallUrl = Global.ServiceUrl + "/GetWallpaperCategoriesByPackageName_1_0";

		int RatingAttempt  =Utillities.getIntPreference(this, Global.RatingAttempt);

		// A stored 0 is treated as an unset counter, so it starts at 5 and the first qualifying
		// back press shows the rating dialog.
		if(RatingAttempt==0)
			Utillities.setIntInPreference(this, 5, Global.RatingAttempt);

		SharedPreferences settings = PreferenceManager
				.getDefaultSharedPreferences(this);

		ratingGiven = settings.getBoolean(Global.RatingKey, false);

		// Reset on every onCreate, so a recreated activity starts with empty lists and fetches
		// again.
		categoryList = new ArrayList<Category>();
		promotionList = new ArrayList<PromotionApp>();



		// The only parameter sent to the service is this app's package name.
		nameValuePairs = new ArrayList<NameValuePair>(1);
		nameValuePairs.add(new BasicNameValuePair("PackageName", getPackageName()));

		// getting Action bar Tab

		mActionBar=getSupportActionBar();
		mActionBar.setNavigationMode(ActionBar.NAVIGATION_MODE_TABS);
		mActionBar.setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.actionBar)));
		mActionBar.setStackedBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.tabsBg)));
		mPager =(ViewPager)findViewById(R.id.pager);
		FragmentManager fm=getSupportFragmentManager();
		
		
		//<---------------viewpager page listener----------------------------------->
		ViewPager.SimpleOnPageChangeListener ViewPagerListener =new ViewPager.SimpleOnPageChangeListener(){
			@Override
			public void onPageSelected(int position) {
				super.onPageSelected(position);
				// Mirrors swipes onto the action bar tabs, so the tab and the page stay the same.
				mActionBar.setSelectedNavigationItem(position);
			}
		};
		mPager.setOnPageChangeListener(ViewPagerListener);

		ViewPagerAdapter viewpageradapter=new ViewPagerAdapter(fm);
		mPager.setAdapter(viewpageradapter);
		//<---------------end viewpager page listener----------------------------------->
		//Enable Tabs on Action Bar
		//<-------------tab's Listener--------------------------->
		ActionBar.TabListener tabListener=new ActionBar.TabListener() {
			@Override
			public void onTabSelected(ActionBar.Tab tab, FragmentTransaction ft) {
				mPager.setCurrentItem(tab.getPosition());
				
				
				// Counter trace: on the first real switch at 0 the ad shows and the counter
				// becomes 1; the next four switches raise it to 5; the fifth switch shows again
				// and resets it to 1. After the first ad, that gives one interstitial per five
				// switches.
				if(!firstCall){
					if(adsCounter == 0 || adsCounter ==5){
						// If no ad has loaded yet, the counter stays, so the next switch tries
						// again.
						if(interstitial != null && interstitial.isLoaded()){
							displayInterstitial();
						adsCounter = 1;
						}
					}else{
						adsCounter++;
					}
					
				}else{
					firstCall = false;
				}
				
			}

			@Override
			public void onTabUnselected(ActionBar.Tab tab, FragmentTransaction ft) {

				
			}
			
			@Override
			public void onTabReselected(ActionBar.Tab tab, FragmentTransaction ft) {
				
			}
		};
		//<------------end tab listener----------------------------->
		//<-------------------to add the tabs---------------------------->
		tab =mActionBar.newTab().setText("BROWSER").setTabListener(tabListener);
		mActionBar.addTab(tab);

		tab =mActionBar.newTab().setText("SAVED VIDEOS").setTabListener(tabListener);
		mActionBar.addTab(tab);
		
		internetCheck = new ConnectionDetector(this);
		// Offline, no fetch starts and no banner is added, so promotionList stays empty and adView
		// stays null, which onDestroy checks for.
		if (internetCheck.isConnectingToInternet()) 
		{
			gettingCategoriesFunc();
			
			// getting layout
			adsLayout = (LinearLayout) findViewById(R.id.adsLayout);

			// adding adview in layout.

			adView = new AdView(this);
			adView.setAdUnitId(Global.BannerAdUnitId);
			adView.setAdSize(AdSize.SMART_BANNER);
			adsLayout.addView(adView);
			AdRequest adRequest = new AdRequest.Builder().build();
			adView.loadAd(adRequest);
			
			adView.loadAd(adRequest);

		}

	
		// Checking Notification Service Code
		if (internetCheck.isConnectingToInternet()) 
		{

			// Make sure the device has the proper dependencies.
			GCMRegistrar.checkDevice(this);
			// Make sure the manifest is set up properly
			GCMRegistrar.checkManifest(this);

			// receiverRegistered records this so that onDestroy unregisters only a receiver that
			// was actually registered.
			registerReceiver(mHandleMessageReceiver,
					new IntentFilter("com.talvinor.fbdownloader.pushnotification.DISPLAY_MESSAGE"));
			receiverRegistered = true;

			// Get GCM registration id
			final String regId = GCMRegistrar.getRegistrationId(this);

			// Check if regid already presents
			if (regId.equals("")) 
			{
				// Registration is not present, register now with GCM
				GCMRegistrar.register(this, Global.SENDER_ID);
			} 
			else 
			{

				// Device is already registered on GCM
				if (GCMRegistrar.isRegisteredOnServer(this)) 
				{

					// Skips registration.

				} 
				else 
				{
					// Try to register again, but not in the UI thread.
					final Context context = this;
					// Server registration does network work, so it runs in a background task; the
					// reference is cleared when the task ends.
					mRegisterTask = new AsyncTask<Void, Void, Void>() {

						@Override
						protected Void doInBackground(Void... params) 
						{
							// Register on our server
							ServerUtilities.register(context, regId);
							return null;
						}

						@Override
						protected void onPostExecute(Void result) 
						{
							mRegisterTask = null;
						}

					};
					mRegisterTask.execute(null, null, null);
				}
			}

		}

	}

	@Override
	public void onDestroy() {
		// adView is null when onCreate ran offline.
		if (adView != null) {
			adView.destroy();
		}
		if (receiverRegistered) {
			unregisterReceiver(mHandleMessageReceiver);
		}
		// The next onResume loads a new ad; this one holds this activity.
		interstitial = null;
		super.onDestroy();
	}

	/**
	 * Starts the background fetch; the lists are filled only later, in onPostExecute on the UI
	 * thread.
	 */
	private void gettingCategoriesFunc() {
		getCategoriesTask = new GetCategoriesListing();
		getCategoriesTask.execute(apiCallUrl);
	}

	/**
	 * Fetches the category XML in the background and parses it on the UI thread. A non-empty
	 * exceptionInloading marks a failure, and in that case the lists are left untouched.
	 */
	private class GetCategoriesListing extends
	AsyncTask<String, Void, String> {

		private String xmlString;

		private String exceptionInloading = "";

		private GetWebService webService = new GetWebService();

		public GetCategoriesListing() {
		}

		protected void onPreExecute() {
			super.onPreExecute();
		}

		/**
		 * Ignores params and returns null. The reply and any error text are kept in fields for
		 * onPostExecute, and an IOException replaces the error text with a connection message.
		 */
		protected String doInBackground(String... params) {

			try {
				xmlString = this.webService.callWebService(apiCallUrl,
						nameValuePairs);

				exceptionInloading = this.webService.exceptionInloading;
			} catch (IOException e) {
				exceptionInloading = "Error: Internet connection problem.";
			}

			return null;
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			if (exceptionInloading.equalsIgnoreCase("")) 
			{
				// Parsed here, on the UI thread that reads both lists.
				parseXml();

			} 
			else
			{


			}

		}

		/**
		 * Keeps only categories whose IsActive value is "true", ignoring case, but keeps every
		 * AppPromotion node. For example, three categories marked true, false and TRUE yield two
		 * entries.
		 */
		private void parseXml() {
			XMLParser parser = new XMLParser();

			Document doc = parser.getDomElement(xmlString);

			NodeList nl = doc.getElementsByTagName("WallpaperCategory");

			// looping through all category nodes

			int totalWallpaper = nl.getLength();
			for (int i = 0; i < totalWallpaper; i++) {

				Category item = new Category();

				Element e = (Element) nl.item(i);

				item.setIsActive(parser.getValue(e, "IsActive"));

				if (item.getIsActive().equalsIgnoreCase("true")) {
					item.setID(parser.getValue(e, "ID"));
					item.setName(parser.getValue(e, "Name"));
					item.setPackageId(parser.getValue(e, "PackageID"));
					item.setImage(parser.getValue(e, "Image"));
					item.setSortOrder(parser.getValue(e, "SortOrder"));
					item.setIsRedirect(parser.getValue(e, "IsRedirect"));
					item.setRedirectPackageID(parser.getValue(e,"RedirectPackageID"));
					item.setFile(false);
					categoryList.add(item);

				}

			}

			NodeList promotionList_nd = doc.getElementsByTagName("AppPromotion");
			int totalApps = promotionList_nd.getLength();

			for (int i = 0; i < totalApps; i++) {

				PromotionApp item = new PromotionApp();

				Element e = (Element) promotionList_nd.item(i);

				item.setID(parser.getValue(e, "ID"));
				item.setPromotionPackageID(parser.getValue(e, "PromotionPackageID"));
				item.setPromotionImage(parser.getValue(e, "PromotionImage"));
				item.setPromotionName(parser.getValue(e, "PromotionName"));

				promotionList.add(item);
			}
		}

	}

	/**
	 * Empty handler required by AdapterView.OnItemClickListener.
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int pos, long id) {

	}

}
