/*
 * Drives the signup form, reached from the login form's link, against the per-test server. One
 * test signs a member up and shows the new account can then log in. Another checks that typed
 * values survive a relayout of the list. A third checks that the terms are checked before the
 * fields, and that the form's link leads back to the login form.
 */
package com.pelritec.datatarim;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SignupTest extends WithFarmServer {

	/**
	 * From the app's start to the login form, then through its signup link, failing unless the
	 * Signup screen opens.
	 */
	private Activity signupScreen() {
		Activity login = Screens.loginScreen();
		login.findViewById(R.id.login_row_relativeLayout2_id).performClick();
		Activity signup = Screens.next(login);
		assertEquals(Signup.class, signup.getClass());
		return signup;
	}

	private static void fill(Activity signup, int id, String text) {
		((EditText) signup.findViewById(id)).setText(text);
	}

	@Test
	public void aNewMemberSignsUpReachesMainAndCanThenLogIn() {
		Activity signup = signupScreen();
		fill(signup, R.id.signup_row_nameId, "Ali");
		fill(signup, R.id.signup_row_lastNameId, "Veli");
		fill(signup, R.id.signup_row_emailId, "ali@example.com");
		fill(signup, R.id.signup_row_userNameId, "ali");
		fill(signup, R.id.signup_row_passwordId, "ali123");
		fill(signup, R.id.signup_row_orchardId, "Ceviz");
		fill(signup, R.id.signup_row_phoneId, "5551234567");
		// The terms image is tapped first, since submitting without it is refused.
		signup.findViewById(R.id.signup_row_aggrement_imgId).performClick();
		signup.findViewById(R.id.signup_row_relativeLayout2_Id).performClick();

		// Success starts MainActivity and stores a token, both checked before any screen is
		// opened.
		Screens.waitFor(() -> shadowOf(signup).peekNextStartedActivity() != null);
		assertEquals(MainActivity.class.getName(), shadowOf(signup).getNextStartedActivity().getComponent().getClassName());
		assertNotNull(signup.getSharedPreferences("PREF", 0).getString("token", null));

		// The token is removed because loginScreen() follows the path of a start without a token.
		// A login with the new name and password then shows the server kept the member.
		signup.getSharedPreferences("PREF", 0).edit().remove("token").commit();
		assertEquals(MainActivity.class, Screens.logIn(Screens.loginScreen(), "ali", "ali123").getClass());
	}

	@Test
	public void theTypedFormAndAcceptedTermsStayWhenTheKeyboardShrinksTheList() {
		Activity signup = signupScreen();
		fill(signup, R.id.signup_row_nameId, "Ali");
		signup.findViewById(R.id.signup_row_aggrement_imgId).performClick();
		ListView list = (ListView) signup.findViewById(R.id.signup_listview);
		// Halving the list's height, as a keyboard would, makes it lay out its rows again. The
		// typed name and the accepted terms image must survive that.
		list.layout(list.getLeft(), list.getTop(), list.getRight(), list.getBottom() / 2);

		assertEquals("Ali", ((EditText) signup.findViewById(R.id.signup_row_nameId)).getText().toString());
		ImageView terms = (ImageView) signup.findViewById(R.id.signup_row_aggrement_imgId);
		assertEquals(R.drawable.agrement, shadowOf(terms.getDrawable()).getCreatedFromResId());
	}

	@Test
	public void missingFieldsOrTermsAreRefusedAndTheLoginLinkGoesBack() {
		Activity signup = signupScreen();
		// With nothing filled and terms unaccepted, only the terms message shows, so terms are
		// checked before the fields.
		signup.findViewById(R.id.signup_row_relativeLayout2_Id).performClick();
		assertEquals(signup.getString(R.string.should_accept_terms), Screens.toast());

		signup.findViewById(R.id.signup_row_aggrement_imgId).performClick();
		fill(signup, R.id.signup_row_userNameId, "ali");
		signup.findViewById(R.id.signup_row_relativeLayout2_Id).performClick();
		// With terms accepted but only a user name filled, the form is refused and no screen
		// starts.
		assertEquals(signup.getString(R.string.fill_all_fields), Screens.toast());
		assertNull(shadowOf(signup).getNextStartedActivity());

		signup.findViewById(R.id.signup_row_relativeLayout1_Id).performClick();
		assertEquals(LoginActivity.class, Screens.next(signup).getClass());
	}
}
