/*
 * A single-row list adapter whose row is a save control. On click it reads every alarm threshold
 * and switch from the AlarmAdapter stored under key "4" in the parent SeparatedListAdapter's
 * adapter map. Temperatures are converted to Celsius when the unit is "F", and everything is sent
 * as a SAVE_SETTINGS task through TaskHandler. The constructor takes its configuration from the
 * given map by string key. The adapter is also the task's listener: success shows a confirmation
 * toast, a failed response shows its code and message, and the other callbacks do nothing.
 */
package com.pelritec.datatarim.adapters;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.pelritec.datatarim.R;
import com.pelritec.datatarim.constants.TaskConst;
import com.pelritec.datatarim.support.Utils;
import com.pelritec.datatarim.tasks.AsyncTaskListener;
import com.pelritec.datatarim.tasks.TaskHandler;

import java.util.HashMap;

public class SaveAlarmAdapter extends BaseAdapter implements ListAdapter, AsyncTaskListener<String>{

	/**
	 * Configuration map from the caller; the constructor reads the keys rootUrl, token, device_id,
	 * separatedListAdapter and mPrefs from it.
	 */
	private HashMap<String, Object> map;
	private String rootUrl;
	/**
	 * The click handler takes the request token from mPrefs at click time, not from this field.
	 */
	private String token;
	private SharedPreferences mPrefs;
	private Context context;
	private TextView saveAlarmSettings;
	private TaskHandler taskHandler;
	private SeparatedListAdapter separatedListAdapter;
	private String deviceId;
	
	/**
	 * Each entry is cast to its expected type, so a wrong type throws ClassCastException here,
	 * while a missing key just leaves that field null.
	 */
	public SaveAlarmAdapter(Context context, HashMap<String, Object> map) {
		
		this.context=context;
		this.map=map;
		this.rootUrl=(String) this.map.get("rootUrl");
		this.token = (String) this.map.get("token");
		this.deviceId = (String) this.map.get("device_id");
		this.separatedListAdapter= (SeparatedListAdapter) map.get("separatedListAdapter");
		this.mPrefs = (SharedPreferences) this.map.get("mPrefs");
		
	}

	@Override
	public int getCount() {
		// There is exactly one row, the save control, so position and id are never consulted.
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


	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A recycled view is reused as is; fonts are applied only when a row is freshly inflated.
		View v = convertView;
		if (v == null) {
			LayoutInflater vi = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			v = vi.inflate(R.layout.save_alarm_row, null);
			Utils.overrideFonts(context, v);			
		}


		// The listener is reattached on every call, so a recycled row always gets one; the field
		// ends up pointing at the most recently bound row.
		saveAlarmSettings = (TextView)v.findViewById(R.id.save_alarm_textView2_id);
		saveAlarmSettings.setOnClickListener(new CustomClickListener());     
        return v;
	}

	

