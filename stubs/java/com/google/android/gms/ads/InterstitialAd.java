package com.google.android.gms.ads;

import android.content.Context;

/** Stand-in for the ad library's InterstitialAd, written for this project: never loaded, never shown. */
public class InterstitialAd {

	public InterstitialAd(Context context) {
	}

	public void setAdUnitId(String adUnitId) {
	}

	public void loadAd(AdRequest request) {
	}

	public boolean isLoaded() {
		return false;
	}

	public void show() {
	}
}
