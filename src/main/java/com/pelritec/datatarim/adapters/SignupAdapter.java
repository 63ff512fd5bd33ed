/*
 * Drives a one-row list that holds the whole signup form and sends it to the server. getView binds
 * the row's widgets into fields and attaches one CustomClickListener per action: open login,
 * submit, toggle terms, pick language. Submit needs accepted terms and seven non-empty fields,
 * then launchTask runs a TaskHandler that reports back through the AsyncTaskListener callbacks. On
 * success the returned token is stored in mPrefs and MainActivity replaces the host, which must be
 * an Activity. A language pick saves its code under "Language", resets the locale and relabels the
 * form.
 */
package com.pelritec.datatarim.adapters;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.pelritec.datatarim.LoginActivity;
import com.pelritec.datatarim.MainActivity;
import com.pelritec.datatarim.R;
import com.pelritec.datatarim.constants.TaskConst;
import com.pelritec.datatarim.entities.Signup;
import com.pelritec.datatarim.support.Utils;
import com.pelritec.datatarim.tasks.AsyncTaskListener;
import com.pelritec.datatarim.tasks.TaskHandler;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Locale;

import org.json.JSONObject;

public class SignupAdapter extends BaseAdapter implements ListAdapter, AsyncTaskListener<String>
{
	private Context context;
	/**
	 * Replaced by the caller's map in the constructor, so the initial empty map is never read.
	 */
	private HashMap<String, Object> map = new HashMap<String, Object>();
	private EditText userNameEditText;
	private EditText passwordEditText;
	private EditText firstNameEditText;
	private EditText lastNameEditText;
	private EditText emailEditText;
	private EditText phoneEditText;
	private EditText orchardNameEditText;
	private RelativeLayout loginLayout;
	private RelativeLayout signupLayout;
	private ImageView aggrementImageView;
	private TextView loginTextView;
	private TextView signupTextView;
	private TextView languageTextView;
	private TextView termsTextView;
	private ImageView termsImageView;
	private TaskHandler taskHandler;
	/**
	 * Starts as the instance passed under "mPrefs", but saveLocale and loadLocale reassign it to
	 * the "PREF" file, after which the token and the signup payload use that file.
	 */
	private SharedPreferences mPrefs;
	private String rootUrl;
	private String token;
	private String deviceId;
	private Locale myLocale;
	/**
	 * Slot order matches the codes "tr", "ru", "en" used by the picker and loadLocale, so one
	 * index serves both arrays.
	 */
	private String[] languageStrArray = new String[3];
	/**
	 * Sent as the "language" value with the signup; checkFields rejects only null or empty, so
	 * this default passes.
	 */
	private String selectedLanguage = "tr";
	/**
	 * Index into languageStrArray for the label shown on languageTextView; it survives rebinds
	 * because getView re-reads it.
	 */
	private int tempLanguagePosition = 0;
	/**
	 * Held in the adapter rather than the view, so the agreement state outlives a rebind of the
	 * row.
	 */
	private boolean termsSelected = false;

	/**
	 * Expects "mPrefs", "rootUrl" and "device_id" in the map; a missing key leaves the matching
	 * field null.
	 */
	public SignupAdapter(Context context, HashMap<String, Object> map)
	{
		this.context = context;
		this.map = map;
		this.mPrefs = (SharedPreferences) map.get("mPrefs");
		this.rootUrl = (String) map.get("rootUrl");
		this.deviceId = (String) map.get("device_id");

		this.languageStrArray[0] = context.getResources().getString(R.string.turkish);
		this.languageStrArray[1] = context.getResources().getString(R.string.russian);
		this.languageStrArray[2] = context.getResources().getString(R.string.english);
	}

	@Override
	public int getCount()
	{
		// The list only ever has one row, the form itself, so getItem and getItemId have nothing
		// real to return.
		return 1;
	}

	@Override
	public Object getItem(int position)
	{
		return null;
	}

