/*
 * Shows the settings screen as one sectioned list built from a server response. onCreate packs the
 * preferences, the stored token, the root URL and the device id into the shared map field, then
 * starts a settings-list task through launchTask. The task reports back through the
 * AsyncTaskListener callbacks. On success, onTaskComplete stores the response JSON in the same
 * map, builds five section adapters from it and joins them, with blank spacer sections, into one
 * SeparatedListAdapter on the list view. A failure with a response code shows a toast, and the
 * remaining failure callbacks do nothing.
 */
package com.pelritec.datatarim;

import android.os.Bundle;
import android.widget.ListView;
import android.widget.Toast;

import com.pelritec.datatarim.adapters.AdapterHandler;
import com.pelritec.datatarim.adapters.AlarmAdapter;
import com.pelritec.datatarim.adapters.EmailAdressAdapter;
import com.pelritec.datatarim.adapters.LogoutAdapter;
import com.pelritec.datatarim.adapters.SaveAlarmAdapter;
import com.pelritec.datatarim.adapters.SaveEmailAdapter;
import com.pelritec.datatarim.adapters.SeparatedListAdapter;
import com.pelritec.datatarim.constants.TaskConst;
import com.pelritec.datatarim.support.Alerts;
import com.pelritec.datatarim.support.Utils;
import com.pelritec.datatarim.tasks.AsyncTaskListener;
import com.pelritec.datatarim.tasks.TaskHandler;

import java.util.HashMap;

import org.json.JSONObject;

public class SettingsActivity extends BaseActivity implements AsyncTaskListener<String>{
	
	private ListView listView;
	private SeparatedListAdapter separatedListAdapter;
	private SaveEmailAdapter saveEmailAdapter;
	private EmailAdressAdapter emailAdressAdapter;
	private SaveAlarmAdapter saveAlarmAdapter;
	private AlarmAdapter alarmAdapter;
	private LogoutAdapter logoutAdapter;
	private TaskHandler taskHandler;
	/**
	 * Filled in onCreate and read again in onTaskComplete, so the task must not complete before
	 * onCreate has filled it; every section adapter built later receives this same map.
	 */
	private HashMap<String,Object> map;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.settings_activity);
		
		Utils.overrideFonts(this,findViewById(android.R.id.content));
		
		try {

			map = new HashMap<String,Object>();
			map.put("mPrefs", mPrefs);
			// Null when no token has been saved; the value is stored in the map as is.
			map.put("token", mPrefs.getString("token", null));
			map.put("rootUrl", rootUrl);
			map.put("device_id", deviceId);
			
			launchTask(TaskConst.SETTINGS_LIST,map,rootUrl);
			
		} catch (Exception e) {
			Alerts.unExpectedErrorAlert(this, false);
		}

		
	}
	/**
	 * Builds a new TaskHandler with this activity as both context and listener and starts it,
	 * replacing any earlier handler reference; results arrive in the onTask callbacks below.
	 */
	public void launchTask(int type,HashMap<String,Object> map,String url) {
		taskHandler = new TaskHandler(this, this, type, map, url,true);
		taskHandler.execute();
	}
	
	@Override
    public void onPause() {
    	super.onPause();
    	
    }
    
    @Override
    public void onResume() {
    	super.onResume();    	
    	
    }
    @Override
	public void onBackPressed() {
    	finish();
    	// Applied right after finish so that closing uses the spin animations instead of the
    	// default transition.
    	overridePendingTransition(R.anim.spin_up, R.anim.spin_down);
	}

	@Override
	public void onTaskComplete(Object result, int taskCode) {
		
		JSONObject json = (JSONObject) result;
		
		try {
			
				// Saved as text before the adapters are built so their constructors can find it in
				// the map; the list is rebuilt on every completion, whatever the taskCode.
				map.put("settings", json.toString());
				
				listView = (ListView) findViewById(R.id.settings_listview);
				
				separatedListAdapter = new SeparatedListAdapter(this);
				
				// Put in the map before the section adapters are created so they can reach the
				// parent list adapter.
				map.put("separatedListAdapter", separatedListAdapter);
				
				saveEmailAdapter= AdapterHandler.getSaveEmailAdapter(this,map);
				emailAdressAdapter= AdapterHandler.getEmailAdressAdapter(this, map);
				saveAlarmAdapter= AdapterHandler.getSaveAlarmAdapter(this, map);
				alarmAdapter=AdapterHandler.getAlarmAdapter(this, map);
				logoutAdapter=AdapterHandler.getLogoutAdapter(this, map);


				// Section titles run 1 to 8 and this order is the on-screen order; sections 3, 6
				// and 8 each get a fresh empty adapter as a spacer.
				separatedListAdapter.addSection("1", saveEmailAdapter,false);
				separatedListAdapter.addSection("2", emailAdressAdapter,false);
				separatedListAdapter.addSection("3", AdapterHandler.getEmptyAdapter(this),false);
				separatedListAdapter.addSection("4", saveAlarmAdapter,false);
				separatedListAdapter.addSection("5", alarmAdapter,false);
				separatedListAdapter.addSection("6", AdapterHandler.getEmptyAdapter(this),false);
				separatedListAdapter.addSection("7", logoutAdapter,false);
				separatedListAdapter.addSection("8", AdapterHandler.getEmptyAdapter(this),false);
				
				// These keys number only the five real adapters, so key 3 here is the alarm-save
				// adapter while section 3 above is a spacer.
				HashMap<String, Object> hashMap = new HashMap<String, Object>();
				hashMap.put("1",saveEmailAdapter);
				hashMap.put("2",emailAdressAdapter);
				hashMap.put("3",saveAlarmAdapter);
				hashMap.put("4",alarmAdapter);
				hashMap.put("5",logoutAdapter);

				separatedListAdapter.setAdapters(hashMap);
				
				listView.setAdapter(separatedListAdapter);

				
			} catch (Exception e) {
				Alerts.unExpectedErrorAlert(this, false);
			}
	
	}
	@Override
	public void onTaskCompleteWithRespCode(Object result, int taskCode,
			int respCode) {
		
	}
	@Override
	public void onTaskFailed(Object result, int taskCode, int respCode,
			String responseMessage) {
		
		// Example: respCode 404 with message Not Found shows "ResponseCode : 404 - Not Found".
		Toast.makeText(this, "ResponseCode : " + respCode + " - " + responseMessage, Toast.LENGTH_SHORT).show();
		
	}
	@Override
	public void onTaskFailedByInternalError(Object result, int taskCode) {
		
	}
	@Override
	public void onTaskFailedByFatalError() {
		
	}
}
