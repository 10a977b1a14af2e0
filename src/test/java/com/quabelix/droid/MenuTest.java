package com.quabelix.droid;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.io.IOException;

import mobileservice.MobileService;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MenuTest {

	private MobileService fService;

	@Before
	public void setUp() throws IOException {
		fService = new MobileService(0);
	}

	@After
	public void tearDown() {
		fService.stop();
	}

	@Test
	public void logoutEndsTheSessionAndOpensLoginWithoutAutoLogin() {
		Main lMain = AppHelper.login(fService);
		assertEquals(1, fService.sessionCount());
		assertTrue(shadowOf(lMain).clickMenuItem(R.id.logout));
		Login lLogin = AppHelper.next(lMain);
		AppHelper.waitFor(() -> fService.sessionCount() == 0);
		assertTrue(lMain.isFinishing());
		assertFalse(lMain.Application().mobileAPI().isLogged());
		assertEquals(null, lMain.Application().cache().getFATypes());
		// the saved settings are complete, yet Login stays
		AppHelper.waitFor(() -> true);
		assertEquals(null, shadowOf(lLogin).getNextStartedActivity());
	}
}
