/*
 * Opens DebugActivity after a login and presses its buttons in turn: the alive check, a login, a
 * scan, then a preference change. Each step is checked by the request the service saw or by the
 * toast it answers with.
 */
package com.quabelix.droid;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.preference.PreferenceManager;
import android.widget.EditText;

import com.google.zxing.BarcodeFormat;


import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class DebugActivityTest extends WithService {

	/**
	 * The latest request the service recorded; fails if none was sent.
	 */
	private String last() {
		return fService.requests().get(fService.requests().size() - 1);
	}

	@Test
	public void debugButtonsReachTheServiceAtTheConfiguredAddressAndTheScanner() {
		AppHelper.login(fService);
		DebugActivity lDebug = AppHelper.start(new Intent(RuntimeEnvironment.getApplication(), DebugActivity.class));
		assertEquals("onResume", ShadowToast.getTextOfLatestToast());

		int lSent = fService.requests().size();
		lDebug.findViewById(R.id.imalive).performClick();
		AppHelper.waitFor(() -> fService.requests().size() > lSent);
		assertEquals("GET /imalive?", last());
		// The alive check does not open a second session beside the login's.
		assertEquals(1, fService.sessionCount());

		lDebug.findViewById(R.id.login).performClick();
		// Login stays disabled while its request runs, so its return to enabled marks the end.
		assertFalse(lDebug.findViewById(R.id.login).isEnabled());
		AppHelper.waitFor(() -> lDebug.findViewById(R.id.login).isEnabled());
		assertTrue(last().startsWith("POST /login login=admin&password="));
		assertEquals("onRequestDone (true)", ShadowToast.getTextOfLatestToast());

		AppHelper.cameraSees("DBG-42", BarcodeFormat.QR_CODE);
		lDebug.findViewById(R.id.scan).performClick();
		AppHelper.nextForResult(lDebug);
		assertEquals("DBG-42 | QR_CODE", ((EditText) lDebug.findViewById(R.id.eCode)).getText().toString());

		PreferenceManager.getDefaultSharedPreferences(lDebug).edit().putString(Preferences.KEY_LOGIN, "jan").commit();
		// Lets the preference listener's toast run before it is read.
		AppHelper.idle();
		assertEquals("onSharedPreferenceChanged", ShadowToast.getTextOfLatestToast());
	}
}