	@Override
	public long getItemId(int position)
	{
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		View view = convertView;

		if (view == null)
		{
			LayoutInflater inflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			view = inflater.inflate(R.layout.signup_row, null);
			Utils.overrideFonts(context, view);
		}

		// Looked up on every call so the fields point at the row currently shown; all later
		// handlers act on these references.
		userNameEditText = (EditText) view.findViewById(R.id.signup_row_userNameId);
		firstNameEditText = (EditText) view.findViewById(R.id.signup_row_nameId);
		lastNameEditText = (EditText) view.findViewById(R.id.signup_row_lastNameId);
		phoneEditText = (EditText) view.findViewById(R.id.signup_row_phoneId);
		emailEditText = (EditText) view.findViewById(R.id.signup_row_emailId);
		passwordEditText = (EditText) view.findViewById(R.id.signup_row_passwordId);
		orchardNameEditText = (EditText) view.findViewById(R.id.signup_row_orchardId);
		loginLayout = (RelativeLayout) view.findViewById(R.id.signup_row_relativeLayout1_Id);
		signupLayout = (RelativeLayout) view.findViewById(R.id.signup_row_relativeLayout2_Id);
		aggrementImageView = (ImageView) view.findViewById(R.id.signup_row_aggrement_imgId);
		languageTextView = (TextView) view.findViewById(R.id.signup_row_textView3_id);
		loginTextView = (TextView) view.findViewById(R.id.signup_row_loginId);
		signupTextView = (TextView) view.findViewById(R.id.signup_row_newMemberId);
		termsTextView = (TextView) view.findViewById(R.id.signup_row_aggrementId);
		// Same view id as aggrementImageView, so the toggle listener and the drawable updates
		// address one widget.
		termsImageView = (ImageView) view.findViewById(R.id.signup_row_aggrement_imgId);

		// A new row starts with the seven fields empty, and a rebound row keeps what was typed;
		// the agreement image shows termsSelected, which is not reset here.
		termsImageView.setImageDrawable(context.getResources().getDrawable(termsSelected ? R.drawable.agrement : R.drawable.aggrement_notseleceted));

		if (convertView == null)
		{
			userNameEditText.setText("");
			firstNameEditText.setText("");
			lastNameEditText.setText("");
			phoneEditText.setText("");
			emailEditText.setText("");
			passwordEditText.setText("");
			orchardNameEditText.setText("");
		}

		// Fresh listeners each bind; each one only remembers its action type and reads adapter
		// fields at click time.
		loginLayout.setOnClickListener(new CustomClickListener(Types.LOGIN));
		signupLayout.setOnClickListener(new CustomClickListener(Types.MEMBER));
		aggrementImageView.setOnClickListener(new CustomClickListener(Types.AGGREMENT));
		languageTextView.setOnClickListener(new CustomClickListener(Types.LANGUAGE));
		languageTextView.setText(languageStrArray[tempLanguagePosition]);

		return view;
	}

	private enum Types
	{
		LOGIN, MEMBER, AGGREMENT, LANGUAGE;
	}

	private class CustomClickListener implements View.OnClickListener
	{
		private Types types;

		public CustomClickListener(Types types)
		{
			this.types = types;
		}

