/*
 * Stand-in for the ad network's SDK: builds the plain news-feed ad view.
 */
package com.my.target.nativeads.factories;

import android.content.Context;

import com.my.target.nativeads.NativeAd;
import com.my.target.nativeads.views.NewsFeedAdView;

public class NativeViewsFactory {

	public static NewsFeedAdView getNewsFeedView(NativeAd ad, Context context) {
		return new NewsFeedAdView(context);
	}
}
