/*
 * Shows a single list row holding a map with one marker per orchard device, and lets the user ask
 * for driving directions to a marker. The row view can be passed in through the constructor's map
 * and is reused on every bind, and each bind hands it to the host activity through setGMap.
 * Markers are drawn once per GoogleMap reference; setOrchardDeviceArray clears that reference so
 * the next getView draws the new device list. Each marker carries its title and altitude as a JSON
 * snippet, which the info window adapter and the click listener parse back to fill the popup and
 * the directions request.
 */
package com.pelritec.datatarim.adapters;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.InflateException;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapFragment;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.pelritec.datatarim.FragmentCommunicator;
import com.pelritec.datatarim.GoogleMapDrivingActivity;
import com.pelritec.datatarim.R;
import com.pelritec.datatarim.entities.OrchardAir;
import com.pelritec.datatarim.entities.OrchardDevice;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class MainAdapterTen extends BaseAdapter implements ListAdapter{
	
	private Context context;
	public View row;
	private SeparatedListAdapter separatedListAdapter;
	public FragmentCommunicator fragmentCommunicator;
	/**
	 * Defaults to one, the single map row.
	 */
	private int count = 1;
	public boolean status = false;
	public OrchardAir orchardAir;
	private ArrayList<OrchardDevice> orchardDeviceArray = new ArrayList<OrchardDevice>();
	private GoogleMap googleMap;
	
	public MainAdapterTen(Context context, HashMap<String, Object> map){
		super();
		this.context = context;
		this.separatedListAdapter = (SeparatedListAdapter) map.get("separatedListAdapter");
		this.fragmentCommunicator = (FragmentCommunicator) context;
		// A row built earlier can be supplied under this key, so the inflated map layout is kept
		// and not inflated again.
		row = (View) map.get("mainAdapterTenRow");
		this.orchardDeviceArray = (ArrayList<OrchardDevice>) map.get("orchardDeviceArray");
		// The host must already hold map data when this adapter is built, because the constructor
		// reads it directly.
		this.orchardAir = (OrchardAir) fragmentCommunicator.getMapData().get("orchardAir");
	}
	
	@Override
	public int getCount() {
		return count;
	}
	
	/**
	 * Every setRow forwards the view to the host through setGMap, so the host always sees the row
	 * being shown.
	 */
	public void setRow(View row){
		this.row = row;
		fragmentCommunicator.setGMap(row);
	}
	
	public View getRow(){
		return row;
	}
	
	public void setCount(int count) {
		this.count = count;
	}

	public void setOrchardAir(OrchardAir orchardAir) {
		this.orchardAir = orchardAir;
	}

	public void setOrchardDeviceArray(ArrayList<OrchardDevice> orchardDeviceArray) {
		this.orchardDeviceArray = orchardDeviceArray;
		// Clearing the map reference is what makes the next getView draw markers again; without it
		// the old markers stay.
		googleMap = null;
	}
	
	public void setStatus(boolean status) {
		this.status = status;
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
		// convertView is ignored and the one stored row is returned each time, so the map inside
		// it survives rebinding. If inflation fails, the exception is only logged and row stays
		// null.
		if (row == null) {
			LayoutInflater inflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			try{
				row = inflater.inflate(R.layout.main_adapter_ten, null);
			}catch(InflateException e){
				Log.i("inflateException : ", e.toString());
			}
		}
		
		setRow(row);
		// Draws the markers once for each device list; a redraw here would notify the list, which
		// binds this row again.
		getGoogleMap();
		
		return row;
	}
	
	/**
	 * Window text comes from the marker's snippet, not from od, so the adapter set for the last
	 * device serves every marker.
	 */
	private class MapInfoWindowAdapter implements GoogleMap.InfoWindowAdapter{

		private OrchardDevice od;
		private String label;
		
		public MapInfoWindowAdapter(OrchardDevice od){
			this.od = od;
		}
		
		@Override
		public View getInfoContents(Marker marker) {
			return null;
		}

		@Override
		public View getInfoWindow(Marker marker) {
			View infoWindowView = null;
			JSONObject jsonObject = null;
			try{
				LayoutInflater inflater = (LayoutInflater) context
						.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				infoWindowView = inflater.inflate(R.layout.marker_info_layout, null);
				TextView title = (TextView)infoWindowView.findViewById(R.id.marker_title);
				TextView altitude = (TextView)infoWindowView.findViewById(R.id.marker_altitude);
				jsonObject = new JSONObject();
				// The snippet is the JSON written in getGoogleMap: {"title":"Device
				// A","altitudeValue":"850","altitudeUnit":"m"} shows "Device A" and the altitude
				// label followed by ": 850m".
				jsonObject = new JSONObject(marker.getSnippet());
				title.setText(jsonObject.getString("title"));
				altitude.setText(context.getResources().getString(R.string.altitude)+": "+jsonObject.getString("altitudeValue")+jsonObject.getString("altitudeUnit"));
			}catch(JSONException e){
				e.printStackTrace();
				// Returning null lets the map fall back to getInfoContents, which also returns
				// null, so the default info window is used.
				infoWindowView = null;
			}
			return infoWindowView;
		}
	}
	
	private class MapInfoWindowClickListener implements GoogleMap.OnInfoWindowClickListener{

		@Override
		public void onInfoWindowClick(Marker marker) {
			AlertDialog.Builder alert = new AlertDialog.Builder(context);
			alert.setTitle(R.string.map_info_directions_title);
			alert.setMessage(context.getResources().getString(R.string.map_info_directions));
			alert.setPositiveButton(context.getResources().getString(R.string.ok), new AlertDialog.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					JSONObject jsonObject = null;
					// This title is used when the snippet cannot be parsed or lacks a title, so
					// the directions screen still opens.
					String markerTitle = "Selected Device";
					try{ jsonObject = new JSONObject(marker.getSnippet()); }catch(Exception e){}
					if(jsonObject != null){
						try{ markerTitle = jsonObject.getString("title"); }catch(Exception e){}
					}
					Intent in = new Intent(context, GoogleMapDrivingActivity.class);
					Bundle bundle = new Bundle();
					// The driving screen receives the marker's LatLng and title in a nested bundle
					// under "bundle". It is started with request code 10 on the hosting activity,
					// so the context must be an Activity.
					bundle.putParcelable("toPosition", marker.getPosition());
					bundle.putString("deviceTitle", markerTitle);
					in.putExtra("bundle", bundle);
					((Activity) context).startActivityForResult(in, 10);
				}
			});
			alert.setNegativeButton(context.getResources().getString(R.string.cancel), new AlertDialog.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
				}
			});
			alert.show();
		}
	}
	
	private void getGoogleMap() {
		try {
			if (googleMap == null) {
				// The map comes from the MapFragment with id mat_mapId. If a failure happens
				// before the map is obtained, the outer catch logs it and googleMap stays null, so
				// the next bind tries again.
				googleMap = ((MapFragment) ((Activity) context).getFragmentManager().findFragmentById(R.id.mat_mapId)).getMap();
				if (googleMap != null) {
					// Clearing first removes the previous device list's markers before the new
					// ones are added.
					googleMap.clear();
					googleMap.setMapType(GoogleMap.MAP_TYPE_HYBRID);
					OrchardDevice od;
					MarkerOptions markerOptions = null;
					double lat = 0.00, lon = 0.00;
					// Each device is drawn inside its own try, so a device with a non-numeric
					// coordinate such as "abc" is skipped without stopping the others.
					for (int i = 0; i < orchardDeviceArray.size(); i++) {
						try{
						od = new OrchardDevice();
						od = orchardDeviceArray.get(i);
						// For example, lat "41.5" and lon "27.3" give a marker at LatLng(41.5,
						// 27.3).
						lat = Double.parseDouble(od.getLat());
						lon = Double.parseDouble(od.getLon());
						JSONObject jsonObject = new JSONObject();
						jsonObject.put("title", od.getTitle());
						jsonObject.put("altitudeValue", od.getAltitudeValue());
						jsonObject.put("altitudeUnit", od.getAltitudeUnit());
						markerOptions = new MarkerOptions().position(new LatLng(lat, lon));
						markerOptions.visible(true);
						markerOptions.snippet(jsonObject.toString());
						googleMap.addMarker(markerOptions);
						// The adapter and listener are set again for every device and the map
						// keeps only the last pair. That pair works for all markers, since both
						// read the clicked marker's own snippet.
						googleMap.setInfoWindowAdapter(new MapInfoWindowAdapter(od));
						googleMap.setOnInfoWindowClickListener(new MapInfoWindowClickListener());
						}catch(Exception e){}
					}
					// markerOptions is non-null only once at least one device got past coordinate
					// parsing. The camera then centres at zoom 14 on the last device drawn.
					if (markerOptions != null) {
						CameraPosition cameraPosition = new CameraPosition.Builder().target(markerOptions.getPosition()).zoom(14).build();
						googleMap.animateCamera(CameraUpdateFactory.newCameraPosition(cameraPosition));
						separatedListAdapter.notifyDataSetChanged();
					}
				}else{
					// When getMap returns null a toast is shown and googleMap stays null, so the
					// next bind tries again.
					Toast.makeText(context, "Sorry! unable to create maps", Toast.LENGTH_SHORT).show();
				}
			}
		} catch (Exception e) {
			Log.i("Google Map Exception : ", "Google Map Exception Caught!!!");
			e.printStackTrace();
		}
	}

}