		@Override
		public void onClick(View v)
		{
			// Each click dispatches on the action type fixed when the listener was made.
			if (types.equals(Types.LOGIN))
			{
				Intent loginIntent = new Intent(context, LoginActivity.class);

				Bundle loginBundle = new Bundle();
				loginBundle.putString("Content", "Content");
				loginIntent.putExtras(loginBundle);

				((Activity) context).startActivityForResult(loginIntent, 10);
				((Activity) context).finish();
			}
			else if (types.equals(Types.MEMBER))
			{
				// Terms are checked first: with terms unaccepted, the terms toast shows even if
				// fields are empty.
				if (termsSelected)
				{
					if (checkFields())
					{
						HashMap<String, Object> signupMap = new HashMap<String, Object>();

						signupMap.put("firstName", firstNameEditText.getText().toString());
						signupMap.put("lastName", lastNameEditText.getText().toString());
						signupMap.put("email", emailEditText.getText().toString());
						signupMap.put("userName", userNameEditText.getText().toString());
						signupMap.put("password", passwordEditText.getText().toString());
						signupMap.put("orchardName", orchardNameEditText.getText().toString());
						signupMap.put("phone", phoneEditText.getText().toString());
						signupMap.put("language", selectedLanguage);
						// The preferences and device id travel with the form data, so the task
						// gets both in one map.
						signupMap.put("mPrefs", mPrefs);
						signupMap.put("device_id", deviceId);

						launchTask(TaskConst.DATATARIM_SIGNUP, signupMap, rootUrl, true);
					}
					else
					{
						Toast.makeText(context, context.getResources().getString(R.string.fill_all_fields), Toast.LENGTH_SHORT).show();
					}
				}
				else
				{
					Toast.makeText(context, context.getResources().getString(R.string.should_accept_terms), Toast.LENGTH_SHORT).show();
				}
			}
			else if (types.equals(Types.AGGREMENT))
			{
				// Flips both the flag and the drawable together so the image always shows the
				// flag.
				if (termsSelected)
				{
					termsImageView.setImageDrawable(context.getResources().getDrawable(R.drawable.aggrement_notseleceted));
					termsSelected = false;
				}
				else
				{
					termsImageView.setImageDrawable(context.getResources().getDrawable(R.drawable.agrement));
					termsSelected = true;
				}
			}
			else if (types.equals(Types.LANGUAGE))
			{
				// Picking index 1 ("Russian" label) sets tempLanguagePosition 1, selectedLanguage
				// "ru", then relabels the form in Russian.
				final String[] languagesIdStrArray = new String[] { "tr", "ru", "en" };

				final CharSequence[] c = languageStrArray;
				AlertDialog.Builder builder = new AlertDialog.Builder(context);
				builder.setTitle("Diller");
				builder.setItems(c, new DialogInterface.OnClickListener()
				{
					@Override
					public void onClick(DialogInterface dialog, int itemIndex)
					{
						tempLanguagePosition = itemIndex;
						languageTextView.setText(c[itemIndex]);
						selectedLanguage = languagesIdStrArray[itemIndex];
						// Locale must change before updateTextFields, because that method re-reads
						// every string from the resources this call reconfigures.
						changeLang(selectedLanguage);
						updateTextFields();
					}
				});
				builder.show();
			}
		}
	}

	public void changeLang(String lang)
	{
		// Lets loadLocale pass through an unsaved (empty) preference without touching the locale
		// or saving.
		if (lang.equalsIgnoreCase(""))
			return;
		myLocale = new Locale(lang);// Set Selected Locale
		saveLocale(lang);// Save the selected language in SharedPreferences
		Locale.setDefault(myLocale);// set new locale as default
		Configuration config = new Configuration();// create Configuration
		config.locale = myLocale;// set config locale as selected locale
		((Activity) context).getBaseContext().getResources().updateConfiguration(config, ((Activity) context).getBaseContext().getResources().getDisplayMetrics());
	}

	public void loadLocale()
	{
		String langPref = "Language";
		mPrefs = ((Activity) context).getSharedPreferences("PREF", Context.MODE_PRIVATE);
		String language = mPrefs.getString(langPref, "");// load saved language
															// from
															// SharedPreferences
		// A saved choice is also the code sent with the signup and the picker's position.
		if (!language.equals(""))
		{
			selectedLanguage = language;
			tempLanguagePosition = Arrays.asList("tr", "ru", "en").indexOf(language);
		}
		// Called even when nothing is saved; changeLang then returns at once.
		changeLang(language);
	}

