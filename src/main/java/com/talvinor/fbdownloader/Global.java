/*
 * Holds app-wide constants that other classes read: ad unit ids, web service and site addresses,
 * preference keys and push notification registration values.
 */
package com.talvinor.fbdownloader;

public class Global 
{
	
	public static final String PREFS_NAME = "XaroApps";
	
	public static String BannerAdUnitId="YOUR_BANNER_AD_UNIT_ID";
	public static String InterstialAdUnitId="YOUR_INTERSTITIAL_AD_UNIT_ID";
	public static String CategoryImageUrl="http://www.apps.publisher.example/Images/AppImages/";
	public static String WallpaperImageUrl="http://apps.publisher.example/Images/wallpapers/";
	/**
	 * MainActivity appends a web method name to this to build its category request URL.
	 */
	public static String ServiceUrl="http://www.apps.publisher.example/Services/VideoApps.asmx";
	public static String SiteName="www.publisher.example";
	public static String SiteNameComplete="http://www.publisher.example";
	public static String PlayStoreUrl="https://play.google.com/store/apps/details?id=";
	public static String PublisherName="example_publisher";
	/**
	 * Key of the boolean in default shared preferences that tells whether a rating was given; when
	 * it is true, MainActivity skips its rating prompt on back.
	 */
	public static final String RatingKey = "RatingKey";
	/**
	 * Key of the int counter that MainActivity steps down from 5 to 1 and wraps, to space out
	 * rating prompts.
	 */
	public static final String RatingAttempt = "RatingAttempt";
	

	public static final String SENDER_ID="YOUR_SENDER_ID"; 	 // Place your project number or Sender ID here on Google Developers Console
	public static final String appId = "YOUR_APP_ID";
	public static String SERVER_URL = "http://notifications.publisher.example/Registeration.asmx/AddRegisteration";
	
	
	
	

}
