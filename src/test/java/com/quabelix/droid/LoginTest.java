package com.quabelix.droid;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class LoginTest {

	@Test
	public void emptyAddressLoginOrPasswordIsRefusedWithItsToast() {
		Login lLogin = Robolectric.buildActivity(Login.class).setup().get();
		String[][] lCases = {
				{ "", "admin", "secret", lLogin.getString(R.string.incorrectAddress) },
				{ "localhost:1", "", "secret", lLogin.getString(R.string.incorrectLogin) },
				{ "localhost:1", "admin", "", lLogin.getString(R.string.incorrectPwd) } };
		for (String[] lCase : lCases) {
			AppHelper.connect(lLogin, lCase[0], lCase[1], lCase[2], false);
			assertEquals(lCase[3], ShadowToast.getTextOfLatestToast());
		}
		assertNull(ShadowDialog.getLatestDialog());
		assertFalse(lLogin.Application().mobileAPI().IsBusy());
	}
}
