/*
 * Runs the logged-in app against the per-test server from WithFarmServer and checks the
 * notification list behind the bell, the settings list behind the gear, logout and the web view
 * screen. Most tests reach MainActivity through Screens, open a screen with open(), act on its
 * rows or dialogs, then go back and reopen the screen to see what the change left. answer() and
 * pick() clear the recorded dialog after use, so the next lookup finds only a newer one. Row texts
 * are read only from the list's laid-out children.
 */
package com.pelritec.datatarim;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.ToggleButton;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.ThreadPoolExecutor;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** The bell's notifications, the gear's settings and the web view, from the app's start. */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest extends WithFarmServer {

	@Test
	public void theBellListsTheNotificationsAndDeletesOne() {
		Activity main = Screens.loggedIn();
		ListView list = open(main, R.id.dt_notification, R.id.notification_listview);
		assertEquals(3, list.getCount());
		assertTrue(text(list.getChildAt(0), R.id.notification_tv).startsWith("Elma Bah"));
		// The date row must read as a one- or two-digit day, a word of letters in any script, a
		// four-digit year and an hour whose minutes and seconds are both 00.
		assertTrue(text(list.getChildAt(0), R.id.notification_date_tv).matches("\\d{1,2} \\p{L}+ \\d{4} \\d\\d:00:00"));

		// A tap on a row opens a confirm dialog; only its positive button deletes. The wait lasts
		// until the count drops to 2 and the row that was second moves to the top.
		list.getChildAt(0).performClick();
		answer(AlertDialog.BUTTON_POSITIVE);
		Screens.waitFor(() -> list.getCount() == 2 && text(list.getChildAt(0), R.id.notification_tv).startsWith("Depo Yan"));

		((Activity) list.getContext()).onBackPressed();
		// A new screen still shows 2 rows, so the deletion outlives the screen that made it.
		ListView again = open(main, R.id.dt_notification, R.id.notification_listview);
		assertEquals(2, again.getCount());
		assertTrue(text(again.getChildAt(0), R.id.notification_tv).startsWith("Depo Yan"));
	}

	@Test
	public void theGearListsTheEmailsAndAddsAndDeletesOne() {
		Activity main = Screens.loggedIn();
		ListView list = open(main, R.id.dt_settings, R.id.settings_listview);
		// emails() keeps only rows that hold an address text view, so the alarm and logout rows
		// are skipped.
		assertEquals(Arrays.asList("demo@example.com"), emails(list));

		EditText address = (EditText) list.findViewById(R.id.save_email_editText1_id);
		address.setText("tarla@example.com");
		list.findViewById(R.id.save_email_linearLayout3_id).performClick();
		Screens.waitFor(() -> emails(list).size() == 2);
		assertEquals(Arrays.asList("demo@example.com", "tarla@example.com"), emails(list));
		// The input is emptied once the address is added.
		assertEquals("", address.getText().toString());

		list.findViewById(R.id.email_imageView1_id).performClick();
		answer(AlertDialog.BUTTON_POSITIVE);
		Screens.waitFor(() -> emails(list).size() == 1);
		assertEquals(Arrays.asList("tarla@example.com"), emails(list));

		((Activity) list.getContext()).onBackPressed();
		assertEquals(Arrays.asList("tarla@example.com"), emails(open(main, R.id.dt_settings, R.id.settings_listview)));
	}

	@Test
	public void alarmValuesAndSwitchesAreSavedAndComeBackOnTheNextVisit() {
		Activity main = Screens.loggedIn();
		ListView list = open(main, R.id.dt_settings, R.id.settings_listview);
		TextView airMin = (TextView) list.findViewById(R.id.air_temp_alarm_textView1_id);
		// The air minimum starts at -2, the value the server gives.
		assertEquals("-2", airMin.getText().toString());
		// pick() takes a position in the dialog's list, not a value. The asserts below show
		// position 45 saved as 5 on this row and position 60 saved as 70 on the soil humidity row.
		airMin.performClick();
		pick(45);
		list.findViewById(R.id.soil_humidity_alarm_textView4_id).performClick();
		pick(60);
		ToggleButton airTemp = (ToggleButton) list.findViewById(R.id.air_temp_alarm_toggleButton1_id);
		ToggleButton soilTemp = (ToggleButton) list.findViewById(R.id.soil_temp_alarm_toggleButton1_id);
		assertTrue(airTemp.isChecked());
		assertFalse(soilTemp.isChecked());
		airTemp.performClick();
		soilTemp.performClick();
		// The switch's look follows its state at once: the background now comes from switch_on.
		assertEquals(R.drawable.switch_on, shadowOf(soilTemp.getBackground()).getCreatedFromResId());
		list.findViewById(R.id.save_alarm_textView2_id).performClick();
		assertEquals("Ayarlar\u0131n\u0131z kaydedildi", Screens.toast());

		((Activity) list.getContext()).onBackPressed();
		ListView again = open(main, R.id.dt_settings, R.id.settings_listview);
		// The changed values and switches come back on a new screen. Soil temperature 30 and the
		// freeze switch were never touched and keep their first values.
		assertEquals("5", text(again, R.id.air_temp_alarm_textView1_id));
		assertEquals("70", text(again, R.id.soil_humidity_alarm_textView4_id));
		assertEquals("30", text(again, R.id.soil_temp_alarm_textView4_id));
		assertFalse(((ToggleButton) again.findViewById(R.id.air_temp_alarm_toggleButton1_id)).isChecked());
		assertTrue(((ToggleButton) again.findViewById(R.id.soil_temp_alarm_toggleButton1_id)).isChecked());
		assertTrue(((ToggleButton) again.findViewById(R.id.freeze_alarm_toggleButton1_id)).isChecked());
	}

	@Test
	public void theUnitSwitchConvertsThePickAndARedrawnRowSavesInCelsius() {
		Activity main = Screens.loggedIn();
		ListView list = open(main, R.id.dt_settings, R.id.settings_listview);
		list.findViewById(R.id.air_temp_alarm_textView1_id).performClick();
		// 5 °C is picked. The unit switch shows it as 41 (5 × 9 / 5 + 32), and switching back
		// shows 5 again.
		pick(45);
		list.findViewById(R.id.tempUnity_alarm_toggleButton1_id).performClick();
		assertEquals("41", text(list, R.id.air_temp_alarm_textView1_id));
		list.findViewById(R.id.tempUnity_alarm_toggleButton1_id).performClick();
		assertEquals("5", text(list, R.id.air_temp_alarm_textView1_id));

		// The switch is set to Fahrenheit again. Deleting the only address makes the list redraw
		// its rows.
		list.findViewById(R.id.tempUnity_alarm_toggleButton1_id).performClick();
		list.findViewById(R.id.email_imageView1_id).performClick();
		answer(AlertDialog.BUTTON_POSITIVE);
		Screens.waitFor(() -> emails(list).isEmpty());
		// After the redraw the row shows -2, the stored Celsius value, not the picked 5 or its
		// Fahrenheit form; that -2 is what gets saved.
		assertEquals("-2", text(list, R.id.air_temp_alarm_textView1_id));
		list.findViewById(R.id.save_alarm_textView2_id).performClick();
		assertEquals("Ayarlar\u0131n\u0131z kaydedildi", Screens.toast());

		((Activity) list.getContext()).onBackPressed();
		assertEquals("-2", text(open(main, R.id.dt_settings, R.id.settings_listview), R.id.air_temp_alarm_textView1_id));
	}

	@Test
	public void logOutAfterItsConfirmationOpensTheLoginForm() {
		Activity main = Screens.loggedIn();
		ListView list = open(main, R.id.dt_settings, R.id.settings_listview);
		Activity settings = (Activity) list.getContext();
		// A ListView builds views only for the rows it shows. Scrolling to the last row and
		// running the looper lets the logout row exist before it is looked up.
		list.setSelection(list.getCount() - 1);
		Screens.waitFor(() -> list.findViewById(R.id.logout_relativeLayout1_id) != null);

		list.findViewById(R.id.logout_relativeLayout1_id).performClick();
		// The negative answer keeps the settings screen open and starts nothing.
		answer(AlertDialog.BUTTON_NEGATIVE);
		assertFalse(settings.isFinishing());
		assertNull(shadowOf(settings).getNextStartedActivity());

		list.findViewById(R.id.logout_relativeLayout1_id).performClick();
		assertEquals(settings.getString(R.string.confirm_logout), shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
		answer(AlertDialog.BUTTON_POSITIVE);
		// The positive answer finishes the screen and opens the login form.
		assertTrue(settings.isFinishing());
		assertEquals(LoginActivity.class, Screens.next(settings).getClass());
	}

	@Test
	public void theWebViewLoadsTheUrlOfItsExtra() {
		// The server answers this path, so the web view loads the extra's URL exactly as given.
		String url = server.getRootUrl() + "yardim";
		Activity web = Screens.start(new Intent(RuntimeEnvironment.getApplication(), WebViewActivity.class).putExtra("url", url));
		assertEquals(url, shadowOf((WebView) web.findViewById(R.id.webview)).getLastLoadedUrl());
	}

	@Test
	public void aLinkThatTheServerDoesNotAnswerWithItsPageStillOpens() {
		Activity web = Screens.start(new Intent(RuntimeEnvironment.getApplication(), WebViewActivity.class).putExtra("url", server.getRootUrl() + "yardim"));
		WebView view = (WebView) web.findViewById(R.id.webview);
		String link = server.getRootUrl() + "yardim/yok";
		// The web view client is called directly with a link the server does not answer with its
		// page. The load may come after a round trip to the server, so the test waits rather than
		// checking at once.
		shadowOf(view).getWebViewClient().shouldOverrideUrlLoading(view, link);
		Screens.waitFor(() -> link.equals(shadowOf(view).getLastLoadedUrl()));
	}

	@Test
	public void anEmptyAddressAndCancelledDeletesChangeNothing() {
		Activity main = Screens.loggedIn();
		ListView list = open(main, R.id.dt_settings, R.id.settings_listview);
		// Adding with an empty field is refused with the ntf_email toast; then a delete is
		// cancelled.
		list.findViewById(R.id.save_email_linearLayout3_id).performClick();
		assertEquals(list.getContext().getString(R.string.ntf_email), Screens.toast());
		list.findViewById(R.id.email_imageView1_id).performClick();
		answer(AlertDialog.BUTTON_NEGATIVE);
		((Activity) list.getContext()).onBackPressed();
		assertEquals(Arrays.asList("demo@example.com"), emails(open(main, R.id.dt_settings, R.id.settings_listview)));

		ListView notifications = open(main, R.id.dt_notification, R.id.notification_listview);
		notifications.getChildAt(0).performClick();
		answer(AlertDialog.BUTTON_NEGATIVE);
		((Activity) notifications.getContext()).onBackPressed();
		// A cancelled notification delete also leaves all 3 rows.
		assertEquals(3, open(main, R.id.dt_notification, R.id.notification_listview).getCount());
	}

	@Test
	public void aRefusedTokenShowsTheServersAnswerInsteadOfTheLists() {
		Activity main = Screens.loggedIn();
		ThreadPoolExecutor tasks = (ThreadPoolExecutor) AsyncTask.THREAD_POOL_EXECUTOR;
		// The login's tasks on the pool, and what their answers post, must all finish first.
		// Otherwise a late answer could toast and be read below in place of the refusal.
		Screens.waitFor(() -> tasks.getActiveCount() == 0 && tasks.getQueue().isEmpty() && shadowOf(Looper.getMainLooper()).isIdle());
		ShadowToast.reset();
		// The server refuses this token, so each screen below shows the response code as a toast
		// and never gets a list adapter.
		main.getSharedPreferences("PREF", 0).edit().putString("token", "expired").commit();
		main.findViewById(R.id.dt_notification).performClick();
		Activity notifications = Screens.next(main);
		assertEquals("ResponseCode : 401 - Unauthorized", Screens.toast());
		assertNull(((ListView) notifications.findViewById(R.id.notification_listview)).getAdapter());

		main.findViewById(R.id.dt_settings).performClick();
		Activity settings = Screens.next(main);
		assertEquals("ResponseCode : 401 - Unauthorized", Screens.toast());
		assertNull(((ListView) settings.findViewById(R.id.settings_listview)).getAdapter());
	}

	/** Opens a screen from the climate tab's bell or gear and waits until its list shows. */
	private static ListView open(Activity main, int button, int listId) {
		main.findViewById(button).performClick();
		ListView list = (ListView) Screens.next(main).findViewById(listId);
		// The wait needs more than one child before the list counts as shown. The ListView is
		// returned, and its context is the newly started activity.
		Screens.waitFor(() -> list.getChildCount() > 1);
		return list;
	}

	/**
	 * Clicks a button of the latest dialog, then clears the dialog record. idle(Duration.ZERO)
	 * runs the main-looper work the click posted without moving the clock.
	 */
	private static void answer(int button) {
		AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
		dialog.getButton(button).performClick();
		ShadowAlertDialog.reset();
		Screens.idle(Duration.ZERO);
	}

	/**
	 * Clicks the item at the given position in the latest list dialog and clears the record, so
	 * the next pick finds a new dialog.
	 */
	private static void pick(int item) {
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(item);
		ShadowAlertDialog.reset();
	}

	/**
	 * Returns the text of the first view with this id under the given row or list.
	 */
	private static String text(View row, int id) {
		return ((TextView) row.findViewById(id)).getText().toString();
	}

	/**
	 * Reads the addresses in screen order from laid-out rows only. A row scrolled out of view is
	 * not counted.
	 */
	private static List<String> emails(ListView list) {
		List<String> out = new ArrayList<String>();
		for (int i = 0; i < list.getChildCount(); i++) {
			View email = list.getChildAt(i).findViewById(R.id.email_textView1_id);
			if (email != null)
				out.add(((TextView) email).getText().toString());
		}
		return out;
	}
}
