/*
 * Screen that switches FlashLightService on and off with a single image button and loads a banner,
 * an interstitial and a StartApp slider. The int flashOn is 1 when the service is treated as
 * running and 0 otherwise. onCreate sets it from the services running at that moment, and each tap
 * flips it. Going back opens the welcome screen.
 */
package com.rensazo.flashlightonclap;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.startapp.android.publish.StartAppAd;

public class HomePgFlashClap extends Activity{
	Button toggleButton;
	/**
	 * Starts at 0 as an int field default, and is changed only by the running-service scan and the
	 * button.
	 */
	int flashOn;
	TextView label;
	TextView text_rs;
	AdRequest adRequest;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.home_pg_flashclap);

		toggleButton=(Button)findViewById(R.id.button1);
		text_rs=(TextView)findViewById(R.id.text_sr_id);

		//setting default image (off) 
		toggleButton.setBackgroundResource(R.drawable.off_btn_1);
		//Checking currently running or not
		ActivityManager manager = (ActivityManager)getSystemService(ACTIVITY_SERVICE); 

		// If FlashLightService is among the services running now, the button and flashOn start in
		// the on state, so the first tap stops it instead of starting a second copy.
		for (ActivityManager.RunningServiceInfo service : manager.getRunningServices(Integer.MAX_VALUE)) {

			if (FlashLightService.class.getName().equals(service.service.getClassName())) 

			{     //checking currently running or not
				toggleButton.setBackgroundResource(R.drawable.on_btn_1);
				flashOn=1;

			}}

		label=(TextView)findViewById(R.id.textView1);

		//Ads id
		AdView mAdView = (AdView) findViewById(R.id.am_1_clapflash_2);
		adRequest = new AdRequest.Builder().build();
		mAdView.loadAd(adRequest);

		// Declared final so the anonymous listener below can call show on it.
		final InterstitialAd mInterstitialAd=new InterstitialAd(this);
		mInterstitialAd.setAdUnitId("YOUR_ADMOB_INTERSTITIAL_UNIT_ID");
		mInterstitialAd.loadAd(adRequest);
		mInterstitialAd.setAdListener(new AdListener(){
			@Override
			public void onAdLoaded(){
				super.onAdLoaded();
				// The interstitial is shown as soon as its load finishes, with no user action.
				mInterstitialAd.show();
			}
		});

		StartAppAd.showSlider(this);

		toggleButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// The choice rests on flashOn alone. If the service stops by other means, one tap
				// only resets flashOn to 0 before the next tap starts it again.
				if(flashOn==0)
				{
					toggleButton.setBackgroundResource(R.drawable.on_btn_1);
					Intent i=new Intent(HomePgFlashClap.this,FlashLightService.class);
					i.putExtra("name","SurvivingwithAndroid");
					startService(i);
					flashOn=1;
				}
				else
				{
					toggleButton.setBackgroundResource(R.drawable.off_btn_1);
					Intent i=new Intent(HomePgFlashClap.this,FlashLightService.class);
					stopService(i);
					flashOn=0;
				}

			}
		});


	}
	@Override
	public void onBackPressed()
	{
		// Back opens the welcome screen and finishes this one, so it does not fall through to
		// whatever activity was below.
		Intent inrec = new Intent(getApplicationContext(),WelcomePgFlash.class);
		startActivity(inrec);
		finish();
		super.onBackPressed();

	}

}
