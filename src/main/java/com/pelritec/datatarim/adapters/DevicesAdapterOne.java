/*
 * Backs a one-row list section holding an add-device form for one orchard: tapping the header row
 * shows or hides the device-ID and name inputs and the save button, and saving sends the typed
 * values as a background task. getView rebinds the shared widget fields and puts them in a map
 * that each click listener reads its widgets from. When the add request completes, onTaskComplete
 * builds the new device from the JSON reply, appends it to the device list adapter stored in the
 * shared SeparatedListAdapter under key "16", refreshes the whole separated list and closes the
 * form. The context given to the constructor must also implement FragmentCommunicator.
 */
package com.pelritec.datatarim.adapters;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.pelritec.datatarim.FragmentCommunicator;
import com.pelritec.datatarim.R;
import com.pelritec.datatarim.constants.TaskConst;
import com.pelritec.datatarim.entities.OrchardAir;
import com.pelritec.datatarim.entities.OrchardDevice;
import com.pelritec.datatarim.support.Utils;
import com.pelritec.datatarim.tasks.AsyncTaskListener;
import com.pelritec.datatarim.tasks.TaskHandler;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONObject;

public class DevicesAdapterOne extends BaseAdapter implements ListAdapter,AsyncTaskListener<String>{
	
	/**
	 * Selects which branch a CustomClickListener runs: toggling the form open or closed, or
	 * submitting it.
	 */
	private enum Types {
		ADD_DEVICE,
		SAVE_DEVICE
	}
	
	private HashMap<String, Object> map = new HashMap<String, Object>();
	private Context context;
	/**
	 * Orchard whose id goes into each add request; taken from the "orchardAir" entry of the
	 * constructor map.
	 */
	public OrchardAir orchardAir;
	private FragmentCommunicator fragmentCommunicator;
	/**
	 * Parent adapter shared with the sibling sections; used both to find the device list adapter
	 * and to refresh every section at once.
	 */
	private SeparatedListAdapter separatedListAdapter;
	
	private String token;
	private String rootUrl;
	private String deviceId;
	private SharedPreferences mPrefs;	
	private HashMap<String, Object> viewMap;
	private TaskHandler taskHandler;	
	/**
	 * Widgets of the most recent bind; onTaskComplete hides the form through these, so getView
	 * must have run before an add reply arrives.
	 */
	private LinearLayout linearLayout1,linearLayout2,linearLayout3;
	private TextView saveDeviceTextView;
	private EditText deviceIdEditText,deviceNameEditText;
	
	/**
	 * Reads its values from the map keys "token", "rootUrl", "device_id", "separatedListAdapter",
	 * "mPrefs" and "orchardAir"; a missing key leaves that field null, and a value of another type
	 * throws ClassCastException.
	 */
	public DevicesAdapterOne(Context context, HashMap<String, Object> map) {
		
		this.context = context;
		this.map = map;		
		this.token = (String) map.get("token");
		this.rootUrl = (String) map.get("rootUrl");
		this.deviceId = (String) map.get("device_id");
		this.separatedListAdapter = (SeparatedListAdapter) map.get("separatedListAdapter");
		this.mPrefs = (SharedPreferences) map.get("mPrefs");
		// Throws ClassCastException unless the context implements FragmentCommunicator.
		this.fragmentCommunicator = (FragmentCommunicator) context;
		this.orchardAir = (OrchardAir) map.get("orchardAir");		
	}

