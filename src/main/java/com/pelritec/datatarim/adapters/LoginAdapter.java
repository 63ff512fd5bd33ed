/*
 * Shows a login form as the single row of a list, checks the two fields, sends the credentials
 * through a TaskHandler and, on success, stores the returned token and moves to MainActivity. A
 * language picker on the same row switches the app locale, saves the choice under "Language" in
 * the "PREF" preferences and relabels the form. The chosen code travels with the login request as
 * "language". getView must run before updateText or a picker click, because it binds the view
 * fields those use; loadLocale restores an earlier choice.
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
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.pelritec.datatarim.MainActivity;
import com.pelritec.datatarim.R;
import com.pelritec.datatarim.Signup;
import com.pelritec.datatarim.constants.TaskConst;
import com.pelritec.datatarim.support.Utils;
import com.pelritec.datatarim.tasks.AsyncTaskListener;
import com.pelritec.datatarim.tasks.TaskHandler;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Locale;

import org.json.JSONObject;

public class LoginAdapter extends BaseAdapter implements ListAdapter, AsyncTaskListener<String>
{
	private TextView loginTextView;
	private TextView signupTextView;
	private RelativeLayout relativeLayoutSignup;
	private RelativeLayout relativeLayoutLogin;
	private Context context;
	private EditText username;
	private EditText password;
	private TextView language;
	
	private TaskHandler taskHandler;
	private String rootUrl;
	private String deviceId;
	
	private Locale myLocale;
	private SharedPreferences mPrefs;
	
	/**
	 * Labels for the language picker, in the same order as the codes "tr", "ru", "en" used in the
	 * dialog and in loadLocale; updateText refills them from resources after a locale change.
	 */
	private String[] languageStrArray = new String[3];
	
	/**
	 * Language code sent with the login request; stays "tr" until loadLocale finds a saved choice
	 * or the user picks one.
	 */
	private String languageId = "tr";
	
	/**
	 * Index into languageStrArray of the label shown on the row; set together with languageId so
	 * the label and the sent code agree.
	 */
	private int tmpLanguagePosition = 0;
	
	private enum Types
	{
		LOGIN,
		NEW_MEMBER,
		LANGUAGE
	}
	
	/**
	 * Reads "rootUrl", "mPrefs" and "device_id" from the map; a missing key leaves the field null.
	 */
	public LoginAdapter(Context context, HashMap<String, Object> map)
	{
		this.context = context;
		this.rootUrl = (String) map.get("rootUrl");
		this.mPrefs = (SharedPreferences) map.get("mPrefs");
		this.deviceId = (String) map.get("device_id");
		
		languageStrArray[0] = this.context.getResources().getString(R.string.turkish);
		languageStrArray[1] = this.context.getResources().getString(R.string.russian);
		languageStrArray[2] = this.context.getResources().getString(R.string.english);
	}
	
	@Override
	public int getCount()
	{
		// The whole form is one row, so the list always has exactly one item.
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
		// A recycled row skips inflation and font setup, but the view fields and listeners below
		// are rebound on every call so they point at the row currently shown.
		View v = convertView;
		
		if (v == null)
		{
			LayoutInflater inflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			v = inflater.inflate(R.layout.login_row, null);
			
			Utils.overrideFonts(this.context, v);
		}
		
		this.relativeLayoutSignup = (RelativeLayout) v.findViewById(R.id.login_row_relativeLayout2_id);
		this.relativeLayoutLogin = (RelativeLayout) v.findViewById(R.id.login_row_relativeLayout3_id);
		
		this.relativeLayoutSignup.setOnClickListener(new CustomClickListener(Types.NEW_MEMBER));
		this.relativeLayoutLogin.setOnClickListener(new CustomClickListener(Types.LOGIN));
		
		this.signupTextView = (TextView) v.findViewById(R.id.login_row_textView4_id);
		this.loginTextView = (TextView) v.findViewById(R.id.login_row_textView5_id);
		this.username = (EditText) v.findViewById(R.id.login_row_editText1_id);
		this.password = (EditText) v.findViewById(R.id.login_row_editText2_id);
		
		this.language = (TextView) v.findViewById(R.id.login_row_textView3_id);
		this.language.setOnClickListener(new CustomClickListener(Types.LANGUAGE));
		// Showing the stored position keeps the picked language visible when the list redraws the
		// row.
		this.language.setText(this.languageStrArray[this.tmpLanguagePosition]);
		
		return v;
	}
	
	/**
	 * Re-reads each text from resources, so after changeLang has updated the configuration the
	 * form shows the new language; depends on getView having bound these views.
	 */
	public void updateText()
	{
		this.username.setHint(R.string.user_name);
		this.password.setHint(R.string.password);
		this.signupTextView.setText(R.string.signup);
		this.loginTextView.setText(R.string.login);
		
		// The picker labels are translated too, so each slot is refetched in the new locale.
		this.languageStrArray[0] = this.context.getResources().getString(R.string.turkish);
		this.languageStrArray[1] = this.context.getResources().getString(R.string.russian);
		this.languageStrArray[2] = this.context.getResources().getString(R.string.english);
		
		this.language.setText(this.languageStrArray[this.tmpLanguagePosition]);
	}
	
	public void changeLang(String lang)
	{
		// An empty code, as loadLocale passes when nothing was saved, leaves the locale and
		// preferences untouched.
		if (lang.equalsIgnoreCase(""))
		{
			return;
		}
		
		// Saves first, then sets the JVM default and updates the Activity's base resources, so
		// later getString calls resolve in the new language; the context must be an Activity.
		myLocale = new Locale(lang);
		saveLocale(lang);
		Locale.setDefault(myLocale);
		android.content.res.Configuration config = new android.content.res.Configuration();
		config.locale = myLocale;
		
		((Activity) this.context).getBaseContext().getResources().updateConfiguration(config, ((Activity) this.context).getBaseContext().getResources().getDisplayMetrics());
	}
	
	public void loadLocale()
	{
		String langPref = "Language";
		this.mPrefs = ((Activity) this.context).getSharedPreferences("PREF", Activity.MODE_PRIVATE);
		String language = this.mPrefs.getString(langPref, "");
		// A saved choice is also the code sent with the login and the picker's position.
		if (!language.equals(""))
		{
			this.languageId = language;
			this.tmpLanguagePosition = Arrays.asList("tr", "ru", "en").indexOf(language);
		}
		
		// With no saved choice this passes "" and changeLang returns at once.
		changeLang(language);
	}
	
	/**
	 * Writes the code with commit, which saves synchronously; it also repoints mPrefs at the
	 * "PREF" file, so the token stored after login goes to that same file.
	 */
	public void saveLocale(String lang)
	{
		String langPref = "Language";
		
		this.mPrefs = ((Activity) this.context).getSharedPreferences("PREF", Activity.MODE_PRIVATE);
		SharedPreferences.Editor editor = this.mPrefs.edit();
		
		editor.putString(langPref, lang);
		editor.commit();
	}
	
	public void launchTask(int requestCode, HashMap<String, Object> map, String url)
	{
		// A new handler per request, with the loader shown; the outcome returns through
		// onTaskComplete or onTaskFailed with the same requestCode.
		this.taskHandler = new TaskHandler(this.context, this, requestCode, map, url, true);
		this.taskHandler.execute();
	}
	
	@Override
	public void onTaskComplete(Object result, int requestCode)
	{
		switch (requestCode)
		{
			case TaskConst.LOGIN:
				try
				{
					JSONObject json = (JSONObject) result;
					// If the result is not a JSONObject or has no "token", the exception is logged,
					// unknown_error is shown and the user stays on this screen.
					String token = json.getString("token");
					
					// The token is kept in mPrefs under "token".
					SharedPreferences.Editor editor = this.mPrefs.edit();
					editor.putString("token", token);
					editor.commit();
					
					Intent intent = new Intent(this.context, MainActivity.class);
					Bundle bundle = new Bundle();
					intent.putExtras(bundle);
					
					// fire the new intent with request code
					((Activity) this.context).startActivityForResult(intent, 1);
					((Activity) this.context).finish();
				}
				catch (Exception e)
				{
					Log.i("datatarim", "Login Exception : " + e.getMessage());
					Toast.makeText(this.context, this.context.getResources().getString(R.string.unknown_error), Toast.LENGTH_SHORT).show();
				}
				break;
			
			default:
				break;
		}
	}
	
	@Override
	public void onTaskCompleteWithRespCode(Object result, int requestCode, int respCode)
	{}
	
	@Override
	public void onTaskFailed(Object result, int requestCode, int respCode, String responseMessage)
	{
		// Every failure reported by the task shows this same message with the response code.
		Toast.makeText(this.context, "Invalid credentials. (ERROR CODE " + respCode + ")", Toast.LENGTH_SHORT).show();
	}
	
	@Override
	public void onTaskFailedByInternalError(Object result, int requestCode)
	{}
	
	@Override
	public void onTaskFailedByFatalError()
	{}
	
	private class CustomClickListener implements View.OnClickListener
	{
		private Types types;
		
		public CustomClickListener(Types types)
		{
			this.types = types;
		}
		
		@Override
		public void onClick(final View v)
		{
			if (this.types == Types.LOGIN)
			{
				// Both empty gives one combined message; otherwise the first empty field gets its
				// own message, and only with both filled is a request sent.
				if (Utils.isObjectHasValue(username.getText().toString()) == false && Utils.isObjectHasValue(password.getText().toString()) == false)
				{
					Toast.makeText(context, "L\u00FCtfen t\u00FCm alanlar\u0131 doldurunuz..", Toast.LENGTH_SHORT).show();
				}
				else if (Utils.isObjectHasValue(username.getText().toString()) == false)
				{
					Toast.makeText(context, "L\u00FCtfen kullan\u0131c\u0131 ad\u0131n\u0131z\u0131 giriniz..", Toast.LENGTH_SHORT).show();
				}
				else if (Utils.isObjectHasValue(password.getText().toString()) == false)
				{
					Toast.makeText(context, "L\u00FCtfen \u015Fifrenizi giriniz..", Toast.LENGTH_SHORT).show();
				}
				else
				{
					// Keys read by TaskHandler for the login call; mPrefs and the device id go
					// along with the credentials.
					HashMap<String, Object> map = new HashMap<String, Object>();
					map.put("username", username.getText().toString());
					map.put("password", password.getText().toString());
					// This is the code last picked in the language dialog, saved or not, or "tr"
					// if no choice was made.
					map.put("language", languageId);
					map.put("mPrefs", mPrefs);
					map.put("device_id", deviceId);
					
					launchTask(TaskConst.LOGIN, map, rootUrl);
				}
			}
			else if (this.types == Types.NEW_MEMBER)
			{
				Intent intent = new Intent(context, Signup.class);
				Bundle bundle = new Bundle();
				bundle.putString("Content", "Content");
				intent.putExtras(bundle);
				
				// fire the new intent with request code
				((Activity) context).startActivityForResult(intent, 10);
				((Activity) context).finish();
			}
			else if (this.types == Types.LANGUAGE)
			{
				// Codes in the same order as languageStrArray, so the dialog position picks both
				// label and code.
				String[] languagesIdStrArray = { "tr", "ru", "en" };
				
				AlertDialog.Builder builder = new AlertDialog.Builder(context);
				
				// charSequence is the same array object as languageStrArray, so after updateText
				// refills it, charSequence[item] already holds the label in the new language.
				final CharSequence[] charSequence = languageStrArray;
				
				builder.setTitle("Dil se\u00E7iniz");
				builder.setItems(charSequence, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int item)
					{
						// Position and code are set before changeLang and updateText, so the
						// relabel uses the new choice; e.g. picking item 1 sets "ru" and shows
						// languageStrArray[1].
						tmpLanguagePosition = item;
						
						languageId = languagesIdStrArray[item];
						
						changeLang(languageId);
						
						updateText();
						
						((TextView) v).setText(charSequence[item]);
					}
				});
				
				builder.show();
			}
		}
	}
}
