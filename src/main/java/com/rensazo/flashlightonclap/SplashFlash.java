/*
 * Shows the app name for two seconds, keeps the launch intent's referrer extra in a static field,
 * then starts WelcomePgFlash and finishes itself.
 */
package com.rensazo.flashlightonclap;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.widget.TextView;

public class SplashFlash extends Activity{
	// The install referrer, which WelcomePgFlash sends with its install post.
	public static String referal_id;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		TextView name=new TextView(this);
		name.setText(R.string.app_name);
		setContentView(name);

		// This is null when the launch intent has no referrer extra, and it is replaced on every
		// create.
		referal_id=getIntent().getStringExtra("referrer");

		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				startActivity(new Intent(getApplicationContext(),WelcomePgFlash.class));
				finish();
			}
		},2000);
	}
}
