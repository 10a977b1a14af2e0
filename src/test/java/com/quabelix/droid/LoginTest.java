/*
 * Checks Login against the service: input checks made before any request, a login that opens Main
 * and saves settings, an automatic login on the next start, rotation, and the toasts for a refused
 * login, an unreachable address and an API version mismatch. Login is built with Robolectric
 * directly, so each test gets a fresh screen.
 */
package com.quabelix.droid;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.widget.EditText;

import com.quabelix.mobileAPI.AxMobileAPI;

import java.io.IOException;
import java.net.ServerSocket;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class LoginTest extends WithService {

	private String address() {
		return "localhost:" + fService.getPort();
	}

	/** Types into a new Login, connects, and waits for the toast that it answers with. */
	private Login refused(String aAddress, String aUser, String aPassword) {
		Login lLogin = Robolectric.buildActivity(Login.class).setup().get();
		AppHelper.connect(lLogin, aAddress, aUser, aPassword, false);
		// Waits for both the toast and the end of the request, so the button check below sees the
		// final state.
		AppHelper.waitFor(() -> ShadowToast.getLatestToast() != null && !lLogin.Application().mobileAPI().IsBusy());
		assertNull(shadowOf(lLogin).getNextStartedActivity());
		assertTrue(lLogin.findViewById(R.id.connectBtn).isEnabled());
		return lLogin;
	}

	@Test
	public void emptyAddressLoginOrPasswordIsRefusedWithItsToast() {
		Login lLogin = Robolectric.buildActivity(Login.class).setup().get();
		// Each row holds an address, a login, a password and the expected toast, with one field
		// empty at a time.
		String[][] lCases = {
				{ "", "admin", "secret", lLogin.getString(R.string.incorrectAddress) },
				{ address(), "", "secret", lLogin.getString(R.string.incorrectLogin) },
				{ address(), "admin", "", lLogin.getString(R.string.incorrectPwd) } };
		for (String[] lCase : lCases) {
			AppHelper.connect(lLogin, lCase[0], lCase[1], lCase[2], false);
			assertEquals(lCase[3], ShadowToast.getTextOfLatestToast());
		}
		assertNull(ShadowDialog.getLatestDialog());
		// All three are refused on the device, with no dialog and no request.
		assertTrue(fService.requests().isEmpty());
	}

	@Test
	public void loginOpensMainWithTypesAndSavedSettingsThenLogsInByItselfNextTime() {
		Login lLogin = Robolectric.buildActivity(Login.class).setup().get();
		AppHelper.connect(lLogin, "http://" + address(), "Admin", "secret", false);
		assertTrue(AppHelper.next(lLogin) instanceof Main);
		// The service receives the login lowercased, though Admin was typed.
		assertEquals("POST /login login=admin&password=secret", fService.requests().get(0));
		assertEquals("Workstation", lLogin.Application().cache().getFATypesArray()[0]);
		SharedPreferences lPrefs = PreferenceManager.getDefaultSharedPreferences(lLogin);
		assertEquals("http://" + address(), lPrefs.getString("address", null));
		assertEquals("Admin", lPrefs.getString("login", null));
		// Remember was off, so the password is saved empty while the address and login keep what
		// was typed.
		assertEquals("", lPrefs.getString("pwd", null));

		AppHelper.login(fService);
		// AppHelper.login connects with Remember on, which saves the password.
		assertEquals("secret", lPrefs.getString("pwd", null));
		Login lNextStart = Robolectric.buildActivity(Login.class).setup().get();
		assertEquals(address(), ((EditText) lNextStart.findViewById(R.id.addressEdit)).getText().toString());
		// With address, login and password all saved, a new Login connects by itself and opens
		// Main.
		assertTrue(AppHelper.next(lNextStart) instanceof Main);
		// One session for each of the three logins.
		assertEquals(3, fService.sessionCount());
	}

	@Test
	public void typedLoginIsNotSentByItselfWhenTheScreenIsRotated() {
		ActivityController<Login> lController = Robolectric.buildActivity(Login.class).setup();
		((EditText) lController.get().findViewById(R.id.addressEdit)).setText(address());
		((EditText) lController.get().findViewById(R.id.loginEdit)).setText("admin");
		((EditText) lController.get().findViewById(R.id.passwordEdit)).setText("secret");
		// Recreates the screen as a rotation would; the typed fields must not set off the
		// automatic login.
		Login lRotated = lController.recreate().get();
		AppHelper.waitFor(() -> !lRotated.Application().mobileAPI().IsBusy());
		assertTrue(fService.requests().isEmpty());
		assertEquals(address(), ((EditText) lRotated.findViewById(R.id.addressEdit)).getText().toString());
	}

	@Test
	public void refusedLoginShowsTheServiceMessage() {
		refused(address(), "admin", "wrong");
		// The toast is the message the service sent back, and no session is opened.
		assertEquals("Incorrect login or password", ShadowToast.getTextOfLatestToast());
		assertEquals(0, fService.sessionCount());
	}

	@Test
	public void unreachableServiceShowsTheConnectionMessage() throws IOException {
		int lClosedPort;
		// Takes a free port and closes it, so nothing listens at that address.
		try (ServerSocket lSocket = new ServerSocket(0)) {
			lClosedPort = lSocket.getLocalPort();
		}
		Login lLogin = refused("localhost:" + lClosedPort, "admin", "secret");
		assertEquals(lLogin.getString(R.string.toast_connException), ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void wrongApiVersionAsksForAnUpdate() {
		int lVersion = AxMobileAPI.API_VER;
		// Sets a version the service does not accept; it is restored in finally because the field
		// is static and later tests share it.
		AxMobileAPI.API_VER = lVersion + 1;
		try {
			Login lLogin = refused(address(), "admin", "secret");
			assertEquals(lLogin.getString(R.string.toast_updateNeeded), ShadowToast.getTextOfLatestToast());
		} finally {
			AxMobileAPI.API_VER = lVersion;
		}
	}
}
