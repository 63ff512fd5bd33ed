package com.pelritec.datatarim;

import com.pelritec.farmapi.FarmApiServer;

import org.junit.After;
import org.junit.Before;

/** Base of the tests that run the app against the farm API stand-in, started for each test. */
public abstract class WithFarmServer {

	protected FarmApiServer server;

	@Before
	public void startServer() throws Exception {
		server = Screens.startServer();
	}

	@After
	public void stopServer() {
		server.stop();
	}
}
