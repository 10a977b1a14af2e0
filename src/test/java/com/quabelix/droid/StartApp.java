package com.quabelix.droid;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import java.io.IOException;

import mobileservice.MobileService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/**
 * Starts the mobile service stand-in (on -Dport, 8080 by default) and the app as Android would:
 * the manifest's launcher activity, then each screen it opens, printing the screens reached. With
 * -Dlogin and -Dpassword it types them into Login. Run with the README's start command; it is not
 * part of the test suite.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

	@Test
	public void start() throws IOException {
		MobileService lService = new MobileService(Integer.getInteger("port", MobileService.DEFAULT_PORT));
		try {
			Intent lLaunch = RuntimeEnvironment.getApplication().getPackageManager()
					.getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
			Activity lScreen = AppHelper.start(lLaunch);
			System.out.println("Screen reached: " + lScreen.getClass().getSimpleName());
			lScreen = AppHelper.next(lScreen);
			System.out.println("Screen reached: " + lScreen.getClass().getSimpleName());
			if (System.getProperty("login") != null) {
				Activity lLogin = lScreen;
				AppHelper.connect((Login) lLogin, "localhost:" + lService.getPort(), System.getProperty("login"),
						System.getProperty("password", ""), false);
				AppHelper.waitFor(() -> shadowOf(lLogin).peekNextStartedActivity() != null
						|| (ShadowToast.getLatestToast() != null && !((Login) lLogin).Application().mobileAPI().IsBusy()));
				if (shadowOf(lLogin).peekNextStartedActivity() == null)
					System.out.println("Login says: " + ShadowToast.getTextOfLatestToast());
				else
					System.out.println("Screen reached: " + AppHelper.next(lLogin).getClass().getSimpleName());
			}
		} finally {
			lService.stop();
		}
	}
}