	public void saveLocale(String lang)
	{
		String langPref = "Language";
		mPrefs = ((Activity) context).getSharedPreferences("PREF", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = mPrefs.edit(); // save language
		editor.putString(langPref, lang);// to SharedPreferences
		// commit writes synchronously, so the choice is stored before the locale is applied.
		editor.commit();
	}

	/**
	 * Resets every visible label and hint from resources, which after changeLang return the new
	 * language's strings.
	 */
	private void updateTextFields()
	{
		userNameEditText.setHint(context.getResources().getString(R.string.user_name));
		firstNameEditText.setHint(context.getResources().getString(R.string.first_name));
		lastNameEditText.setHint(context.getResources().getString(R.string.last_name));
		phoneEditText.setHint(context.getResources().getString(R.string.phone));
		emailEditText.setHint(context.getResources().getString(R.string.email));
		passwordEditText.setHint(context.getResources().getString(R.string.password));
		orchardNameEditText.setHint(context.getResources().getString(R.string.orchard_name));
		loginTextView.setText(context.getResources().getString(R.string
				.login));
		signupTextView.setText(context.getResources().getString(R.string.signup));
		termsTextView.setText(context.getResources().getString(R.string.accept_terms_of_use));

		// Refilled so the next picker dialog and the label list names in the new language.
		this.languageStrArray[0] = context.getResources().getString(R.string.turkish);
		this.languageStrArray[1] = context.getResources().getString(R.string.russian);
		this.languageStrArray[2] = context.getResources().getString(R.string.english);
		languageTextView.setText(languageStrArray[tempLanguagePosition]);
	}

	public boolean checkFields()
	{
		// Every check runs rather than returning early; one empty field is enough to return false.
		// A field holding only spaces still counts as filled.
		boolean status = true;

		if (firstNameEditText.getText() == null || firstNameEditText.getText().toString().equals(""))
		{
			status = false;
		}
		if (lastNameEditText.getText() == null || lastNameEditText.getText().toString().equals(""))
		{
			status = false;
		}
		if (emailEditText.getText() == null || emailEditText.getText().toString().equals(""))
		{
			status = false;
		}
		if (userNameEditText.getText() == null || userNameEditText.getText().toString().equals(""))
		{
			status = false;
		}
		if (passwordEditText.getText() == null || passwordEditText.getText().toString().equals(""))
		{
			status = false;
		}
		if (orchardNameEditText.getText() == null || orchardNameEditText.getText().toString().equals(""))
		{
			status = false;
		}
		if (phoneEditText.getText() == null || phoneEditText.getText().toString().equals(""))
		{
			status = false;
		}
		if (selectedLanguage == null || selectedLanguage.equals(""))
		{
			status = false;
		}
		return status;
	}

	/***
	 * Function launches an Async task
	 * 
	 * @param type
	 *            - Type of the task
	 * @param map
	 *            - Has map which contains data
	 * @param url
	 *            - Url of the request
	 * @param showLoader
	 *            - Defines whether a loader should be shown
	 */
	public void launchTask(int type, HashMap<String, Object> map, String url, boolean showLoader)
	{
		// A new TaskHandler per call with this adapter as listener; the outcome arrives in one of
		// the callbacks below with the same type code.
		taskHandler = new TaskHandler(context, this, type, map, url, showLoader);
		taskHandler.execute();
	}

	@Override
	public void onTaskComplete(Object result, int taskCode)
	{
		// The result is cast unchecked; a non-JSONObject result would throw here, before the try.
		JSONObject json = (JSONObject) result;
		switch (taskCode)
		{
			case TaskConst.DATATARIM_SIGNUP:
				try
				{
					// Any exception while parsing or storing, including from Signup, ends in the
					// unknown-error toast and the form stays open.
					Signup dataTarimSignup = new Signup(json);

					// saving token
					SharedPreferences.Editor editor = mPrefs.edit();
					editor.putString("token", dataTarimSignup.getToken());
					// Saved synchronously so the token is in place before MainActivity starts.
					editor.commit();

					Intent mainIntent = new Intent(context, MainActivity.class);

					Bundle mainBundle = new Bundle();
					mainIntent.putExtras(mainBundle);

					((Activity) context).startActivityForResult(mainIntent, 1);
					((Activity) context).finish();
				}
				catch (Exception e)
				{
					Toast.makeText(context, context.getResources().getString(R.string.unknown_error), Toast.LENGTH_SHORT).show();
				}
				break;

			// Other task codes are ignored; this adapter only launches the signup task.
			default:
				break;
		}
	}

	@Override
	public void onTaskCompleteWithRespCode(Object result, int taskCode, int respCode)
	{

	}

	@Override
	public void onTaskFailed(Object result, int taskCode, int respCode, String responseMessage)
	{
		// Shows the raw response code and server message, e.g. "ResponseMessage : 409 - ...".
		Toast.makeText(context, "ResponseMessage : "+respCode+" - "+responseMessage, Toast.LENGTH_SHORT).show();
	}

	@Override
	public void onTaskFailedByInternalError(Object result, int taskCode)
	{

	}

	@Override
	public void onTaskFailedByFatalError()
	{

	}
}
