/*
 * Stand-in for the ad service's request (Google Mobile Ads' AdRequest): built by the app and handed
 * to the AdView stand-in, it carries nothing.
 */
package com.google.android.gms.ads;

public class AdRequest {

	public static class Builder {
		public AdRequest build() {
			return new AdRequest();
		}
	}
}
