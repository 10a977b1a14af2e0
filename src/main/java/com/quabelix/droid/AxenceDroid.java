/*
 * Application subclass that creates one mobile API client and one Cache in its constructor and
 * gives them to the rest of the app. Other classes reach the instance through getAxenceDroid,
 * which casts the singleton stored by AxApplication.onCreate. The constructor declares
 * MalformedURLException because it builds a URL.
 */
package com.quabelix.droid;

import android.app.Application;
import android.content.res.Configuration;

import com.quabelix.common.AxApplication;
import com.quabelix.droid.mobileAPI.DroidMobileAPI;

import java.net.MalformedURLException;
import java.net.URL;

public class AxenceDroid extends AxApplication {
	
	/**
	 * Hides the parent's static method but returns the same singleton object, cast to this class.
	 */
	public static Application getApplication() {
		return getAxenceDroid();	
	}
	
	/**
	 * Put here all resources expensive to restore like database connections, threads etc.
	 */
	private DroidMobileAPI fMobileAPI;
	private Cache fFACache;
	
	public AxenceDroid() throws MalformedURLException {
		fMobileAPI = new DroidMobileAPI(new URL("http://localhost"), "");	
		fFACache = new Cache();
	}
	
	public static void main(String[] args) {

	}
	
	public Cache cache() {
		return fFACache;
	}
	
	public DroidMobileAPI mobileAPI() {
		return fMobileAPI;
	}
	
	/**
	 * Returns null before AxApplication.onCreate has stored the instance.
	 */
	public static AxenceDroid getAxenceDroid() {
		return (AxenceDroid) AxApplication.fApplicationSingleton;
	}

	@Override
	public void onLowMemory() {
		super.onLowMemory();
	}
	
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
	}
}
