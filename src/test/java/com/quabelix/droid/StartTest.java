/*
 * Robolectric tests of the Splash screen opened by the package's launch intent. One checks its
 * version text and that it opens Login and finishes. The other checks that pressing back first
 * means Login is never opened.
 */
package com.quabelix.droid;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

	@Test
	public void launcherShowsVersionThenOpensLogin() {
		Intent lLaunch = RuntimeEnvironment.getApplication().getPackageManager()
				.getLaunchIntentForPackage("com.quabelix.droid");
		Splash lSplash = AppHelper.start(lLaunch);
		assertEquals("Version 1.0 BETA (1)", ((TextView) lSplash.findViewById(R.id.version)).getText().toString());

		assertTrue(AppHelper.next(lSplash) instanceof Login);
		assertTrue(lSplash.isFinishing());
	}

	@Test
	public void backOnSplashOpensNoLoginLater() throws InterruptedException {
		Splash lSplash = AppHelper.start(RuntimeEnvironment.getApplication().getPackageManager()
				.getLaunchIntentForPackage("com.quabelix.droid"));
		AppHelper.back(lSplash);
		// Sleeping 2.5 s and then idling runs any pending hand-over, so a null next activity shows
		// that back cancelled it.
		Thread.sleep(2500);
		AppHelper.idle();
		assertNull(shadowOf(lSplash).getNextStartedActivity());
	}
}
