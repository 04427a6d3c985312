/*
 * Stand-in for the ad service's banner view (Google Mobile Ads' AdView), which is not rebuilt here:
 * a plain view that takes the layout's place and the calls the app makes; a loaded banner shows as a
 * plain grey strip, and no ad is fetched.
 */
package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class AdView extends View {

	public AdView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void loadAd(AdRequest adRequest) {
		setBackgroundColor(0xFFCCCCCC);
	}

	public void resume() {
	}

	public void pause() {
	}

	/**
	 * Empty here, whereas the library's destroy releases the banner's resources.
	 */
	public void destroy() {
	}
}
