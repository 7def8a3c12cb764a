package com.google.android.gms.ads;

/** Stand-in for the ad library's AdRequest, written for this project: no ad is ever loaded. */
public class AdRequest {

	public static class Builder {
		public AdRequest build() {
			return new AdRequest();
		}
	}
}
