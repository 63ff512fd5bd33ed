package com.pelritec.datatarim;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Starts the app in its host, Robolectric, from its launcher activity, follows the screens it
 * opens past the splash delay and prints the one it reaches with its visible texts. With
 * -DrootUrl=... and -DdirectionsUrl=... the app's settings of those names point it at those
 * servers; with -Duser=... and -Dpassword=... it logs in on the login form and goes on.
 */
@RunWith(RobolectricTestRunner.class)
public class AppLauncher {

	@Test
	public void launch() {
		for (String setting : new String[] {"rootUrl", "directionsUrl"}) {
			if (System.getProperty(setting) != null) {
				RuntimeEnvironment.getApplication().getSharedPreferences("PREF", 0).edit().putString(setting, System.getProperty(setting)).commit();
			}
		}
		Activity activity = Robolectric.buildActivity(SplashScreenActivity.class).setup().get();
		for (int i = 0; i < 5; i++) {
			Screens.idle(Duration.ofSeconds(4));
			Screens.settle();
			Intent next = shadowOf(activity).getNextStartedActivity();
			if (next == null) {
				break;
			}
			activity = Screens.start(next);
			if (activity instanceof LoginActivity && System.getProperty("user") != null) {
				activity = Screens.logIn(activity, System.getProperty("user"), System.getProperty("password"));
			}
		}
		System.out.println("Reached " + activity.getClass().getSimpleName() + ":");
		System.out.println(Screens.texts(activity.getWindow().getDecorView()));
	}
}
