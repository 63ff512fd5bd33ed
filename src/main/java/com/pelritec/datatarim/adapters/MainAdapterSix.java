/*
 * Shows daily orchard climate averages as rows of five columns, filled from one network request.
 * The constructor reads session values from the caller's map and the host activity. When the
 * host's map data holds an orchard, it starts an ORCHARD_CLIMATE task whose JSON reply reaches
 * onTaskComplete. That callback replaces the climate list, sets the row count to the list's size
 * and asks the enclosing sectioned adapter to redraw, which calls getView for each row. Until a
 * reply arrives the count stays zero, so the section shows no rows.
 */
package com.pelritec.datatarim.adapters;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.pelritec.datatarim.FragmentCommunicator;
import com.pelritec.datatarim.R;
import com.pelritec.datatarim.constants.TaskConst;
import com.pelritec.datatarim.entities.OrchardAir;
import com.pelritec.datatarim.entities.OrchardClimate;
import com.pelritec.datatarim.entities.OrchardClimateList;
import com.pelritec.datatarim.support.Alerts;
import com.pelritec.datatarim.support.Utils;
import com.pelritec.datatarim.tasks.AsyncTaskListener;
import com.pelritec.datatarim.tasks.TaskHandler;

import eu.erikw.PullToRefreshListView;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONObject;

public class MainAdapterSix extends BaseAdapter implements ListAdapter, AsyncTaskListener<String>{
	
	private Context context;
	private SharedPreferences mPrefs;
	private HashMap<String, Object> map = new HashMap<String, Object>();
	private String token, rootUrl, deviceId;
	private TaskHandler taskHandler;
	private FragmentCommunicator fragmentCommunicator;
	private SeparatedListAdapter separatedListAdapter;
	private ArrayList<OrchardClimate> orchardClimateArray = new ArrayList<OrchardClimate>();
	private TextView colOne, colTwo, colThree, colFour, colFive;
	private PullToRefreshListView mainListView;
	
	/**
	 * Row count reported to the list. Callers that replace the list through setOrchardClimateArray
	 * must also call setCount, because getView reads the list at every position below this count.
	 */
	private int count = 0;
	private OrchardAir orchardAir;
	
	public MainAdapterSix(Context context, HashMap<String, Object> map){
		super();
		this.context = context;
		this.map = map;
		this.token = (String) map.get("token");
		this.rootUrl = (String) map.get("rootUrl");
		this.deviceId = (String) map.get("device_id");
		this.mPrefs = (SharedPreferences) map.get("mPrefs");
		this.separatedListAdapter = (SeparatedListAdapter) map.get("separatedListAdapter");
		// The context must implement FragmentCommunicator, or this cast throws a
		// ClassCastException.
		this.fragmentCommunicator = (FragmentCommunicator) context;
		// The request parameters come from the host activity, not from the constructor's map.
		HashMap<String, Object> serverMap = new HashMap<String, Object>();
		serverMap.put("mPrefs", fragmentCommunicator.getMprefs());
		serverMap.put("token", fragmentCommunicator.getToken());
		serverMap.put("rootUrl", fragmentCommunicator.getRootUrl());
		serverMap.put("device_id", fragmentCommunicator.getMobileDeviceId());
		orchardAir = (OrchardAir) fragmentCommunicator.getMapData().get("orchardAir");
		
		// orchardId is added only when an orchard is selected; without one no request is sent and
		// the adapter stays empty.
		if(orchardAir != null){
			serverMap.put("orchardId", orchardAir.getId());
			launchTask(TaskConst.ORCHARD_CLIMATE, serverMap, fragmentCommunicator.getRootUrl(), false);
		}
		
		HashMap<String, Object> mapData = new HashMap<String, Object>();
		if(fragmentCommunicator.getMapData() != null){
			mapData = fragmentCommunicator.getMapData();
			if(mapData.get("mainListView") != null){
				mainListView = (PullToRefreshListView) mapData.get("mainListView");
			}
		}
	}

	@Override
	public int getCount() {
		return count;
	}
	
	public void setCount(int count) {
		this.count = count;
	}
	
	public void setOrchardClimateArray(ArrayList<OrchardClimate> orchardClimateArray) {
		this.orchardClimateArray = orchardClimateArray;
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
	public View getView(int position, View convertView, ViewGroup parent) {
		View row = convertView;
		if (row == null) {
			LayoutInflater inflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			row = inflater.inflate(R.layout.main_adapter_six, null);
			Utils.overrideFonts(context, row);
		}
		
		String dateText = "";
		colOne = (TextView)row.findViewById(R.id.mas_header_textView1_id);
		colTwo = (TextView)row.findViewById(R.id.mas_header_textView2_id);
		colThree = (TextView)row.findViewById(R.id.mas_header_textView3_id);
		colFour = (TextView)row.findViewById(R.id.mas_header_textView4_id);
		colFive = (TextView)row.findViewById(R.id.mas_header_textView5_id);
		// Position 0 shows the localized today text and position 1 the yesterday text in place of
		// their dates; from position 2 on, the entry's own date string appears.
		if(position == 0) dateText = context.getResources().getString(R.string.today);
		else if(position == 1) dateText = context.getResources().getString(R.string.yesterday);
		else dateText = orchardClimateArray.get(position).getDate();
		colOne.setText(dateText);
		colTwo.setText(orchardClimateArray.get(position).getAirTemperatureAvg());
		// Humidity values get a " %" suffix, so an average of 63 shows as "63 %", while
		// temperatures are shown as returned.
		colThree.setText(orchardClimateArray.get(position).getAirHumidityAvg()+" %");
		colFour.setText(orchardClimateArray.get(position).getSoilTemperatureAvg());
		colFive.setText(orchardClimateArray.get(position).getSoilHumidityAvg()+" %");
		return row;
	}

	@Override
	public void onTaskComplete(Object response, int taskCode) {
		JSONObject jsonObject = (JSONObject) response;
		switch(taskCode){
		case TaskConst.ORCHARD_CLIMATE:
			// A failure while building the list, such as malformed JSON or a null response, shows
			// the unexpected-error alert and leaves the previous list and count in place.
			try{
				Log.i("Climate json : ", jsonObject.toString());
				orchardClimateArray = new OrchardClimateList(jsonObject).getOrchardClimateArray();
				setCount(orchardClimateArray.size());
				// The redraw is requested from the SeparatedListAdapter passed in the
				// constructor's map, not from this adapter.
				separatedListAdapter.notifyDataSetChanged();
			}catch(Exception e){
				Alerts.unExpectedErrorAlert(context, false);
			}
			break;
		}
	}

	@Override
	public void onTaskCompleteWithRespCode(Object response, int taskCode, int responseCode) {
	}

	@Override
	public void onTaskFailed(Object response, int taskCode, int responseCode,
			String responseMessage) {
		// Failures show a short toast built from the code and message, e.g. "ResponseMessage : 500
		// - Internal Server Error".
		Toast.makeText(context, "ResponseMessage : " + responseCode+" - "+responseMessage, Toast.LENGTH_SHORT).show();
	}

	@Override
	public void onTaskFailedByInternalError(Object response, int taskCode) {
	}

	@Override
	public void onTaskFailedByFatalError() {
	}
	
	/**
	 * Each call builds a new TaskHandler that reports back to this adapter and replaces the stored
	 * one; the constructor passes false for isShow.
	 */
	public void launchTask(int taskCode, HashMap<String, Object> map, String rooturl, boolean isShow){
		taskHandler = new TaskHandler(context, this, taskCode, map, rooturl, isShow);
		taskHandler.execute();
	}

}
