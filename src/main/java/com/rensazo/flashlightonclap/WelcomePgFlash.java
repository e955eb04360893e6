/*
 * Welcome screen that shows StartApp and AdMob ads and wires buttons to open the flashlight
 * screen, share the app, and open store pages. It also reports the install once. If the stored
 * postdata preference is false, a background thread waits about five seconds and then posts the
 * device ID, package name, OS version and SplashFlash.referal_id through RefererApi. Only a
 * successful response stores postdata as true, so later launches skip the report. Failed or
 * missing reports are tried again on each creation.
 */
package com.rensazo.flashlightonclap;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.rensazo.api.RefererApi;
import com.squareup.okhttp.ResponseBody;
import com.startapp.android.publish.StartAppAd;
import com.startapp.android.publish.StartAppSDK;

import retrofit.Call;
import retrofit.GsonConverterFactory;
import retrofit.Response;
import retrofit.Retrofit;

public class WelcomePgFlash extends Activity{

	Animation zoomin;
	AdRequest adRequest;
	StartAppAd startAppAd;
	LinearLayout app1_fakecaller_ismart,app2_moodscanner_ismart,app3_mp3player_ismart;
	/**
	 * Set to the application context in onCreate, and null until an instance of this activity has
	 * been created.
	 */
	public static Context ctx;
	public static final String PREFS_NAME = "game";
	SharedPreferences sp;
	/**
	 * Holds the postdata preference read in onCreate. The callback writes only the stored value,
	 * so this copy stays false for the rest of the current run.
	 */
	static Boolean ispostData;
	private AlphaAnimation buttonClickeffect;
		Typeface typeface;
	TextView select_flash,share_suitapp,recomm_apps,titleText1,titleText3,titleText4,titleText5,head_main_s;
	int NumofComplete;
	String Api="http://api.example/";
	String osVersion,deviceId;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		StartAppSDK.init(this, "YOUR_STARTAPP_APP_ID", false);
		setContentView(R.layout.welcome_pg);

		startAppAd=new StartAppAd(this);
		StartAppAd.showSlider(this);

		sp=getSharedPreferences(PREFS_NAME,MODE_PRIVATE);
		ctx=getApplicationContext();

		// Defaults to false, so a first launch, or any launch after reports that did not succeed,
		// sends the install data.
		ispostData=sp.getBoolean("postdata",false);

		osVersion = Build.VERSION.RELEASE;

		deviceId = Settings.Secure.getString(getApplicationContext().getContentResolver(), Settings.Secure.ANDROID_ID);

		buttonClickeffect = new AlphaAnimation(1F, 0.2F);

		select_flash=(TextView)findViewById(R.id.btnflashid);

		share_suitapp=(TextView)findViewById(R.id.share_app_id);

		recomm_apps=(TextView)findViewById(R.id.btn_recom_id);

		//layouts of the recommended apps
		app1_fakecaller_ismart=(LinearLayout) findViewById(R.id.layot_s1);
		app2_moodscanner_ismart=(LinearLayout) findViewById(R.id.layot_s2);
		app3_mp3player_ismart=(LinearLayout) findViewById(R.id.layot_s3);


		// One Animation instance is shared by all three layouts, so they run the same zoom
		// together.
		Animation zoomin =AnimationUtils.loadAnimation(this,R.anim.zoomin);
		app1_fakecaller_ismart.setAnimation(zoomin);
		app2_moodscanner_ismart.setAnimation(zoomin);
		app3_mp3player_ismart.setAnimation(zoomin);

		AdView mAdView = (AdView) findViewById(R.id.am_1_clapflash_1);
		adRequest = new AdRequest.Builder().build();
		mAdView.loadAd(adRequest);

		// The Handler is created on the UI thread, so run executes there after 3000 ms: it shows
		// the StartApp ad, then loads another.
		Handler handler=new Handler();
		handler.postDelayed(new Runnable() {
			@Override
			public void run() {
				startAppAd.showAd();
				startAppAd.loadAd();
			}
		},3000);

