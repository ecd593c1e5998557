/*
 * Wraps one interstitial ad. The constructor only stores the context and ad unit id,
 * StartLoadingAds creates and requests the ad, and displayInterstitial shows it once it has
 * loaded.
 */
package com.talvinor.fbdownloader;

import android.content.Context;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

public class FullPageAd {
	
	
	/**
	 * Stays null until StartLoadingAds runs, so displayInterstitial must only be called after
	 * that.
	 */
	public InterstitialAd interstitialAd;
	/**
	 * All callbacks are empty, so a load, a failure or a close starts no further action.
	 */
	public AdListener adListener = new AdListener() {
		
		@Override
		public void onAdLoaded() {
			
		}
		@Override
		public void onAdFailedToLoad(int errorCode) {
			
		}
	
		@Override
		public void onAdClosed() {	
		}
	};
	private String AdID;

	private Context context;
	
	
	public FullPageAd(Context con,String addId){
		
		this.context=con;
		this.AdID=addId;
		
				
	}
	
	 public void StartLoadingAds() 
	 {
		
		 interstitialAd = new InterstitialAd(context);
		 interstitialAd.setAdUnitId(AdID);
		 AdRequest.Builder adRequestBuilder = new AdRequest.Builder();
		 interstitialAd.setAdListener(adListener);
		 interstitialAd.loadAd(adRequestBuilder.build());
		
		
	}
	
	public void displayInterstitial() 
	{
		if (interstitialAd.isLoaded()) 
		{
			interstitialAd.show();
			
		}

			}

}
