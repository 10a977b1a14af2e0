/*
 * Shows the app version, then after a delay opens Login and finishes. When started with the
 * about-mode extra set to true, it stays open instead. The Timer fires on its own thread, so the
 * screen change is posted to the UI thread. The task cancels itself after its first run, and
 * onPause cancels a pending timer.
 */
package com.quabelix.droid;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.widget.TextView;

import com.quabelix.common.AxDebug;

import java.util.Timer;
import java.util.TimerTask;

public class Splash extends DroidActivityBase {

	public static final String SPLASH_AS_ABOUT = "splashAsAbout";

	/**
	 * Delay in milliseconds; debug builds use 1 ms instead.
	 */
	private final int SPLASH_DISPLAY_LENGTH = 2000;
	private boolean fAboutMode = false;
	private Timer fTimer;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.splash);
		loadVersion();
	}

	@Override
	protected void onStart() {
		super.onStart();
		Bundle lBundle = getIntent().getExtras();
		// About mode is set only when the extra is present and true.
		if(lBundle != null)
			if(lBundle.getBoolean(SPLASH_AS_ABOUT, false))
				fAboutMode = true;
	}

	@Override
	protected boolean canCreateOptionsMenu() {
		return false;
	}

	private void loadVersion() {
		TextView ver = (TextView) findViewById(R.id.version);
		try {
			PackageInfo pm = getPackageManager()
					.getPackageInfo(getPackageName(), 0);
			// The label is the version resource text, then versionName, "BETA", and versionCode in
			// parentheses.
			ver.setText(String.format("%s %s BETA (%d)", getResources().getString(R.string.text_version), pm.versionName,
					pm.versionCode));
		} catch (PackageManager.NameNotFoundException e) {
			AxDebug.LogError(this, "loadVersion", e);
			// If package info cannot be read, the label is left blank.
			ver.setText("");
		}
	}

	private int getSplashLength() {
		if(AxDebug.isDebugBuild(this))
			return 1;
		else
			return SPLASH_DISPLAY_LENGTH;
	}

	@Override
	protected void onResume() {
		super.onResume();
		if(!fAboutMode) {
			final Intent lIntent = new Intent(this, Login.class);
			fTimer = new Timer();
			// The schedule repeats every 1 ms after the delay, but the task cancels itself on its
			// first run, so Login starts once.
			fTimer.scheduleAtFixedRate(new TimerTask() {
				@Override
				public void run() {
					runOnUiThread(new Runnable() {
						@Override
						public void run() {
							startActivity(lIntent);
							finish();
						}
					});
					cancel();
				}
			}, getSplashLength(), 1);
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Leaving before the delay ends cancels the pending start of Login; onResume schedules it again.
		if(fTimer != null)
			fTimer.cancel();
	}
}
