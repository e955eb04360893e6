// Stand-in for Google Mobile Ads' full-screen ad, an ad service not rebuilt here: it shows nothing.
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

public class InterstitialAd {
	private AdListener listener;

	public InterstitialAd(Context context) {
	}

	public void setAdUnitId(String adUnitId) {
	}

	public void setAdListener(AdListener listener) {
		this.listener = listener;
	}

	/** Reports onAdLoaded afterwards on the main thread, as the real load ends asynchronously. */
	public void loadAd(AdRequest request) {
		Log.i("InterstitialAd", "stand-in: interstitial ad loaded");
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			public void run() {
				if (listener != null) listener.onAdLoaded();
			}
		});
	}

	public void show() {
		Log.i("InterstitialAd", "stand-in: interstitial ad shown");
	}
}
