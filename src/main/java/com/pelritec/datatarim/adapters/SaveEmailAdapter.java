/*
 * A single-row list adapter with an email input and an add control. On click, a non-empty address
 * is sent as an ADD_EMAIL task with its type, value, token and device id. On success, an Email is
 * built from the returned JSON and appended to the held Settings. That Settings is handed to the
 * EmailAdressAdapter stored under key "2" in the parent SeparatedListAdapter, and the parent is
 * refreshed so the new address appears. Settings is parsed at construction from a JSON string in
 * the map and can be replaced later with setSettings.
 */
package com.pelritec.datatarim.adapters;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.Toast;

import com.pelritec.datatarim.R;
import com.pelritec.datatarim.constants.TaskConst;
import com.pelritec.datatarim.entities.Email;
import com.pelritec.datatarim.entities.Settings;
import com.pelritec.datatarim.support.Utils;
import com.pelritec.datatarim.tasks.AsyncTaskListener;
import com.pelritec.datatarim.tasks.TaskHandler;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class SaveEmailAdapter extends BaseAdapter implements ListAdapter, AsyncTaskListener<String>{

	private HashMap<String, Object> map;
	private String rootUrl;
	private String token;
	private SharedPreferences mPrefs;
	private Context context;
	private LinearLayout saveEmail;
	private TaskHandler taskHandler;
	private SeparatedListAdapter separatedListAdapter;
	private EditText emailEdit;
	private Settings settings;
	private EmailAdressAdapter emailAdressAdapter;
	private String deviceId;
	

	/**
	 * Entries are cast by key from the caller's map; a missing key leaves its field null.
	 */
	public SaveEmailAdapter(Context c, HashMap<String, Object> map) {

		this.context=c;
		this.map=map;
		this.mPrefs = (SharedPreferences) this.map.get("mPrefs");
		this.rootUrl=(String) this.map.get("rootUrl");
		this.token = (String) this.map.get("token");
		this.deviceId = (String) this.map.get("device_id");
		this.separatedListAdapter= (SeparatedListAdapter) map.get("separatedListAdapter");
		// On a JSONException, settings stays null until setSettings is called.
		try {
			settings = new Settings(new JSONObject(
					(String) this.map.get("settings")));
			
		} catch (JSONException e) {
			e.printStackTrace();
		}

	}

	@Override
	public int getCount() {
		return 1;
	}

	@Override
	public Object getItem(int arg0) {
		return null;
	}

	@Override
	public long getItemId(int arg0) {
		return 0;
	}

	/**
	 * Replaces the Settings instance that onTaskComplete appends new addresses to and passes on to
	 * the address list.
	 */
	public void setSettings(Settings settings){

		this.settings= settings;
	}


	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View v = convertView;
		if (v == null) {
			LayoutInflater vi = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			v = vi.inflate(R.layout.save_email_row, null);
			Utils.overrideFonts(context, v);			
		}
		
		// Both fields are rebound on every call, so the click handler and onTaskComplete work with
		// the most recently bound row's input.
		emailEdit = (EditText)v.findViewById(R.id.save_email_editText1_id);
		saveEmail = (LinearLayout)v.findViewById(R.id.save_email_linearLayout3_id);
		saveEmail.setOnClickListener(new CustomClickListener());     
        return v;
	}

	private class CustomClickListener implements View.OnClickListener
	{
		public CustomClickListener() {
		}
		@Override
		public void onClick(View v) {

			// Input judged empty by Utils.isObjectHasValue gets the ntf_email toast, and no
			// request is sent.
			if (!Utils.isObjectHasValue(emailEdit.getText().toString())) {
				Toast.makeText(
						context,
						context.getResources().getString(
								R.string.ntf_email),
						Toast.LENGTH_SHORT).show();
			}else {
				HashMap<String, Object> map = new HashMap<String, Object>();
				map.put("type", "email");
				map.put("value", emailEdit.getText().toString());
				// The token is read from preferences at send time rather than from the field set
				// in the constructor.
				map.put("token", mPrefs.getString("token", null));
				map.put("mPrefs", mPrefs);	
				map.put("device_id", deviceId);
				launchTask(TaskConst.ADD_EMAIL,
						map, rootUrl);
			}
		}
	}
	
	public void launchTask(int flag,HashMap<String, Object> map,
			String rootUrl) {

		taskHandler = new TaskHandler(context,
				this, flag, map,
				rootUrl, true);
		taskHandler.execute();
	}

	
	@Override
	public void onTaskComplete(Object result, int taskCode) {
		
		switch (taskCode) {
		
		case TaskConst.ADD_EMAIL:
			// For ADD_EMAIL the result is expected to be a JSONObject describing the stored
			// address.
			JSONObject json = (JSONObject) result;
			try {	
				// The input is cleared before parsing, so if Email throws JSONException the field
				// is still emptied but nothing is added to the list.
				emailEdit.setText("");				
				Email email = new Email(json);
				// Requires settings to be non-null, either parsed in the constructor or set
				// through setSettings.
				settings.getEmailArray().add(email);
				
				// The address list adapter under key "2" gets the same Settings object.
				// notifyDataSetChanged on the parent makes it recount every section, so the added
				// row is shown.
				EmailAdressAdapter emailAdressAdapter = (EmailAdressAdapter) separatedListAdapter.getAdapters().get("2");
				emailAdressAdapter.setSettings(settings);
				separatedListAdapter.notifyDataSetChanged();
				

			} catch (JSONException e) {
				e.printStackTrace();
			}
			
			break;
		// Completions of any other task code are ignored.
		default:
			break;
		} 
	
	}

	@Override
	public void onTaskCompleteWithRespCode(Object result, int taskCode,
			int respCode) {
		
	}

	@Override
	public void onTaskFailedByInternalError(Object result, int taskCode) {
		
	}

	@Override
	public void onTaskFailedByFatalError() {
		
	}

	@Override
	public void onTaskFailed(Object result, int taskCode, int respCode,
			String responseMessage) {

		// Shows the response code and the server message for a failed add.
		Toast.makeText(context, "ResponseMessage : " + respCode +" - "+responseMessage, Toast.LENGTH_SHORT).show();
		
	}
	
}
