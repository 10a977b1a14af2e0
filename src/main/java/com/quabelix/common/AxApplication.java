/*
 * Application base that stores itself in a static field when created, then sets the debug log
 * prefix from the app_name string.
 */
package com.quabelix.common;

import android.app.Application;

import com.quabelix.droid.R;

public class AxApplication extends Application {

	public static Application fApplicationSingleton = null;
	 		
	/**
	 * Returns null until onCreate has run.
	 */
	public static Application getApplication() {
		return AxApplication.fApplicationSingleton;
	}
	
	@Override
	public void onCreate() {
		super.onCreate();
		AxApplication.fApplicationSingleton = this;
		// setAppName wraps the name in brackets, so "Demo" becomes "[Demo]".
		AxDebug.setAppName(getResources().getString(R.string.app_name));
	}
}
