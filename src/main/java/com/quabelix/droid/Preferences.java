/*
 * Keeps the connection settings (address, login, password) in the default shared preferences and
 * shows their settings screen. Static getters read the app-wide preferences, with an empty string
 * as the default; the screen loads its items from an XML resource and wires a reset item that
 * clears the stored values and then closes the screen.
 */
package com.quabelix.droid;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.preference.PreferenceManager;
import android.widget.Toast;

/**
 * Manage the preference file to get the user settings
 * 
 */
public class Preferences extends PreferenceActivity  implements SharedPreferences.OnSharedPreferenceChangeListener {

	public static final String KEY_ADDRESS 	= "address";
	public static final String KEY_LOGIN 		= "login";
	public static final String KEY_PWD 		= "pwd";
	
	public static String getAddress(boolean aWithProto)
	{
		SharedPreferences lPrefs = PreferenceManager.getDefaultSharedPreferences(AxenceDroid.getApplication());
		String lAddress = lPrefs.getString(Preferences.KEY_ADDRESS, "");
		//an address saved with its protocol, such as https://, keeps it
		return String.format("%s%s",
					aWithProto && !lAddress.contains("://") ? "http://" : "",
					lAddress
		);
	}

	public static String getLogin()
	{
		SharedPreferences lPrefs = PreferenceManager.getDefaultSharedPreferences(AxenceDroid.getApplication());
		return lPrefs.getString(Preferences.KEY_LOGIN, "");
	}
	
	public static String getPassword()
	{
		SharedPreferences lPrefs = PreferenceManager.getDefaultSharedPreferences(AxenceDroid.getApplication());
		return lPrefs.getString(Preferences.KEY_PWD, "");
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		addPreferencesFromResource(R.xml.preferences);
		
		Preference lReset = findPreference("resetConnSettings");
		lReset.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
			
			public boolean onPreferenceClick(Preference aPreference) {
			   // clear() drops every key in the preferences this screen edits, not only the
			   // connection keys, and commit() writes them synchronously before the screen closes.
			   aPreference.getEditor().clear().commit();
			   final Context lContext = aPreference.getContext();
			   runOnUiThread(new Runnable() {					
				 public void run() {
					Toast.makeText(lContext, R.string.toast_defaultsettingsset, Toast.LENGTH_SHORT).show();
					Preferences.this.finish(); //close Preferences activity.
				 }
			   });
			   return true;
			}
		});
	}

	public void onSharedPreferenceChanged(SharedPreferences sharedPreferences,
			String key) {
		// NOP
	}


}
