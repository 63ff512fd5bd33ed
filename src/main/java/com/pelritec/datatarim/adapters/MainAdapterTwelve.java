/*
 * Shows one list row per orchard device, filling five header columns from the device list passed
 * in through the constructor map, and on a row click requests that device's daily detail through
 * TaskHandler. The response arrives in onTaskComplete and is stored under the clicked row's
 * position. The enclosing SeparatedListAdapter is then told to redraw, after which getView fills a
 * six-day table under the row and slides it into view. The click writes selectedPosition and
 * mapView, the response reads selectedPosition, and getView reads both caches;
 * setOrchardDeviceArray clears both caches, so a new device list starts with every table
 * collapsed.
 */
package com.pelritec.datatarim.adapters;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.TranslateAnimation;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.pelritec.datatarim.FragmentCommunicator;
import com.pelritec.datatarim.R;
import com.pelritec.datatarim.constants.TaskConst;
import com.pelritec.datatarim.entities.OrchardAir;
import com.pelritec.datatarim.entities.OrchardDevice;
import com.pelritec.datatarim.entities.OrchardDeviceDetail;
import com.pelritec.datatarim.entities.OrchardDeviceListDetail;
import com.pelritec.datatarim.support.Alerts;
import com.pelritec.datatarim.support.Utils;
import com.pelritec.datatarim.tasks.AsyncTaskListener;
import com.pelritec.datatarim.tasks.TaskHandler;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONObject;

