// Stand-in for StartApp's ads, an ad service not rebuilt here: it shows nothing.
package com.startapp.android.publish;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

public class StartAppAd {
	public StartAppAd(Context context) {
	}

	public static void showSlider(Activity activity) {
		Log.i("StartAppAd", "stand-in: slider ad shown");
	}

	public void loadAd() {
		Log.i("StartAppAd", "stand-in: ad loaded");
	}

	public void showAd() {
		Log.i("StartAppAd", "stand-in: ad shown");
	}

	public void onResume() {
	}
}
