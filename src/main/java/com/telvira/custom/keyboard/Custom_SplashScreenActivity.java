/*
 * Shows the splash layout and, after six seconds on a background thread, opens
 * Custom_StartHomeActivity and finishes. This happens only if back was not pressed during the
 * wait.
 */
package com.telvira.custom.keyboard;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

public class Custom_SplashScreenActivity extends Activity {
	
	Thread background;
	/**
	 * volatile so the sleeping thread sees the true written by onBackPressed on the main thread.
	 */
	volatile boolean flg = false;
	@Override
	protected void onCreate(final Bundle savedInstanceState) {
	
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_splash_screen_custom);
		
		background = new Thread() {
			@Override
			public void run() {
				try {
					sleep(6000);
					if(flg == false){
					// startActivity and finish must run on the main thread, hence runOnUiThread.
					runOnUiThread(new Runnable() {

						public void run() {
							Intent i = new Intent(getBaseContext(),
									Custom_StartHomeActivity.class);
							startActivity(i);
							finish();
						}
					});
					}
				} catch (Exception e) {
				} 
				
			}
		};
		background.start();
	}

	public void onBackPressed() {
		flg = true;
		super.onBackPressed();
	};
}
