/*
 * Lists chilling figures for the orchard held in the FragmentCommunicator's map data. The
 * constructor sends an ORCHARD_CHILLING request without a loader; until it returns, count is 0 and
 * no rows show. onTaskComplete parses the JSON into OrchardChilling rows, sets count and notifies
 * the separatedListAdapter taken from the map. Each row shows a title with the start and end
 * years, a day-and-month range, and the classic and utah values divided by 3600.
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

import com.pelritec.datatarim.FragmentCommunicator;
import com.pelritec.datatarim.R;
import com.pelritec.datatarim.constants.TaskConst;
import com.pelritec.datatarim.entities.OrchardAir;
import com.pelritec.datatarim.entities.OrchardChilling;
import com.pelritec.datatarim.entities.OrchardChillingList;
import com.pelritec.datatarim.support.Alerts;
import com.pelritec.datatarim.support.Utils;
import com.pelritec.datatarim.tasks.AsyncTaskListener;
import com.pelritec.datatarim.tasks.TaskHandler;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONObject;

public class MainAdapterEight extends BaseAdapter implements ListAdapter, AsyncTaskListener<String>
{
	/**
	 * Replaced by the constructor's map; the initial empty map is never read.
	 */
	private HashMap<String, Object> map = new HashMap<String, Object>();
	private Context context;
	private SharedPreferences mPrefs;
	/**
	 * Number of rows reported to the list; set from the result size in onTaskComplete.
	 */
	private int count = 0;
	private String token;
	private String rootUrl;
	private String deviceId;
	private TaskHandler taskHandler;
	private SeparatedListAdapter separatedListAdapter;
	
	private FragmentCommunicator fragmentCommunicator;
	
	private TextView colOne;
	private TextView colTwo;
	private TextView colThree;
	private TextView colFour;
	
	private OrchardAir orchardAir;
	
	/**
	 * Row data read by getView; replaced on each successful result.
	 */
	private ArrayList<OrchardChilling> orchardChillingArray = new ArrayList<OrchardChilling>();
	
	/**
	 * Index 0 is blank so a parsed month number from 1 to 12 indexes its abbreviation directly.
	 */
	private String[] aMonthsEn = { "", "Jan", "Feb", "Mar", "Apr", "May", "Jun", "Jul", "Aug", "Sept", "Oct", "Nov", "Dec" };
	private String[] aMonthsTr = { "", "Oca", "Şub", "Mar", "Nis", "May", "Haz", "Tem", "Ağu", "Eyl", "Ekm", "Kas", "Ara" };
	
	public MainAdapterEight(Context context, HashMap<String, Object> map)
	{
		this.context = context;
		this.map = map;
		this.token = (String) map.get("token");
		this.rootUrl = (String) map.get("rootUrl");
		this.deviceId = (String) map.get("device_id");
		this.mPrefs = (SharedPreferences) map.get("mPrefs");
		this.separatedListAdapter = (SeparatedListAdapter) map.get("separatedListAdapter");
		// The context must implement FragmentCommunicator, or this cast throws.
		this.fragmentCommunicator = (FragmentCommunicator) this.context;
		
		// The request map takes its values from the communicator, not from the map passed in.
		HashMap<String, Object> mapData = new HashMap<String, Object>();
		mapData.put("mPrefs", this.fragmentCommunicator.getMprefs());
		mapData.put("token", this.fragmentCommunicator.getToken());
		mapData.put("rootUrl", this.fragmentCommunicator.getRootUrl());
		mapData.put("device_id", this.fragmentCommunicator.getMobileDeviceId());
		
		this.orchardAir = (OrchardAir) this.fragmentCommunicator.getMapData().get("orchardAir");
		
		// With no orchardAir in the map data no request is sent and the list stays empty.
		if (this.orchardAir != null)
		{
			mapData.put("orchardId", this.orchardAir.getId());
			launchTask(TaskConst.ORCHARD_CHILLING, mapData, this.fragmentCommunicator.getRootUrl(), false);
		}
	}
	
	@Override
	public int getCount()
	{
		return this.count;
	}
	
	public void setCount(int count)
	{
		this.count = count;
	}
	
	public void setOrchardChillingArray(ArrayList<OrchardChilling> arrayList)
	{
		this.orchardChillingArray = arrayList;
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
	public View getView(final int position, View convertView, final ViewGroup parent)
	{
		View v = convertView;
		
		if (v == null)
		{
			LayoutInflater inflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			v = inflater.inflate(R.layout.main_adapter_eight, null);
			
			Utils.overrideFonts(this.context, v);
		}
		
		// Views are looked up again on each call because rows may be recycled.
		this.colOne = (TextView) v.findViewById(R.id.mae_header_textView1_id);
		this.colTwo = (TextView) v.findViewById(R.id.mae_header_textView2_id);
		this.colThree = (TextView) v.findViewById(R.id.mae_header_textView3_id);
		this.colFour = (TextView) v.findViewById(R.id.mae_header_textView4_id);
		
		String colOne = this.orchardChillingArray.get(position).getTitle();
		String st = this.orchardChillingArray.get(position).getStart();
		String en = this.orchardChillingArray.get(position).getEnd();
		
		// Start and end may be null, empty or the text "null"; only a real value adds its first
		// four characters, giving "title start-end", or just one part if the other is missing.
		if (st != null && !st.equals("") && !st.equals("null"))
		{
			colOne = colOne + " " + this.orchardChillingArray.get(position).getStart().substring(0, 4);
		}
		
		if (en != null && !en.equals("") && !en.equals("null"))
		{
			colOne = colOne + "-" + this.orchardChillingArray.get(position).getEnd().substring(0, 4);
		}
		
		int utah = 0;
		
		String strUtah = this.orchardChillingArray.get(position).getUtah();
		
		if (!strUtah.equals(""))
		{
			// Integer division drops the remainder: 5400 shows 1 and 7200 shows 2; an empty string
			// shows 0.
			utah = Integer.parseInt(this.orchardChillingArray.get(position).getUtah()) / 3600;
		}
		
		String strClassic = this.orchardChillingArray.get(position).getClassic();
		
		int classic = 0;
		
		if (!strClassic.equals(""))
		{
			classic = Integer.parseInt(this.orchardChillingArray.get(position).getClassic()) / 3600;
		}
		
		this.colOne.setText(colOne);
		
		// Starts as "-" so a missing start still shows a placeholder; a missing end leaves the
		// text ending in " - ".
		String colTwo = "-";
		
		if (st != null && !st.equals("") && !st.equals("null"))
		{
			String month = st.substring(5, 7);
			String day = st.substring(8, 10);
			
			// Characters 5–6 are the month and 8–9 the day, so month digits "03" and day digits
			// "07" give "07Mar".
			colTwo = day + this.aMonthsEn[Integer.parseInt(month)];
		}
		
		colTwo = colTwo + " - ";
		
		if (en != null && !en.equals("") && !en.equals("null"))
		{
			String month = en.substring(5, 7);
			String day = en.substring(8, 10);
			
			colTwo = colTwo + day + this.aMonthsEn[Integer.parseInt(month)];
		}
		
		this.colTwo.setText(colTwo);
		this.colThree.setText(Integer.toString(classic));
		this.colFour.setText(Integer.toString(utah));
		
		return v;
	}
	
	/**
	 * Each call makes a new TaskHandler; showLoader chooses whether a loader is shown while it
	 * runs.
	 */
	public void launchTask(int requestCode, HashMap<String, Object> map, String rootUrl, boolean showLoader)
	{
		this.taskHandler = new TaskHandler(this.context, this, requestCode, map, rootUrl, showLoader);
		this.taskHandler.execute();
	}
	
	@Override
	public void onTaskComplete(Object result, int requestCode)
	{
		JSONObject json = (JSONObject) result;
		
		switch (requestCode)
		{
			case TaskConst.ORCHARD_CHILLING:
				try
				{
					OrchardChillingList orchardChillingList = new OrchardChillingList(json);
					this.orchardChillingArray = orchardChillingList.getOrchardChillingArray();
					// Count and array are set before notifying, so the redraw reads the new size
					// and data.
					setCount(this.orchardChillingArray.size());
					setOrchardChillingArray(this.orchardChillingArray);
					this.separatedListAdapter.notifyDataSetChanged();
				}
				catch (Exception e)
				{
					// A parse failure shows the generic alert and leaves the previous rows in
					// place.
					Alerts.unExpectedErrorAlert(this.context, false);
				}
				break;
		}
	}
	
	@Override
	public void onTaskCompleteWithRespCode(Object result, int requestCode, int respCode)
	{}
	
	@Override
	public void onTaskFailed(Object result, int requestCode, int respCode, String responseMessage)
	{
		// Shows the response code and message as returned by the task.
		Toast.makeText(this.context, "ResponseMessage : " + respCode + " - " + responseMessage, Toast.LENGTH_SHORT).show();
	}
	
	@Override
	public void onTaskFailedByInternalError(Object result, int requestCode)
	{}
	
	@Override
	public void onTaskFailedByFatalError()
	{}
}