	private class CustomClickListener implements View.OnClickListener
	{
		@Override
		public void onClick(View v) {


			// Requires setAdapters on the parent to have stored an AlarmAdapter under key "4"
			// before the first click; the lookup happens at each click, so current values are
			// read.
			AlarmAdapter alarmAdapter = (AlarmAdapter) separatedListAdapter.getAdapters().get("4");

			HashMap<String, Object> map = new HashMap<String, Object>();
			map.put("mPrefs", mPrefs);
			// The token is read from preferences at click time, so a token stored after
			// construction is still used.
			map.put("token", mPrefs.getString("token", null));
			map.put("rootUrl", rootUrl);

			
			
			String airTempMinVal="";
			String airTempMaxVal="";
			String soilTempMinVal="";
			String soilTempMaxVal="";
		
			// Fahrenheit values are parsed, passed through Utils.round with 0 places, converted
			// with (x - 32) * 5 / 9, and rounded again. For example, 50 becomes (50 - 32) * 5 / 9
			// = 10.0 and is sent as "10". A value that is not numeric throws
			// NumberFormatException, and a null value throws NullPointerException.
			if(alarmAdapter.getTemperatureUnit() != null && alarmAdapter.getTemperatureUnit().equals("F")) { // F'den C' ye çevir
				double DcAirMinVal = (Utils.round(Double.parseDouble(alarmAdapter.getAirTempMinValue()), 0) - 32) * 5 / 9;
				double DcAirMaxVal = (Utils.round(Double.parseDouble(alarmAdapter.getAirTempMaxValue()), 0) - 32) * 5 / 9;
				Double cAirMinVal = Utils.round(DcAirMinVal, 0);
				Double cAirMaxVal = Utils.round(DcAirMaxVal, 0);
				double DcSoilMinVal = (Utils.round(Double.parseDouble(alarmAdapter.getSoilTempMinValue()), 0) - 32) * 5 / 9;
				double DcSoilMaxVal = (Utils.round(Double.parseDouble(alarmAdapter.getSoilTempMaxValue()), 0) - 32) * 5 / 9;
				Double cSoilMinVal = Utils.round(DcSoilMinVal, 0);
				Double cSoilMaxVal = Utils.round(DcSoilMaxVal, 0);
				
				// intValue drops any fraction left after rounding, so the map carries whole-number
				// strings.
				airTempMinVal = Integer.toString(cAirMinVal.intValue());
				airTempMaxVal = Integer.toString(cAirMaxVal.intValue());
				soilTempMinVal = Integer.toString(cSoilMinVal.intValue());
				soilTempMaxVal = Integer.toString(cSoilMaxVal.intValue());
				
			} else {
				// Any other unit, null included, sends the entered strings unchanged.
				airTempMinVal = alarmAdapter.getAirTempMinValue();
				airTempMaxVal = alarmAdapter.getAirTempMaxValue();
				soilTempMinVal = alarmAdapter.getSoilTempMinValue();
				soilTempMaxVal = alarmAdapter.getSoilTempMaxValue();
			}
			
			map.put("airTempMinValue", airTempMinVal);
			map.put("airTempMaxValue", airTempMaxVal);
			
			map.put("airTempOn", alarmAdapter.getAirTempOn());
			map.put("soilTempMinValue", soilTempMinVal);
			map.put("soilTempMaxValue", soilTempMaxVal);
			map.put("soilTempOn", alarmAdapter.getSoilTempOn());

			map.put("airHumidityMinValue", alarmAdapter.getAirHumidityMinValue());
			map.put("airHumidityMaxValue", alarmAdapter.getAirHumidityMaxValue());
			map.put("airHumidityOn", alarmAdapter.getAirHumidityOn());
			map.put("soilHumidityMinValue", alarmAdapter.getSoilHumidityMinValue());
			map.put("soilHumidityMaxValue", alarmAdapter.getSoilHumidityMaxValue());
			map.put("soilHumidityOn", alarmAdapter.getSoilHumidityOn());

			map.put("frozeOn", alarmAdapter.getFreezeOn());
			map.put("device_id", deviceId);
			map.put("temperatureUnit", alarmAdapter.getTemperatureUnit());
			
			launchTask(TaskConst.SAVE_SETTINGS, map, rootUrl);
					
		}
	}
	
	/**
	 * A new TaskHandler is created on every call and replaces the previous field value; this
	 * adapter is passed in as the listener, so the callbacks below receive the outcome.
	 */
	public void launchTask(int flag,HashMap<String, Object> map,
			String rootUrl) {

		taskHandler = new TaskHandler(context,
				this, flag, map,
				rootUrl, true);
		taskHandler.execute();
	}

	@Override
	public void onTaskComplete(Object result, int taskCode) {
		
		// The same toast is shown for any taskCode and result.
		Toast.makeText(context, context.getResources().getString(R.string.finished_save_settings), Toast.LENGTH_SHORT).show();
		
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

		// Shows the HTTP-style response code together with the server message.
		Toast.makeText(context, "ResponseMessage : " + respCode +" - "+responseMessage, Toast.LENGTH_SHORT).show();
		
	}
	
}
