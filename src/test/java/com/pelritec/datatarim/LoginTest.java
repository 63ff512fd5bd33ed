/*
 * Checks the login screen. Screens.loggedIn must reach MainActivity with a saved token. Empty
 * fields and a wrong password must be refused, each with its own toast, and a refusal starts no
 * activity and saves no token. Picking the second language must relabel the form and store "ru"
 * under "Language". keepLocale and restoreLocale put back the JVM default locale after each test,
 * so a change made by the language picker does not carry into later tests.
 */
package com.pelritec.datatarim;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.widget.EditText;
import android.widget.TextView;

import java.util.Locale;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class LoginTest extends WithFarmServer {

	private Locale locale;

	@Before
	public void keepLocale() {
		locale = Locale.getDefault();
	}

	@After
	public void restoreLocale() {
		Locale.setDefault(locale);
	}

	@Test
	public void theDataFilesUserLogsInAndReachesMainWithTheToken() {
		Activity main = Screens.loggedIn();
		assertEquals(MainActivity.class, main.getClass());
		String token = main.getSharedPreferences("PREF", 0).getString("token", null);
		// Only the length of the saved token is checked, not its value.
		assertEquals(36, token.length());
	}

	@Test
	public void emptyFieldsAndAWrongPasswordAreRefused() {
		Activity login = Screens.loginScreen();
		EditText user = (EditText) login.findViewById(R.id.login_row_editText1_id);
		EditText password = (EditText) login.findViewById(R.id.login_row_editText2_id);
		TextView button = (TextView) login.findViewById(R.id.login_row_textView5_id);

		((android.view.View) button.getParent()).performClick();
		// Each field state has its own message: both empty, then user missing, then password
		// missing.
		assertEquals("L\u00FCtfen t\u00FCm alanlar\u0131 doldurunuz..", Screens.toast());
		password.setText("demo123");
		((android.view.View) button.getParent()).performClick();
		assertEquals("L\u00FCtfen kullan\u0131c\u0131 ad\u0131n\u0131z\u0131 giriniz..", Screens.toast());
		user.setText("demo");
		password.setText("");
		((android.view.View) button.getParent()).performClick();
		assertEquals("L\u00FCtfen \u015Fifrenizi giriniz..", Screens.toast());

		password.setText("wrong");
		((android.view.View) button.getParent()).performClick();
		// The wrong password's server error appears as a toast. A null default for "token" tells
		// an absent token from a saved one.
		assertEquals("Invalid credentials. (ERROR CODE 401)", Screens.toast());
		assertNull(shadowOf(login).getNextStartedActivity());
		assertNull(login.getSharedPreferences("PREF", 0).getString("token", null));
	}

	@Test
	public void theLanguagePickerRelabelsTheForm() {
		Activity login = Screens.loginScreen();
		TextView language = (TextView) login.findViewById(R.id.login_row_textView3_id);
		language.performClick();
		AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
		// Chooses the picker's second item, after which the hint, the button label and the saved
		// "Language" value must all change.
		shadowOf(dialog).clickOnItem(1);

		assertEquals("\u0420\u0443\u0441\u0441\u043A\u0438\u0439", language.getText().toString());
		assertEquals("\u0418\u043C\u044F \u043F\u043E\u043B\u044C\u0437\u043E\u0432\u0430\u0442\u0435\u043B\u044F",
				((EditText) login.findViewById(R.id.login_row_editText1_id)).getHint().toString());
		assertEquals("\u0412\u0445\u043E\u0434", ((TextView) login.findViewById(R.id.login_row_textView5_id)).getText().toString());
		assertEquals("ru", login.getSharedPreferences("PREF", 0).getString("Language", null));
	}
}
