package com.quabelix.droid;

import java.io.IOException;

import mobileservice.MobileService;

import org.junit.After;
import org.junit.Before;

/**
 * Base of the tests that run against the mobile service stand-in, started in-process on a free
 * port for each test.
 */
public abstract class WithService {

	protected MobileService fService;

	@Before
	public void startService() throws IOException {
		fService = new MobileService(0);
	}

	@After
	public void stopService() {
		fService.stop();
	}
}
