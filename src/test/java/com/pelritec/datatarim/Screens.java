package com.pelritec.datatarim;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.pelritec.farmapi.FarmApiServer;

import java.io.IOException;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/**
 * Drives the app as its host would: starts the activities it asks for and runs its main looper
 * while its tasks talk to the server.
 */
public final class Screens {

	private Screens() {
	}

	/** Starts the API stand-in on a free port and points the "rootUrl" and "directionsUrl" settings at it. */
	public static FarmApiServer startServer() throws IOException {
		FarmApiServer server = new FarmApiServer(0);
		server.start();
		RuntimeEnvironment.getApplication().getSharedPreferences("PREF", 0).edit().putString("rootUrl", server.getRootUrl())
				.putString("directionsUrl", server.getDirectionsUrl()).commit();
		return server;
	}

	/** From the app's start to the login form, as a first start without a token reaches it. */
	public static Activity loginScreen() {
		Activity splash = Robolectric.buildActivity(SplashScreenActivity.class).setup().get();
		idle(Duration.ofSeconds(3));
		return next(next(splash));
	}

	/** Fills the login form, taps login and returns the screen it opens once the server answers. */
	public static Activity logIn(Activity login, String user, String password) {
		((EditText) login.findViewById(R.id.login_row_editText1_id)).setText(user);
		((EditText) login.findViewById(R.id.login_row_editText2_id)).setText(password);
		login.findViewById(R.id.login_row_relativeLayout3_id).performClick();
		waitFor(() -> shadowOf(login).peekNextStartedActivity() != null);
		return next(login);
	}

	/** The app's start with the data file's user logged in: MainActivity on its climate tab. */
	public static Activity loggedIn() {
		return logIn(loginScreen(), "demo", "demo123");
	}

	/** Waits for the next toast and returns its text. */
	public static String toast() {
		waitFor(() -> ShadowToast.getLatestToast() != null);
		String text = ShadowToast.getTextOfLatestToast();
		ShadowToast.reset();
		return text;
	}

	/** Starts the activity that the given one asked for last; fails when it asked for none. */
	public static Activity next(Activity from) {
		Intent intent = shadowOf(from).getNextStartedActivity();
		if (intent == null) {
			throw new AssertionError(from.getClass().getSimpleName() + " started no activity");
		}
		return start(intent);
	}

	@SuppressWarnings("unchecked")
	public static Activity start(Intent intent) {
		try {
			Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
			return Robolectric.buildActivity(type, intent).setup().get();
		} catch (ClassNotFoundException e) {
			throw new AssertionError(e);
		}
	}

	/** Runs the main looper, with time passing, until the condition holds or 10 s have gone. */
	public static void waitFor(BooleanSupplier condition) {
		long end = System.currentTimeMillis() + 10000;
		while (!condition.getAsBoolean()) {
			if (System.currentTimeMillis() > end) {
				throw new AssertionError("timed out");
			}
			ShadowLooper.idleMainLooper(100, java.util.concurrent.TimeUnit.MILLISECONDS);
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				Thread.currentThread().interrupt();
			}
		}
	}

	/** Runs the main looper for a second of real time, so that answers from the server land. */
	public static void settle() {
		long end = System.currentTimeMillis() + 1000;
		waitFor(() -> System.currentTimeMillis() > end);
	}

	public static void idle(Duration duration) {
		shadowOf(Looper.getMainLooper()).idleFor(duration);
	}

	/** The texts and hints a person sees on the screen, one a line. */
	public static String texts(View view) {
		StringBuilder out = new StringBuilder();
		collect(view, out);
		return out.toString();
	}

	private static void collect(View view, StringBuilder out) {
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		if (view instanceof TextView) {
			TextView textView = (TextView) view;
			CharSequence shown = textView.getText().length() == 0 && view instanceof EditText ? textView.getHint() : textView.getText();
			if (shown != null && shown.length() > 0) {
				out.append(shown).append('\n');
			}
		}
		if (view instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++) {
				collect(group.getChildAt(i), out);
			}
		}
	}
}
