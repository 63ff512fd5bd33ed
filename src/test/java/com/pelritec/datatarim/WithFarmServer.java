package com.pelritec.datatarim;

import static org.robolectric.Shadows.shadowOf;

import android.os.AsyncTask;
import android.os.Looper;

import com.pelritec.farmapi.FarmApiServer;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;

/** Base of the tests that run the app against the farm API stand-in, started for each test. */
public abstract class WithFarmServer {

	protected FarmApiServer server;

	@Before
	public void startServer() throws Exception {
		server = Screens.startServer();
	}

	/**
	 * Lets the tasks that the test left queued or running end against the server first, with the
	 * ones their answers start, so that none answers into the next test.
	 */
	@After
	public void stopServer() throws InterruptedException {
		for (int round = 0; round < 10; round++) {
			CountDownLatch queued = new CountDownLatch(1);
			AsyncTask.SERIAL_EXECUTOR.execute(queued::countDown);
			queued.await(30, TimeUnit.SECONDS);
			if (shadowOf(Looper.getMainLooper()).isIdle()) {
				break;
			}
			shadowOf(Looper.getMainLooper()).idle();
		}
		server.stop();
	}
}
