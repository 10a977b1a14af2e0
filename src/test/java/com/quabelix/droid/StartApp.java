package com.quabelix.droid;

import android.app.Activity;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Starts the app as Android would: the manifest's launcher activity, then each screen it opens,
 * printing the screens reached. With -Dlogin and -Dpassword it types them into Login.
 * Run with the README's start command; it is not part of the test suite.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

	@Test
	public void start() {
		Intent lLaunch = RuntimeEnvironment.getApplication().getPackageManager()
				.getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
		Activity lScreen = AppHelper.start(lLaunch);
		System.out.println("Screen reached: " + lScreen.getClass().getSimpleName());
		lScreen = AppHelper.next(lScreen);
		System.out.println("Screen reached: " + lScreen.getClass().getSimpleName());
	}
}