		select_flash.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				v.startAnimation(buttonClickeffect);
				Intent in=new Intent(getApplicationContext(),HomePgFlashClap.class);
				startActivity(in);
				// Finishing here leaves no welcome screen behind; the flashlight screen's back
				// handler starts a new one.
				finish();

			}
		});

		share_suitapp.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				v.startAnimation(buttonClickeffect);
				Intent share=new Intent(android.content.Intent.ACTION_SEND);

				share.setType("text/*");
				share.putExtra(android.content.Intent.EXTRA_TITLE,"FlashLight on Clap");
				// The shared text is the title plus a Play Store link built from this app's own
				// package name.
				share.putExtra(android.content.Intent.EXTRA_TEXT,"FlashLight on Clap"+"\n"
						+"https://play.google.com/store/apps/details?id=" + getPackageName());
				startActivity(Intent.createChooser(share,"share"));

			}
		});

		recomm_apps.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				v.startAnimation(buttonClickeffect);
				Intent intent = new Intent(Intent.ACTION_VIEW, 
						Uri.parse("https://play.google.com/store/apps/developer?id=Example+Developer"));
				startActivity(intent);

			}
		});

		app1_fakecaller_ismart.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				startActivity(new Intent(Intent.ACTION_VIEW,
						Uri.parse("market://details?id=com.example.fakecaller.id")));

			}
		});
		app2_moodscanner_ismart.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				startActivity(new Intent(Intent.ACTION_VIEW,
						Uri.parse("market://details?id=com.example.mood.scanner")));

			}
		});
		app3_mp3player_ismart.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				startActivity(new Intent(Intent.ACTION_VIEW,
						Uri.parse("market://details?id=com.example.musicplayer")));
			}
		});

		// The thread exists only while no report has succeeded; otherwise nothing is sent.
		if(!ispostData)
		{

			Thread timer = new Thread()
			{

				public void run() {
					try {
						int wait = 0;
						// Waits 5000 ms in 50 sleeps of 100 ms each.
						while (wait < 5000) {
							sleep(100);
							wait +=100;
						}

					} catch (InterruptedException e) {
						// an interrupted wait just sends the install data early
					}


					finally
					{

						// Building and sending the request inside finally means it happens whether
						// the wait completes or is interrupted.
						Gson gson = new GsonBuilder()
								.setDateFormat("yyyy-MM-dd'T'HH:mm:ssZ")
								.create();

						Retrofit retrofit = new Retrofit.Builder()
								.baseUrl(Api)
								.addConverterFactory(GsonConverterFactory.create(gson))
								.build();

						RefererApi refererApi = retrofit.create(RefererApi.class);

						// SplashFlash.referal_id is read at send time, after the wait, not when
						// the thread is created.
						Call<ResponseBody> task = refererApi.preInstallReferrer(deviceId,getApplicationContext().getPackageName(),osVersion,SplashFlash.referal_id);


						// enqueue returns at once, and Retrofit delivers the result to this
						// callback later.
						task.enqueue(new retrofit.Callback<ResponseBody>() {
							@Override
							public void onResponse(Response<ResponseBody> response, Retrofit retrofit) {

								// Only a successful (2xx) response marks the report as done.
								if(response.isSuccess())
								{
									SharedPreferences.Editor editor = sp.edit();
									editor.putBoolean("postdata", true);
									// commit writes the preference synchronously, so the next
									// onCreate reads true and skips the thread.
									editor.commit();
								}

							}

							// A network failure is ignored, and because postdata stays false, the
							// report is tried again on the next creation.
							@Override
							public void onFailure(Throwable t) {


							}
						});

					}

				}

			};

			timer.start();



		}

	}

	@Override
	public void onResume() {
		super.onResume();
		startAppAd.onResume();
	}

	@Override
	public void onBackPressed() {
		// Back goes to RecommendedAppsActivity and finishes this screen, instead of simply leaving
		// the app.
		Intent in=new Intent(getApplicationContext(),RecommendedAppsActivity.class);
		startActivity(in);
		finish();
		super.onBackPressed();


	}

}
