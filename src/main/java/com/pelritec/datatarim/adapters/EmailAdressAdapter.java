/*
 * Lists the email addresses held in a Settings object, one row per address, each with a delete
 * icon that asks for confirmation. The Settings come from the JSON string under the "settings" key
 * of the constructor map; if parsing fails, settings stays null until setSettings is called. A
 * confirmed delete sends the address id as a background task, and on success the entry is removed
 * from the email list and the same Settings object is handed to this section's adapter and to the
 * save-email adapter, found in the shared SeparatedListAdapter under keys "2" and "1", before the
 * whole list is refreshed.
 */
package com.pelritec.datatarim.adapters;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.pelritec.datatarim.R;
import com.pelritec.datatarim.constants.TaskConst;
import com.pelritec.datatarim.entities.Settings;
import com.pelritec.datatarim.support.Utils;
import com.pelritec.datatarim.tasks.AsyncTaskListener;
import com.pelritec.datatarim.tasks.TaskHandler;

import java.util.HashMap;

import org.json.JSONObject;

public class EmailAdressAdapter extends BaseAdapter implements ListAdapter,AsyncTaskListener<String>{

	private Context context;
	private HashMap<String, Object> map;
	private Settings settings;
	private TaskHandler taskHandler;
	private SharedPreferences mPrefs;
	private String rootUrl, token, deviceId;
	/**
	 * Looked up from the separated list on each delete reply rather than at construction.
	 */
	private EmailAdressAdapter emailAdressAdapter;
	private SaveEmailAdapter saveEmailAdapter;
	private SeparatedListAdapter separatedListAdapter;
	
	private TextView emailTextView;
	private ImageView deleteEmail;
	/**
	 * Index of the address last confirmed for deletion; onTaskComplete removes this index.
	 */
	public int deletedPosition = 0;
	
	public EmailAdressAdapter(Context context, HashMap<String, Object> map) {
		
		this.context = context;
		this.map = map;
		this.rootUrl = (String) map.get("rootUrl");
		this.token = (String) map.get("token");
		this.deviceId = (String) map.get("device_id");
		this.separatedListAdapter = (SeparatedListAdapter) map.get("separatedListAdapter");
		this.mPrefs = (SharedPreferences) map.get("mPrefs");
		
		try {
			
			// Any failure, such as a missing or non-JSON "settings" entry, is printed and leaves
			// settings null; getCount and getView need it set, here or through setSettings.
			JSONObject jsonObject = new JSONObject((String) this.map.get("settings"));
			settings = new Settings(jsonObject);
			
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Replaces the Settings behind the count and the rows; the caller must notify the list to
	 * redraw.
	 */
	public void setSettings(Settings settings){
		
		this.settings = settings;
	}

	@Override
	public int getCount() {
		// The count follows the email list size directly, so removing from that list is enough to
		// change it.
		return settings.getEmailArray().size();
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {

		View view = convertView;
		if  (view == null) {
			
			LayoutInflater layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			view = layoutInflater.inflate(R.layout.email_row, null);
			Utils.overrideFonts(context, view);
		}
		
		emailTextView = (TextView) view.findViewById(R.id.email_textView1_id);
		emailTextView.setText(settings.getEmailArray().get(position).getEmail());
		
		deleteEmail = (ImageView) view.findViewById(R.id.email_imageView1_id);
		// A new listener per bind holds this row's position, so a recycled view deletes the
		// address it now shows.
		deleteEmail.setOnClickListener(new CustomClickListener(position));
		
		return view;
	}
	
	private class CustomClickListener implements OnClickListener{
		
		public int position = 0;
		
		public CustomClickListener(int position) {
			this.position = position;
		}

		@Override
		public void onClick(View v) {
			
			AlertDialog.Builder alert = new AlertDialog.Builder(context);
			alert.setMessage(context.getResources().getString(R.string.sure_delete));
			alert.setPositiveButton(context.getResources().getString(R.string.ok), new DialogInterface.OnClickListener() {
				
				@Override
				public void onClick(DialogInterface dialog, int which) {
					
					HashMap<String, Object> map = new HashMap<String, Object>();
					// The token is read from preferences at confirmation time rather than taken
					// from the constructor map.
					map.put("id", settings.getEmailArray().get(position).getId());
					map.put("token", mPrefs.getString("token", null));
					map.put("mPrefs", mPrefs);
					map.put("device_id", deviceId);
					// Set before the launch so the reply handler removes this same position.
					deletedPosition = position;
					launchTask(TaskConst.DELETE_EMAIL, map, rootUrl);
				}
			});
			alert.setNegativeButton(context.getResources().getString(R.string.cancel), new DialogInterface.OnClickListener() {
				
				@Override
				public void onClick(DialogInterface dialog, int which) {
					
				}
			});
			alert.show(); 
		}
	}
	
	
	//************************************************************************************** 
	/** Task Management Methods **/
	
	public void launchTask(int requestCode,HashMap<String, Object> map,String url){
		
		// Always passes true for showResponse, unlike the device adapters where the caller
		// chooses.
		taskHandler = new TaskHandler(context, this, requestCode, map, url,true);
		taskHandler.execute();
	}

	@Override
	public void onTaskComplete(Object result, int requestCode) {
		
		switch (requestCode) {
		case TaskConst.DELETE_EMAIL:
			
			// Removes from the shared list before handing settings on, so both adapters see the
			// shorter list; e.g. three addresses with deletedPosition 0 leave the last two.
			settings.getEmailArray().remove(deletedPosition);
			emailAdressAdapter = (EmailAdressAdapter) separatedListAdapter.getAdapters().get("2");
			saveEmailAdapter = (SaveEmailAdapter) separatedListAdapter.getAdapters().get("1");
			emailAdressAdapter.setSettings(settings);
			saveEmailAdapter.setSettings(settings);
			separatedListAdapter.notifyDataSetChanged();
			break;

		default:
			break;
		}
	}

	@Override
	public void onTaskCompleteWithRespCode(Object result, int requestCode,int responseCode) {
	
	}

	/**
	 * Failures show nothing and leave the list as it was.
	 */
	@Override
	public void onTaskFailed(Object result, int requestCode, int responseCode, String respMessage) {
	
	}

	@Override
	public void onTaskFailedByInternalError(Object result, int requestCode) {
			
	}

	@Override
	public void onTaskFailedByFatalError() {
			
	}	
	
	/** End of the Task Management Methods **/
}