	@Override
	public int getCount() {
		// The section always has exactly one row, the form itself.
		return 1;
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
	public View getView(int position,View convertView,ViewGroup parent) {
						
		// Reuses a recycled view when one is given; only a newly inflated view gets the app fonts
		// applied.
		View view = convertView;		
		
		if(view == null){
			
			LayoutInflater layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			view = layoutInflater.inflate(R.layout.devices_adapter_one,null);	
			Utils.overrideFonts(context, view);
		}				
		
		linearLayout1 = (LinearLayout) view.findViewById(R.id.devices_adapter_one_linearLayout1_id);
		linearLayout2 = (LinearLayout) view.findViewById(R.id.devices_adapter_one_linearLayout2_id);
		linearLayout3 = (LinearLayout) view.findViewById(R.id.devices_adapter_one_linearLayout3_id);
		saveDeviceTextView = (TextView) view.findViewById(R.id.devices_adapter_one_textView1_id);
		deviceIdEditText = (EditText) view.findViewById(R.id.devices_adapter_one_editText1_id);
		deviceNameEditText = (EditText) view.findViewById(R.id.devices_adapter_one_editText2_id);
		
		// Both fields are cleared only while the form is closed, as after a save, so a rebind
		// keeps what is typed into the open form.
		if(saveDeviceTextView.getVisibility() != View.VISIBLE){
			deviceIdEditText.setText("");
			deviceNameEditText.setText("");
		}
		
		// A fresh map on each bind, so the two listeners made below act on the widgets of the view
		// being returned.
		viewMap = new HashMap<String, Object>();
		viewMap.put("linearLayout1", linearLayout1);
		viewMap.put("linearLayout2", linearLayout2);
		viewMap.put("linearLayout3", linearLayout3);
		viewMap.put("saveDeviceTextView", saveDeviceTextView);
		viewMap.put("deviceIdEditText", deviceIdEditText);
		viewMap.put("deviceNameEditText", deviceNameEditText);
		
		// Listeners are replaced on every bind: the header toggles the form and the save text
		// submits it.
		linearLayout1.setOnClickListener(new CustomClickListener(Types.ADD_DEVICE, viewMap));
		saveDeviceTextView.setOnClickListener(new CustomClickListener(Types.SAVE_DEVICE,viewMap));
				
		return view;
	}
	
	private boolean getViewVisibility(View view){
		
		// isShown is true only when the view and all its ancestors are visible and it is attached
		// to a window, so a detached form counts as closed.
		return view.isShown();
	}

	/**
	 * Copies its widgets out of the map at construction, so it acts on the views of the bind that
	 * created it.
	 */
	private class CustomClickListener implements OnClickListener{
			
		private HashMap<String, Object> customClickMap;
		private Types types;
		private LinearLayout deviceIdView,deviceNameView;
		private TextView saveDeviceView;
		private EditText deviceIdEditText,deviceNameEditText;
		
		public CustomClickListener(Types types,HashMap<String, Object> customClickMap) {
			
			this.types = types;
			this.customClickMap = customClickMap;
			deviceIdView = (LinearLayout) customClickMap.get("linearLayout2");
			deviceNameView = (LinearLayout) customClickMap.get("linearLayout3");
			saveDeviceView = (TextView) customClickMap.get("saveDeviceTextView");
			deviceIdEditText = (EditText) customClickMap.get("deviceIdEditText");
			deviceNameEditText = (EditText) customClickMap.get("deviceNameEditText");			
		}


		@Override
		public void onClick(View v) {
			
			if(types.equals(Types.ADD_DEVICE)){
				
				// The three widgets are always shown or hidden together, so the save button's
				// state stands for the whole form: open closes, closed opens.
				if(getViewVisibility(saveDeviceView)){
					
					deviceIdView.setVisibility(View.GONE);
					deviceNameView.setVisibility(View.GONE);
					saveDeviceView.setVisibility(View.GONE);
				}
				else{
					
					deviceIdView.setVisibility(View.VISIBLE);
					deviceNameView.setVisibility(View.VISIBLE);
					saveDeviceView.setVisibility(View.VISIBLE);
				}
				
			}else if(types.equals(Types.SAVE_DEVICE)){
				
				// All three checks show the same toast; the request is sent only when both the
				// device ID and the name have a value by Utils.isObjectHasValue.
				if(!Utils.isObjectHasValue(deviceIdEditText.getText().toString()) && !Utils.isObjectHasValue(deviceNameEditText.getText().toString())){
					
					Toast toast = Toast.makeText(context, context.getResources().getString(R.string.fill_all_fields), Toast.LENGTH_SHORT);
					toast.show();
				}else if(!Utils.isObjectHasValue(deviceIdEditText.getText().toString())){
					
					Toast toast = Toast.makeText(context, context.getResources().getString(R.string.fill_all_fields), Toast.LENGTH_SHORT);
					toast.show();
				}else if(!Utils.isObjectHasValue(deviceNameEditText.getText().toString())){
					
					Toast toast = Toast.makeText(context, context.getResources().getString(R.string.fill_all_fields), Toast.LENGTH_SHORT);
					toast.show();
				}else{
					
					// Request values come from the FragmentCommunicator at click time rather than
					// from the fields read in the constructor; "title" carries the typed name and
					// "orchardDeviceId" the typed ID.
					HashMap<String, Object> map = new HashMap<String, Object>();
					map.put("mPrefs",fragmentCommunicator.getMprefs());
					map.put("token", fragmentCommunicator.getToken());
					map.put("rootUrl", fragmentCommunicator.getRootUrl());
					map.put("device_id", fragmentCommunicator.getMobileDeviceId());
					map.put("title", deviceNameEditText.getText().toString());
					map.put("orchardDeviceId", deviceIdEditText.getText().toString());
					map.put("orchardId", orchardAir.getId());
					
					launchTask(TaskConst.ORCHARD_DEVICE_ADD, map, fragmentCommunicator.getRootUrl(),true);
				}
			}			
		}		
	}	

	//********************************************************************************
	/** Task Management Methods **/
	
	public void launchTask(int requestCode,HashMap<String, Object> map,String url,boolean showResponse){
		
		// Each launch makes a new TaskHandler and overwrites the field; the result comes back
		// through onTaskComplete or one of the failure callbacks.
		taskHandler = new TaskHandler(context, this, requestCode, map, url,showResponse);
		taskHandler.execute();
	}
		
	@Override
	public void onTaskComplete(Object result, int requestCode) {
		
		JSONObject response = (JSONObject) result;
		switch (requestCode) {
		
		case TaskConst.ORCHARD_DEVICE_ADD:
			
			try {
				
				// Any exception from parsing or from the lookups below skips the rest of this
				// block, so the form also stays open with its input.
				OrchardDevice orchardDevice = new OrchardDevice(response);
				
				// Finds the sibling device list by its key "16"; the cast fails if something else
				// is stored there.
				DevicesAdapterTwo devicesAdapterTwo= (DevicesAdapterTwo)separatedListAdapter.getAdapters().get("16");	
				ArrayList<OrchardDevice> orchardDeviceArray=new ArrayList<OrchardDevice>();
				// getOrchardDeviceArray returns the sibling's own list, so the add changes it in
				// place; setCount must follow because DevicesAdapterTwo reports its stored count,
				// e.g. 3 devices become 4 only once the count is set to 4.
				orchardDeviceArray = devicesAdapterTwo.getOrchardDeviceArray();
				orchardDeviceArray.add(orchardDevice);
				devicesAdapterTwo.setCount(orchardDeviceArray.size());
				devicesAdapterTwo.setOrchardDeviceArray(orchardDeviceArray);				
				// Notifying the parent redraws every section, including the new device row.
				separatedListAdapter.notifyDataSetChanged();
				
				// Closes the form; with the save text no longer visible, the next getView clears
				// both inputs.
				linearLayout2.setVisibility(View.GONE);
				linearLayout3.setVisibility(View.GONE);
				saveDeviceTextView.setVisibility(View.GONE);
								
			} catch (Exception e) {
				// a malformed response leaves the list unchanged
			}
			
			break;

		default:
			break;
		}
	}

	@Override
	public void onTaskCompleteWithRespCode(Object result, int requestCode,int respCode) {
			
	}

	@Override
	public void onTaskFailed(Object result, int requestCode,int respCode,String respMessage) {
		
		// The code and message passed in by TaskHandler are shown as a short toast; the form keeps
		// its input so the user can retry.
		Toast.makeText(context, "ResponseMessage : " + respCode + " - " + respMessage, Toast.LENGTH_SHORT).show();
	}

	@Override
	public void onTaskFailedByInternalError(Object result, int requestCode) {
			
	}

	@Override
	public void onTaskFailedByFatalError() {
		
	}
	
	/** End of the Task Management Methods **/
}