@SuppressWarnings("rawtypes")
public class MainAdapterTwelve extends BaseAdapter implements ListAdapter,
		AsyncTaskListener<String> {

	private Context context;
	/**
	 * The constructor replaces this empty map with the caller's and reads "token", "rootUrl",
	 * "device_id", "mPrefs", "separatedListAdapter" and "orchardDeviceArray" from it.
	 */
	private HashMap<String, Object> map = new HashMap<String, Object>();

	/**
	 * Reassigned on every getView call, so these point at the views of the row bound last, not at
	 * any fixed row.
	 */
	private TextView colOne, colTwo, colThree, colFour, colFive;
	private RelativeLayout relativeLayout;
	private LinearLayout layoutRow;
	private TaskHandler taskHandler;

	private String token, rootUrl, deviceId;
	private SharedPreferences mPrefs;
	/**
	 * Row count reported by getCount; the constructor sets it from the device list size, but
	 * setOrchardDeviceArray does not touch it, so replacing the list also needs a setCount call to
	 * keep the two in step.
	 */
	private int count = 0;
	private ArrayList<OrchardDevice> orchardDeviceArray = new ArrayList<OrchardDevice>();
	private ArrayList<OrchardDeviceDetail> orchardDeviceDetailArray = new ArrayList<OrchardDeviceDetail>();
	/**
	 * Day tables of rows that were answered, keyed by position
	 */
	private HashMap<Integer, ArrayList<OrchardDeviceDetail>> orchardDeviceDetailArrays = new HashMap<Integer, ArrayList<OrchardDeviceDetail>>();
	/**
	 * Separated List Adapter class
	 */
	private SeparatedListAdapter separatedListAdapter;
	private FragmentCommunicator fragmentCommunicator;
	private OrchardAir orchardAir;
	public boolean isLayoutClicked = true;
	private int previousPositionId = -1;
	/**
	 * Detail layouts of rows that were clicked, keyed by position
	 */
	private HashMap<Integer, View> mapView = new HashMap<Integer, View>();
	private RelativeLayout selectedRelativeLayout = null;
	/**
	 * Position of the row clicked last; onTaskComplete files each detail response under this
	 * value.
	 */
	private int selectedPosition = 0;

	private LinearLayout selectedLinearLayout;
	/**
	 * The five columns of the six day lines in the expanded table; like the header columns they
	 * are rebound on every getView.
	 */
	private TextView row1Col1, row1Col2, row1Col3, row1Col4, row1Col5,
			row2Col1, row2Col2, row2Col3, row2Col4, row2Col5;
	private TextView row3Col1, row3Col2, row3Col3, row3Col4, row3Col5,
			row4Col1, row4Col2, row4Col3, row4Col4, row4Col5;
	private TextView row5Col1, row5Col2, row5Col3, row5Col4, row5Col5,
			row6Col1, row6Col2, row6Col3, row6Col4, row6Col5;

	/**
	 * Precondition: context must implement FragmentCommunicator, since it is cast to it here, and
	 * the map must hold the device list, whose size becomes the row count.
	 */
	public MainAdapterTwelve(Context context, HashMap<String, Object> map) {
		this.context = context;
		this.map = map;
		token = (String) this.map.get("token");
		rootUrl = (String) this.map.get("rootUrl");
		deviceId = (String) this.map.get("device_id");
		mPrefs = (SharedPreferences) this.map.get("mPrefs");
		separatedListAdapter = (SeparatedListAdapter) this.map.get("separatedListAdapter");
		fragmentCommunicator = (FragmentCommunicator) context;
		
		HashMap<String, Object> jsonData = new HashMap<String, Object>();
		jsonData.put("mPrefs", fragmentCommunicator.getMprefs());
		jsonData.put("token", fragmentCommunicator.getToken());
		jsonData.put("rootUrl", fragmentCommunicator.getRootUrl());
		jsonData.put("device_id", fragmentCommunicator.getMobileDeviceId());
		orchardDeviceArray = (ArrayList<OrchardDevice>) this.map.get("orchardDeviceArray");
		// The count and list are set, and the caches cleared, before the outer adapter is
		// notified, so its redraw sees a matching row count and no stale tables.
		setCount(orchardDeviceArray.size());
		setOrchardDeviceArray(orchardDeviceArray);
		separatedListAdapter.notifyDataSetChanged();
		
		// Each click fetches orchardAir again, so this value only serves until the first click.
		orchardAir = (OrchardAir) fragmentCommunicator.getMapData().get(
				"orchardAir");
	}

	@Override
	public int getCount() {
		return count;
	}

	/**
	 * 
	 * @param count
	 */
	public void setCount(int count) {
		this.count = count;
	}
	
	/**
	 * 
	 * @param orchardDeviceArray
	 */
	public void setOrchardDeviceArray(ArrayList<OrchardDevice> orchardDeviceArray) {
		this.orchardDeviceArray = orchardDeviceArray;
		// Rows clicked in an earlier list belong to other devices
		mapView.clear();
		orchardDeviceDetailArrays.clear();
	}

	@Override
	public Object getItem(int position) {
		// Rows carry no item objects: getItem always returns null and getItemId always 0.
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@SuppressLint("ViewHolder")
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		View rowView = convertView;
		if (rowView == null) {
			LayoutInflater inflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			// Inflation happens only when no view is recycled; a recycled convertView keeps the
			// fonts set when it was first built.
			rowView = inflater.inflate(R.layout.main_adapter_twelve, null);
			Utils.overrideFonts(context, rowView);
		}
		
		colOne = (TextView) rowView.findViewById(R.id.matw_header_textView1_id);
		colTwo = (TextView) rowView.findViewById(R.id.matw_header_textView2_id);
		colThree = (TextView) rowView
				.findViewById(R.id.matw_header_textView3_id);
		colFour = (TextView) rowView.findViewById(R.id.matw_header_textView4_id);
		colFive = (TextView) rowView.findViewById(R.id.matw_header_textView5_id);
		relativeLayout = (RelativeLayout) rowView.findViewById(R.id.relativeLayoutId_1);
		layoutRow = (LinearLayout) rowView.findViewById(R.id.matw_linearLayout1_Id);
		// A fresh listener is attached on each bind, capturing this position and this row's detail
		// layout, so a recycled view reports the position it now shows.
		layoutRow.setOnClickListener(new CustomClickListener(context, position, relativeLayout));
		// Hidden on every bind, including recycled views that were showing another row's table;
		// only the branch below makes it visible again.
		relativeLayout.setVisibility(RelativeLayout.GONE);
		row1Col1 = (TextView) rowView.findViewById(R.id.row1Col1Id);
		row1Col2 = (TextView) rowView.findViewById(R.id.row1Col2Id);
		row1Col3 = (TextView) rowView.findViewById(R.id.row1Col3Id);
		row1Col4 = (TextView) rowView.findViewById(R.id.row1Col4Id);
		row1Col5 = (TextView) rowView.findViewById(R.id.row1Col5Id);
		row2Col1 = (TextView) rowView.findViewById(R.id.row2Col1Id);
		row2Col2 = (TextView) rowView.findViewById(R.id.row2Col2Id);
		row2Col3 = (TextView) rowView.findViewById(R.id.row2Col3Id);
		row2Col4 = (TextView) rowView.findViewById(R.id.row2Col4Id);
		row2Col5 = (TextView) rowView.findViewById(R.id.row2Col5Id);
		row3Col1 = (TextView) rowView.findViewById(R.id.row3Col1Id);
		row3Col2 = (TextView) rowView.findViewById(R.id.row3Col2Id);
		row3Col3 = (TextView) rowView.findViewById(R.id.row3Col3Id);
		row3Col4 = (TextView) rowView.findViewById(R.id.row3Col4Id);
		row3Col5 = (TextView) rowView.findViewById(R.id.row3Col5Id);
		row4Col1 = (TextView) rowView.findViewById(R.id.row4Col1Id);
		row4Col2 = (TextView) rowView.findViewById(R.id.row4Col2Id);
		row4Col3 = (TextView) rowView.findViewById(R.id.row4Col3Id);
		row4Col4 = (TextView) rowView.findViewById(R.id.row4Col4Id);
		row4Col5 = (TextView) rowView.findViewById(R.id.row4Col5Id);
		row5Col1 = (TextView) rowView.findViewById(R.id.row5Col1Id);
		row5Col2 = (TextView) rowView.findViewById(R.id.row5Col2Id);
		row5Col3 = (TextView) rowView.findViewById(R.id.row5Col3Id);
		row5Col4 = (TextView) rowView.findViewById(R.id.row5Col4Id);
		row5Col5 = (TextView) rowView.findViewById(R.id.row5Col5Id);
		
		row6Col1 = (TextView) rowView.findViewById(R.id.row6Col1Id);
		row6Col2 = (TextView) rowView.findViewById(R.id.row6Col2Id);
		row6Col3 = (TextView) rowView.findViewById(R.id.row6Col3Id);
		row6Col4 = (TextView) rowView.findViewById(R.id.row6Col4Id);
		row6Col5 = (TextView) rowView.findViewById(R.id.row6Col5Id);
		
		colOne.setText(orchardDeviceArray.get(position).getTitle());
		colTwo.setText(orchardDeviceArray.get(position).getAirTemperature());
		// Humidity values get a " %" suffix; temperatures are shown as delivered.
		colThree.setText(orchardDeviceArray.get(position).getAirHumidity()+" %");
		colFour.setText(orchardDeviceArray.get(position).getSoilTemperature());
		colFive.setText(orchardDeviceArray.get(position).getSoilHumidity()+" %");
		
		// Until this row's detail response arrives, only the header columns are filled.
		orchardDeviceDetailArray = orchardDeviceDetailArrays.get(position);
		if(orchardDeviceDetailArray == null){
			return rowView;
		} else {
			if(orchardDeviceDetailArray.size() == 0){
				return rowView;
			} else {
				// Reads entries 0 through 5, so a non-empty day table must hold at least six
				// entries; entry 0 is labelled today and entry 1 yesterday from string resources,
				// while entries 2 to 5 show their own date.
				row1Col1.setText(context.getResources().getString(R.string.today));
				row1Col2.setText(orchardDeviceDetailArray.get(0).getAirTemperatureAvg());
				row1Col3.setText(orchardDeviceDetailArray.get(0).getAirHumidityAvg()+" %");
				row1Col4.setText(orchardDeviceDetailArray.get(0).getSoilTemperatureAvg());
				row1Col5.setText(orchardDeviceDetailArray.get(0).getSoilHumidityAvg()+" %");
				row2Col1.setText(context.getResources().getString(R.string.yesterday));
				row2Col2.setText(orchardDeviceDetailArray.get(1).getAirTemperatureAvg());
				row2Col3.setText(orchardDeviceDetailArray.get(1).getAirHumidityAvg()+" %");
				row2Col4.setText(orchardDeviceDetailArray.get(1).getSoilTemperatureAvg());
				row2Col5.setText(orchardDeviceDetailArray.get(1).getSoilHumidityAvg()+" %");
				row3Col1.setText(orchardDeviceDetailArray.get(2).getDate());
				row3Col2.setText(orchardDeviceDetailArray.get(2).getAirTemperatureAvg());
				row3Col3.setText(orchardDeviceDetailArray.get(2).getAirHumidityAvg()+" %");
				row3Col4.setText(orchardDeviceDetailArray.get(2).getSoilTemperatureAvg());
				row3Col5.setText(orchardDeviceDetailArray.get(2).getSoilHumidityAvg()+" %");
				row4Col1.setText(orchardDeviceDetailArray.get(3).getDate());
				row4Col2.setText(orchardDeviceDetailArray.get(3).getAirTemperatureAvg());
				row4Col3.setText(orchardDeviceDetailArray.get(3).getAirHumidityAvg()+" %");
				row4Col4.setText(orchardDeviceDetailArray.get(3).getSoilTemperatureAvg());
				row4Col5.setText(orchardDeviceDetailArray.get(3).getSoilHumidityAvg()+" %");
				row5Col1.setText(orchardDeviceDetailArray.get(4).getDate());
				row5Col2.setText(orchardDeviceDetailArray.get(4).getAirTemperatureAvg());
				row5Col3.setText(orchardDeviceDetailArray.get(4).getAirHumidityAvg()+" %");
				row5Col4.setText(orchardDeviceDetailArray.get(4).getSoilTemperatureAvg());
				row5Col5.setText(orchardDeviceDetailArray.get(4).getSoilHumidityAvg()+" %");
				row6Col1.setText(orchardDeviceDetailArray.get(5).getDate());
				row6Col2.setText(orchardDeviceDetailArray.get(5).getAirTemperatureAvg());
				row6Col3.setText(orchardDeviceDetailArray.get(5).getAirHumidityAvg()+" %");
				row6Col4.setText(orchardDeviceDetailArray.get(5).getSoilTemperatureAvg());
				row6Col5.setText(orchardDeviceDetailArray.get(5).getSoilHumidityAvg()+" %");
				// Slide this row's detail layout down into view once the row has been clicked
				if(mapView.get(position) != null){
					// The slide runs from one layout height above to the final place, for example
					// from y -120 to 0 for a 120 px layout, over 500 ms; fill-after keeps the end
					// position once it finishes.
					TranslateAnimation animation = new TranslateAnimation(0.0f, 0.0f, -relativeLayout.getHeight(), 0.0f);
					animation.setDuration(500);
					animation.setFillAfter(true);
					animation.setFillEnabled(true);
					relativeLayout.startAnimation(animation);
					relativeLayout.setVisibility(RelativeLayout.VISIBLE);
				} 
			}
		}
		
		return rowView;
	}

	/**
	 * Click listener that requests the detail data of the clicked device
	 * 
	 */
	private class CustomClickListener implements View.OnClickListener {
		private Context context;
		private int position;
		/**
		 * Detail layout of the row this listener was made for; it becomes the mapView entry that
		 * marks the row as opened.
		 */
		private RelativeLayout layout;

		/**
		 * Constructor with extra parameter of Context and position
		 * 
		 * @param context
		 */
		public CustomClickListener(Context context, int position, RelativeLayout layout) {
			this.context = context;
			this.position = position;
			this.layout = layout;
		}

		@Override
		public void onClick(View v) {
			
			// The click only records state and sends the request; nothing is shown until
			// onTaskComplete stores the table and the redraw runs getView.
			selectedRelativeLayout = layout;
			selectedPosition = position;
			mapView.put(position, selectedRelativeLayout);
			HashMap<String, Object> jsonData = new HashMap<String, Object>();
			jsonData.put("mPrefs", fragmentCommunicator.getMprefs());
			jsonData.put("token", fragmentCommunicator.getToken());
			jsonData.put("rootUrl", fragmentCommunicator.getRootUrl());
			jsonData.put("device_id", fragmentCommunicator.getMobileDeviceId());
			// orchardAir is read again at each click, so the request uses the orchard current at
			// click time; its id together with the clicked device's id identifies the detail
			// request.
			orchardAir = (OrchardAir) fragmentCommunicator.getMapData().get("orchardAir");
			jsonData.put("orchardId", orchardAir.getId());
			jsonData.put("orchardDeviceId", orchardDeviceArray.get(position).getId());
			// Passed false, so no loader is shown while the detail request runs.
			launchTask(TaskConst.ORCHARD_DEVICE_LIST_DETAIL, jsonData, fragmentCommunicator.getRootUrl(), false);
		}
	}

	public void launchTask(int requestCode, HashMap<String, Object> requiredData, String rootUrl, boolean showLoader) {
		// A new TaskHandler is built for each request, with this adapter as the listener that
		// receives the result callbacks.
		taskHandler = new TaskHandler(context, this, requestCode, requiredData, rootUrl, showLoader);
		taskHandler.execute();
	}

	@Override
	public void onTaskComplete(Object result, int requestCode) {
		// The result is cast to JSONObject before the request code is checked.
		JSONObject jsonObject  = (JSONObject) result;
		switch (requestCode) {
		case TaskConst.ORCHARD_DEVICE_LIST_DETAIL:// Orchard Device Detail
			try {
				OrchardDeviceListDetail deviceDetail = new OrchardDeviceListDetail(jsonObject);
				// Kept for the row clicked last, which this response answers.
				orchardDeviceDetailArrays.put(selectedPosition, deviceDetail.getOrchardDeviceDetailArray());
				// The outer SeparatedListAdapter is notified rather than this adapter; this makes
				// the list rebind its rows and reach the table-filling branch of getView.
				separatedListAdapter.notifyDataSetChanged();
				
			} catch (Exception e) {
				// Any exception while parsing or storing the response ends in the generic
				// unexpected-error alert and leaves the cache unchanged.
				Alerts.unExpectedErrorAlert(context, false);
			}
			break;
		}
	}

	@Override
	public void onTaskFailed(Object result, int requestCode,
			int responseCode, String responseMessage) {
		// A failure only shows a short toast with the response code and message; caches are left
		// as they were, so the row stays collapsed and can be clicked again.
		Toast.makeText(context,
				"ResponseMessage : " + responseCode + " - " + responseMessage,
				Toast.LENGTH_SHORT).show();
	}

	/**
	 * The remaining listener callbacks have empty bodies, so those outcomes cause no visible
	 * reaction.
	 */
	@Override
	public void onTaskCompleteWithRespCode(Object result, int requestCode, int respCode) {
		
		
	}

	@Override
	public void onTaskFailedByInternalError(Object result, int requestCode) {
	}

	@Override
	public void onTaskFailedByFatalError() {
	}
}
