/*
 * Stand-in for the ad network's SDK (not served by any registry). The ad service is not rebuilt:
 * there is no ad server here, so load() answers the listener's onNoAd with a reason saying so.
 */
package com.my.target.nativeads;

import android.content.Context;
import android.view.View;

public class NativeAd {

	public interface NativeAdListener {
		void onLoad(NativeAd ad);

		void onNoAd(String reason, NativeAd ad);

		void onClick(NativeAd ad);
	}

	private NativeAdListener listener;

	/**
	 * The slot id and context are ignored in this stub; the SDK uses the slot id to request an ad.
	 */
	public NativeAd(int slotId, Context context) {
	}

	public void setAutoLoadImages(boolean autoLoadImages) {
	}

	public void setListener(NativeAdListener listener) {
		this.listener = listener;
	}

	public void load() {
		if (listener != null) listener.onNoAd("no ad server in this build", this);
	}

	public void registerView(View view) {
	}
}
