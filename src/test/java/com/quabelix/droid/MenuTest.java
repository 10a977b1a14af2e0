/*
 * Tests Main's menu after a login: Logout ends the session and clears cached data, Settings shows
 * the saved connection and can reset it, and About opens Splash without moving on.
 */
package com.quabelix.droid;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.SharedPreferences;
import android.preference.EditTextPreference;
import android.preference.PreferenceManager;
import android.widget.ListView;
import android.widget.TextView;


import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MenuTest extends WithService {

	@Test
	public void logoutEndsTheSessionAndOpensLoginWithoutAutoLogin() {
		Main lMain = AppHelper.login(fService);
		assertEquals(1, fService.sessionCount());
		// clickMenuItem returns true when the activity handles the item.
		assertTrue(shadowOf(lMain).clickMenuItem(R.id.logout));
		Login lLogin = AppHelper.next(lMain);
		// The session closes at the service asynchronously, so the test waits for the count to
		// drop.
		AppHelper.waitFor(() -> fService.sessionCount() == 0);
		assertTrue(lMain.isFinishing());
		assertFalse(lMain.Application().mobileAPI().isLogged());
		// The cached asset types are cleared along with the login state.
		assertNull(lMain.Application().cache().getFATypes());
		// the saved settings are complete, yet Login stays
		AppHelper.idle();
		// Login must not start Main even after its queued work runs.
		assertNull(shadowOf(lLogin).getNextStartedActivity());
	}

	@Test
	public void settingsShowTheSavedConnectionAndResetClearsIt() {
		Main lMain = AppHelper.login(fService);
		assertTrue(shadowOf(lMain).clickMenuItem(R.id.settings));
		Preferences lSettings = AppHelper.next(lMain);
		SharedPreferences lPrefs = PreferenceManager.getDefaultSharedPreferences(lSettings);
		assertEquals("localhost:" + fService.getPort(), ((EditTextPreference) lSettings.findPreference(Preferences.KEY_ADDRESS)).getText());
		assertEquals("secret", ((EditTextPreference) lSettings.findPreference(Preferences.KEY_PWD)).getText());

		ListView lList = lSettings.getListView();
		int lReset = 4; // after the Connection header, address, login and password
		// Clicks the reset entry as a user would.
		lList.performItemClick(lList.getChildAt(lReset), lReset, lList.getItemIdAtPosition(lReset));
		AppHelper.idle();
		assertEquals(lSettings.getString(R.string.toast_defaultsettingsset), ShadowToast.getTextOfLatestToast());
		// Reset answers with a toast and closes Settings.
		assertTrue(lSettings.isFinishing());
		assertEquals("", Preferences.getLogin());
		// The address and password are removed rather than set to empty, while the login reads
		// back empty.
		assertFalse(lPrefs.contains(Preferences.KEY_ADDRESS));
		assertFalse(lPrefs.contains(Preferences.KEY_PWD));
	}

	@Test
	public void aboutStaysOnSplashShowingTheVersion() throws InterruptedException {
		Main lMain = AppHelper.login(fService);
		assertTrue(shadowOf(lMain).clickMenuItem(R.id.about));
		Splash lAbout = AppHelper.next(lMain);
		assertEquals("Version 1.0 BETA (1)", ((TextView) lAbout.findViewById(R.id.version)).getText().toString());
		// Waits in real time, then runs what is queued, so a delayed move to another screen would
		// show up here.
		Thread.sleep(2500);
		AppHelper.idle();
		assertNull(shadowOf(lAbout).getNextStartedActivity());
		// About leaves both Splash and Main open.
		assertFalse(lAbout.isFinishing());
		assertFalse(lMain.isFinishing());
	}
}
