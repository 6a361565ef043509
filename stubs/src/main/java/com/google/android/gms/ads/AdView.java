// Stand-in for Google's AdMob banner view, which can't be had here: a plain view that holds the
// banner's place in the layouts and loads no ad.
package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class AdView extends View {

	public AdView(Context context) {
		super(context);
	}

	public AdView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * Loads nothing; AdMob's fetches and shows a banner.
	 */
	public void loadAd(AdRequest adRequest) {
	}
}
