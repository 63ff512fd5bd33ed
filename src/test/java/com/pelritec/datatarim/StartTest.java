/*
 * Checks the first start without a server: the splash screen records the first start, waits, then
 * opens MainActivity, which sends a user without a token on to the login form.
 */
package com.pelritec.datatarim;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.SharedPreferences;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

	@Test
	public void splashOpensMainWhichSendsAUserWithoutTokenToTheLoginForm() {
		Activity splash = Robolectric.buildActivity(SplashScreenActivity.class).setup().get();
		SharedPreferences prefs = splash.getSharedPreferences("PREF", 0);
		// The first_start_up flag is already false right after the splash screen is set up.
		assertEquals(false, prefs.getBoolean("first_start_up", true));
		assertNull(shadowOf(splash).getNextStartedActivity());

		// Nothing starts until 3 seconds of looper time pass; only then has the splash screen
		// asked for MainActivity.
		Screens.idle(Duration.ofSeconds(3));
		Activity main = Screens.next(splash);
		assertEquals(MainActivity.class, main.getClass());

		// MainActivity asks for the login form as soon as it is set up, since no token is stored.
		Activity login = Screens.next(main);
		assertEquals(LoginActivity.class, login.getClass());
		assertNotNull(login.findViewById(R.id.login_row_editText1_id));
		assertNotNull(login.findViewById(R.id.login_row_editText2_id));
	}
}
