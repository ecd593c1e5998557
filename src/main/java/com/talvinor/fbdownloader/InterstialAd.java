package com.talvinor.fbdownloader;

import android.content.Context;
import android.os.Handler;
import android.util.Log;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

/**
 * Loads an interstitial and shows it as soon as it loads. This repeats every DelayMinutes for as
 * long as the handler runs, until stopLoadingAds.
 */
public class InterstialAd
{
	/**
	 * Built with no Looper argument, so it must be created on a thread with a Looper.
	 */
	private final Handler mHandler = new Handler();
	private InterstitialAd interstitial;
	private Context context;
	private int DelayMinutes ;
	private String AdID;
	public InterstialAd(Context con,String AddId,int Minutes)
	{
		context=con;
		this.DelayMinutes=Minutes;
		this.AdID=AddId;
		// Posting right away starts the first load at once instead of after one delay.
		mHandler.post(mUpdateUI);
		
	}
	
	public void displayInterstitial() 
	{
		Log.e("Interstial Add Called", "true");
		if (interstitial.isLoaded()) 
		{
			interstitial.show();
		}

	}
	
	/**
	 * Stops the repeating load, so the helper no longer holds or uses the context. The creator calls
	 * it when it is destroyed.
	 */
	public void stopLoadingAds()
	{
		mHandler.removeCallbacks(mUpdateUI);
	}
	
	private void loadInterstialAd()
	{

		interstitial = new InterstitialAd(context);
		interstitial.setAdUnitId(AdID);
		AdRequest interstitialAdRequest = new AdRequest.Builder().build();
		interstitial.loadAd(interstitialAdRequest);
		
		interstitial.setAdListener(new AdListener() {
				@Override
				public void onAdLoaded() {
					displayInterstitial();
					
				}
			});

	}
	
	
	private final Runnable mUpdateUI = new Runnable() 
	{
		public void run() 
		{
			loadInterstialAd();
			// For example, 5 minutes gives 5*60*1000 = 300000 ms between loads.
			mHandler.postDelayed(mUpdateUI, DelayMinutes*60*1000); // 1000ms = 1s
		}
	};
	
	

}
