/*
 * Lists the devices of one orchard, one row per device with title, device ID, battery state and
 * level, and lets each row be deleted after confirmation. The constructor immediately starts a
 * background task that fetches the list; its reply replaces the list and the count and refreshes
 * the shared SeparatedListAdapter. The row count lives in its own field and must be updated with
 * every change to the list, which DevicesAdapterOne also does when it appends a device. Deleting
 * stores the chosen position, sends the request, and removes that position from the list only when
 * the request completes.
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
import android.widget.Toast;

import com.pelritec.datatarim.FragmentCommunicator;
import com.pelritec.datatarim.R;
import com.pelritec.datatarim.constants.TaskConst;
import com.pelritec.datatarim.entities.OrchardAir;
import com.pelritec.datatarim.entities.OrchardDevice;
import com.pelritec.datatarim.entities.OrchardDeviceList;
import com.pelritec.datatarim.support.Utils;
import com.pelritec.datatarim.tasks.AsyncTaskListener;
import com.pelritec.datatarim.tasks.TaskHandler;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONObject;

public class DevicesAdapterTwo extends BaseAdapter implements ListAdapter,AsyncTaskListener<String>{

	private enum Types{
		
		/**
		 * The only action kind; the listener still checks it before acting.
		 */
		DELETE_DEVICE
	}
	
	private HashMap<String, Object> map = new HashMap<String, Object>();
	private Context context;
	private OrchardAir orchardAir;
	private FragmentCommunicator fragmentCommunicator;
	
	private String token;
	private String rootUrl;
	private String deviceId;
	private SharedPreferences mPrefs;
	private SeparatedListAdapter separatedListAdapter;
	
	private TaskHandler taskHandler;
	/**
	 * Returned by getCount; it starts at zero so no rows show until the list reply arrives, and
	 * getView relies on it never exceeding the list size.
	 */
	private int count = 0;
	private ArrayList<OrchardDevice> orchardDeviceArray = new ArrayList<OrchardDevice>();	
	private ImageView imageView1;
	private TextView titleTextView, orchardDeviceIdTextView, onTextView, levelTextView;
	/**
	 * Position confirmed for deletion, read when the delete reply arrives; one field serves all
	 * rows, so a second confirmation before the first reply replaces it.
	 */
	private int deletedPosition = 0;
	
	/**
	 * Reads the same map keys as DevicesAdapterOne; the context must implement
	 * FragmentCommunicator and "orchardAir" must be set, or the request below cannot be built.
	 */
	public DevicesAdapterTwo(Context context, HashMap<String, Object> map) {
		
		this.context = context;
		this.map = map;
		this.token = (String) map.get("token");
		this.rootUrl = (String) map.get("rootUrl");
		this.deviceId = (String) map.get("device_id");
		this.mPrefs = (SharedPreferences) map.get("mPrefs");
		this.separatedListAdapter = (SeparatedListAdapter) map.get("separatedListAdapter");
		this.fragmentCommunicator = (FragmentCommunicator) context;
		this.orchardAir = (OrchardAir) map.get("orchardAir");
		
		HashMap<String, Object> dataMap = new HashMap<String, Object>();
		dataMap.put("mPrefs",fragmentCommunicator.getMprefs());
		dataMap.put("token", fragmentCommunicator.getToken());
		dataMap.put("rootUrl", fragmentCommunicator.getRootUrl());
		dataMap.put("device_id", fragmentCommunicator.getMobileDeviceId());
		dataMap.put("orchardId", orchardAir.getId());
		
		// Launching from the constructor means this adapter receives the fetch result as soon as
		// it exists.
		launchTask(TaskConst.ORCHARD_DEVICE_LIST, dataMap, fragmentCommunicator.getRootUrl(),true);
	}

	@Override
	public int getCount() {
		return count;
	}
	
	/**
	 * Must be called after every change to the list, since getCount reads this value and not the
	 * list.
	 */
	public void setCount(int count){
		this.count = count;
	}
	
	public void setOrchardDeviceArray(ArrayList<OrchardDevice> orchardDeviceArray){
		// Keeps the given list itself, so later changes by the caller show up here.
		this.orchardDeviceArray = orchardDeviceArray;
	}
	
	/**
	 * Returns the live list; a caller that adds to it must also call setCount.
	 */
	public ArrayList<OrchardDevice> getOrchardDeviceArray(){
		return orchardDeviceArray;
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
	public View getView(final int position, View convertView,ViewGroup parent) {
			
		View view = convertView;
		if(view == null){
			
			LayoutInflater layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			view = layoutInflater.inflate(R.layout.devices_adapter_two,null);	
			Utils.overrideFonts(context, view);
		}	
		
		imageView1 = (ImageView) view.findViewById(R.id.devices_adapter_two_imageView1_id);
		// Each bind attaches a new listener holding this row's position, so a recycled view
		// deletes the device it now shows.
		imageView1.setOnClickListener(new CustomClickListener(Types.DELETE_DEVICE, position));
		titleTextView = (TextView) view.findViewById(R.id.devices_adapter_two_textView1_id);
		orchardDeviceIdTextView = (TextView) view.findViewById(R.id.devices_adapter_two_textView2_id);
		onTextView = (TextView) view.findViewById(R.id.devices_adapter_two_textView3_id);
		levelTextView = (TextView) view.findViewById(R.id.devices_adapter_two_textView4_id);
		
		titleTextView.setText(orchardDeviceArray.get(position).getTitle());
		orchardDeviceIdTextView.setText(orchardDeviceArray.get(position).getDeviceId());
		// On battery, a label longer than 10 characters is cut to its first 10 and followed by
		// "...", e.g. 14 characters become 10 plus the dots; the charging label is shown whole.
		String onStr = "";		
		if(orchardDeviceArray.get(position).isOn()){
			
			onStr = context.getResources().getString(R.string.on_battery);
			if(onStr != null){
				
				if(onStr.length() > 10){
					
					onStr = onStr.substring(0, 10);
					onStr = onStr + "...";
				}
			}
		}
		else{
			
			onStr = context.getResources().getString(R.string.in_charge);
		}
		onTextView.setText(onStr);
		// The level is shown with a percent sign, e.g. 80 becomes "80%".
		levelTextView.setText(orchardDeviceArray.get(position).getLevel() + "%");
		return view;
	}
	
	//********************************************************************************
	/** Task Management Methods **/
	
	public void launchTask(int requestCode,HashMap<String, Object> map,String url,boolean showResponse){
		
		taskHandler = new TaskHandler(context, this, requestCode, map, url,showResponse);
		taskHandler.execute();
	}
	
	@Override
	public void onTaskComplete(Object result, int requestCode) {
		
		JSONObject response = (JSONObject) result;
		
		switch (requestCode) {
		
		case TaskConst.ORCHARD_DEVICE_LIST:
			
			try {
				
				// The count is set from the new list before the refresh, so getView never indexes
				// past the end of the list it reads.
				OrchardDeviceList orchardDeviceList = new OrchardDeviceList(response);					
				orchardDeviceArray=orchardDeviceList.getOrchardDeviceArray();
				setCount(orchardDeviceArray.size());
				setOrchardDeviceArray(orchardDeviceArray);					
				separatedListAdapter.notifyDataSetChanged();
			} catch (Exception e) {
				// a malformed response leaves the list unchanged
			}
			
			break;
			
		case TaskConst.ORCHARD_DEVICE_DELETE:
			
			try {
				
				// Removes by the stored index: with 5 devices and deletedPosition 2, the third
				// device goes and the count becomes 4; an index out of range throws and is caught
				// below.
				orchardDeviceArray.remove(deletedPosition);
				setCount(orchardDeviceArray.size());
				setOrchardDeviceArray(orchardDeviceArray);
				
				separatedListAdapter.notifyDataSetChanged();
			} catch (Exception e) {
				// the list is left as it was
			}
			
			break;

		default:
			break;
		}
	}

	@Override
	public void onTaskCompleteWithRespCode(Object result, int requestCode,int responseCode) {
			
	}

	@Override
	public void onTaskFailed(Object result, int requestCode,	int responseCode, String respMsg) {		
	
		// Shows the response code and message as a short toast; the list is not changed.
		Toast.makeText(context, "ResponseMessage : " + responseCode + " - " + respMsg, Toast.LENGTH_SHORT).show();
	}

	@Override
	public void onTaskFailedByInternalError(Object result, int requestCode) {
			
	}

	@Override
	public void onTaskFailedByFatalError() {
		
	}	
	
	/** End of the Task Management Methods **/
	
	
	private class CustomClickListener implements OnClickListener{
			
		private Types types;
		private int position;
		
		public CustomClickListener(Types types,int position) {
			
			this.types = types;
			this.position = position;
		}
		
		@Override
		public void onClick(View v) {
			
			if(types.equals(Types.DELETE_DEVICE)){
				
				// Builds a confirmation dialog; only the OK button sends the delete request, and
				// Cancel just closes it.
				AlertDialog.Builder alert = new AlertDialog.Builder(context);
				alert.setMessage(context.getResources().getString(R.string.sure_delete));
				alert.setPositiveButton(context.getResources().getString(R.string.ok), new DialogInterface.OnClickListener(){

					@Override
					public void onClick(DialogInterface dialog,int which) {
							
						// Set on confirmation rather than on the tap, so the reply removes the row
						// the user agreed to delete.
						deletedPosition = position;
						
						HashMap<String, Object> map = new HashMap<String, Object>();
						map.put("mPrefs",fragmentCommunicator.getMprefs());
						map.put("token", fragmentCommunicator.getToken());
						map.put("rootUrl", fragmentCommunicator.getRootUrl());
						map.put("device_id", fragmentCommunicator.getMobileDeviceId());
						map.put("orchardId", orchardAir.getId());
						// The request carries the device's own id from the entity, not its row
						// position.
						map.put("orchardDeviceId", orchardDeviceArray.get(position).getId());
						launchTask(TaskConst.ORCHARD_DEVICE_DELETE, map, fragmentCommunicator.getRootUrl(), true);
					}});
				
				alert.setNegativeButton(context.getResources().getString(R.string.cancel),new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog,int which) {
						
					}
				});
				
				alert.show();
			}			
		}		
	}
}
