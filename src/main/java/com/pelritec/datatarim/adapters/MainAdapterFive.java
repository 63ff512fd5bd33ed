/*
 * Supplies one row that inflates a fixed layout and applies the app fonts, with nothing bound to
 * data. The constructor copies values from the passed map and, when the communicator's map data
 * holds "mainListView", keeps that list view; getView touches none of these fields.
 */
package com.pelritec.datatarim.adapters;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListAdapter;

import com.pelritec.datatarim.FragmentCommunicator;
import com.pelritec.datatarim.R;
import com.pelritec.datatarim.support.Utils;

import eu.erikw.PullToRefreshListView;

import java.util.HashMap;

public class MainAdapterFive extends BaseAdapter implements ListAdapter
{
	private HashMap<String, Object> map = new HashMap<String, Object>();
	private Context context;
	private PullToRefreshListView mainListView;
	private SharedPreferences mPrefs;
	private String token;
	private String rootUrl;
	private String deviceId;
	private SeparatedListAdapter separatedListAdapter;
	
	private FragmentCommunicator fragmentCommunicator;
	
	public MainAdapterFive(Context context, HashMap<String, Object> map)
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
		
		HashMap<String, Object> mapData = new HashMap<String, Object>();
		
		// Null map data or a missing "mainListView" key leaves mainListView null.
		if (this.fragmentCommunicator.getMapData() != null)
		{
			mapData = this.fragmentCommunicator.getMapData();
			
			if (mapData.get("mainListView") != null)
			{
				this.mainListView = (PullToRefreshListView) mapData.get("mainListView");
			}
		}
	}
	
	@Override
	public int getCount()
	{
		// Always exactly one row.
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
	public View getView(final int position, View convertView, final ViewGroup parent)
	{
		// A recycled row is returned unchanged; only a new one is inflated and given the app
		// fonts.
		View v = convertView;
		
		if (v == null)
		{
			LayoutInflater inflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			v = inflater.inflate(R.layout.main_adapter_five, null);
			
			Utils.overrideFonts(this.context, v);
		}
		
		return v;
	}
}
