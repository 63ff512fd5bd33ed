/*
 * Shows an orchard's devices as a two-section list beside a hybrid Google map, and lets the user
 * add a virtual device at a point chosen on the map. onActivityCreated reads the token, orchard
 * and settings from the hosting activity through FragmentCommunicator, builds both section
 * adapters from one shared map, then calls generateDeviceMap. The map's location, camera and
 * info-window listeners share myLocation, targetLocation, markerPoints and
 * disableOnCameraChangeListener: the first location fix places the markers and each later camera
 * move redraws them around the camera target. Clicking an info window asks for a name and launches
 * an add task, whose JSON result onTaskComplete puts at the top of the second section.
 */
package com.pelritec.datatarim;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Fragment;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.location.Location;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.MapsInitializer;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.pelritec.datatarim.adapters.AdapterHandler;
import com.pelritec.datatarim.adapters.DevicesAdapterOne;
import com.pelritec.datatarim.adapters.DevicesAdapterTwo;
import com.pelritec.datatarim.adapters.SeparatedListAdapter;
import com.pelritec.datatarim.constants.TaskConst;
import com.pelritec.datatarim.entities.OrchardAir;
import com.pelritec.datatarim.entities.OrchardDevice;
import com.pelritec.datatarim.support.Alerts;
import com.pelritec.datatarim.support.Utils;
import com.pelritec.datatarim.tasks.AsyncTaskListener;
import com.pelritec.datatarim.tasks.TaskHandler;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONObject;

public class DevicesFragment extends Fragment implements AsyncTaskListener<String>{
	
	/**
	 * Request code passed to startActivityForResult when the fragment sends the user to
	 * LoginActivity for lack of a token.
	 */
	public int REQUEST_CODE_DEVICE = 101;
	
	public FragmentCommunicator fragmentCommunicator;
	
	/**
	 * Orchard whose devices are shown; the "orchardAir" entry of the activity's map data replaces
	 * it in onActivityCreated, and its id goes into each new-device request.
	 */
	public OrchardAir orchardAir;
	
	private GoogleMap googleMap;
	
	private MapView mapView;
	
	private HashMap<String, Object> map;

	// AsyncTask
	private TaskHandler taskHandler;

	// Orchard listview
	private ListView devicesListView;

	// ListView Separator
	private SeparatedListAdapter separatedListAdapter;

	// ListView adapters
	private DevicesAdapterOne devicesAdapterOne;
	
	private DevicesAdapterTwo devicesAdapterTwo;

	/**
	 * Set by getInfoWindow just before an info window is drawn, so that the next onCameraChange
	 * skips clearing the map, which would also remove the marker whose window is open;
	 * onCameraChange resets it after every call, so only one camera change is skipped.
	 */
	private boolean disableOnCameraChangeListener = false;

	/**
	 * myLocation is the latest location fix; targetLocation starts at the first fix and afterwards
	 * follows the camera target.
	 */
	private LatLng myLocation, targetLocation;
	/**
	 * Only the size of this list is read elsewhere: addMarkers draws the green marker when it has
	 * an index 0 and the red one when it has an index 1.
	 */
	private ArrayList<MarkerOptions> markerPoints = new ArrayList<MarkerOptions>();
    
	public DevicesFragment() {
	}
	
	public DevicesFragment(OrchardAir orchardAir) {
		this.orchardAir = orchardAir;
	}
  
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		Log.i("****", "onCreateView methodu - DevicesFragment");
		View v = inflater.inflate(R.layout.devices_fragment, container, false);
		
		mapView = (MapView) v.findViewById(R.id.device_map_id);
		// MapView needs its lifecycle forwarded by hand: onCreate with the saved state before any
		// use, and onResume, onPause and onDestroy from the matching fragment callbacks below.
		mapView.onCreate(savedInstanceState);
		mapView.onResume();

		try {
			// Initializes the Maps API so the marker icon and camera factories can be used; on
			// failure a generic alert is shown but the view is still returned.
			MapsInitializer.initialize(getActivity().getApplicationContext());
		} catch (Exception e) {
			Alerts.unExpectedErrorAlert(getActivity(), false);
		}
		return v;
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);

		Log.i("****", "onAttach methodu - DevicesFragment");
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		Log.i("****", "onCreate methodu - DevicesFragment");
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		Log.i("****", "onActivityCreated methodu - DevicesFragment");

		try {
			fragmentCommunicator = (FragmentCommunicator) getActivity();
			// With no token the user is sent to login and the hosting activity is finished; the
			// return skips the rest, so neither the list nor the map is built.
			if (fragmentCommunicator.getToken() == null) {
				Intent intent = new Intent(getActivity(), LoginActivity.class);
				Bundle bundle = new Bundle();
				intent.putExtras(bundle);
				getActivity().startActivityForResult(intent, REQUEST_CODE_DEVICE); 
				getActivity().finish(); 
				return;
			}
			
			// The orchard from the activity's map data wins over the constructor value; with the
			// no-argument constructor and no such entry, orchardAir stays null.
			if (fragmentCommunicator.getMapData() != null && fragmentCommunicator.getMapData().get("orchardAir") != null) {
				orchardAir = (OrchardAir) fragmentCommunicator.getMapData().get("orchardAir");
				Log.i("orchardName : ", orchardAir.getTitle());
			}
			
			// Looked up in this fragment's own view; the one it replaces may still be on screen.
			devicesListView = (ListView) getView().findViewById(R.id.devices_listview);
			separatedListAdapter = new SeparatedListAdapter(getActivity());
			
			// One map is handed to both adapter factories, so the two sections share the same list
			// adapter, preferences, token, URL, orchard and device id.
			map = new HashMap<String, Object>();
			map.put("separatedListAdapter", separatedListAdapter);
			map.put("mPrefs", fragmentCommunicator.getMprefs());
        	map.put("token", fragmentCommunicator.getToken());
        	map.put("rootUrl", fragmentCommunicator.getRootUrl());
        	map.put("orchardAir", orchardAir);
        	map.put("device_id", fragmentCommunicator.getMobileDeviceId());

			devicesAdapterOne = AdapterHandler.getDevicesAdapterOne(getActivity(), map);
			devicesAdapterTwo = AdapterHandler.getDevicesAdapterTwo(getActivity(), map);

			separatedListAdapter.addSection("1", devicesAdapterOne, false);
			separatedListAdapter.addSection("2", devicesAdapterTwo, false);
			
			// onTaskComplete gets the second section's adapter back with the "16" key and casts it
			// to DevicesAdapterTwo, so this key and that cast must stay in step.
			HashMap<String, Object> adapterMap = new HashMap<String, Object>();
			adapterMap.put("15", devicesAdapterOne);
			adapterMap.put("16", devicesAdapterTwo);
			separatedListAdapter.setAdapters(adapterMap);

			devicesListView.setAdapter(separatedListAdapter);
 
			// generateDeviceMap only sets up a map while the field is null, so resetting it here
			// makes it fetch and configure the map again.
			googleMap = null;generateDeviceMap();
			
		} catch (Exception e) {
			Alerts.unExpectedErrorAlert(getActivity(), false);
		} 
	}

	public void generateDeviceMap() {		

		try {
			if (googleMap == null) {
				googleMap = mapView.getMap();
	            
				// When mapView.getMap() returns null only a toast appears and none of the
				// listeners below is attached, so markers, info windows and location tracking stay
				// inactive.
				if (googleMap == null) {
					Toast.makeText(getActivity(), "Sorry! unable to create maps", Toast.LENGTH_SHORT).show();
				} else {

					googleMap.clear(); googleMap.setMapType(GoogleMap.MAP_TYPE_HYBRID);
					
			        double latitude = 0.0000;
			        double longitude = 0.0000;
			        MarkerOptions marker = new MarkerOptions().position(new LatLng(latitude, longitude));
			        marker.visible(true);
			        googleMap.addMarker(marker); 
			        googleMap.setInfoWindowAdapter(new MapInfoWindowAdapter());
			        googleMap.setOnInfoWindowClickListener(new MapInfoWindowClickListener());
			        googleMap.setOnCameraChangeListener(new DeviceCameraChangeListener());
			        // Turning on the my-location layer is what makes the location-change listener
			        // below receive fixes.
			        googleMap.setMyLocationEnabled(true);			
			        
			        googleMap.setOnMyLocationChangeListener(new GoogleMap.OnMyLocationChangeListener() {
						@Override
						public void onMyLocationChange(Location location) {
							
							// Each fix updates myLocation and appends one entry; for example the
							// first fix makes the size 1, draws green and red markers on the same
							// spot and zooms to it, while a second fix makes it 2 and only updates
							// myLocation. After a camera change setUpMarkers has left two entries,
							// so size 1 does not occur again.
							myLocation = new LatLng(location.getLatitude(), location.getLongitude());
							markerPoints.add(new MarkerOptions().position(myLocation));
							
							// Add new marker to the Google Map Android API V2
							if (markerPoints.size() == 1) {

								targetLocation = myLocation;
								googleMap.addMarker(new MarkerOptions().position(myLocation).icon(
										BitmapDescriptorFactory.defaultMarker(BitmapDescriptorFactory.HUE_GREEN))); 
								googleMap.addMarker(new MarkerOptions().position(targetLocation).icon(
										BitmapDescriptorFactory.defaultMarker(BitmapDescriptorFactory.HUE_RED))); 

								CameraPosition cameraPosition = new CameraPosition.Builder()
										.target(myLocation).zoom(14).build();
								// The camera animation fires onCameraChange, which clears the map
								// and redraws the two markers with the target set to the new
								// camera centre.
								googleMap.animateCamera(CameraUpdateFactory
										.newCameraPosition(cameraPosition));

							}
						}
					});
				}
			}
		} catch (Exception e) {
			Alerts.unExpectedErrorAlert(getActivity(), false);
		}
	}
	
	/**
	 * Redraws the markers that clear() removed: green at myLocation for index 0 and red at
	 * targetLocation for index 1, entries past index 1 are ignored, and an empty list draws
	 * nothing.
	 */
	private void addMarkers() {

		try {
			for (int i = 0; i <markerPoints.size(); i++) {

				if (i == 0) {
					if (myLocation != null) {
						googleMap.addMarker(new MarkerOptions().position(myLocation).icon(
								BitmapDescriptorFactory.defaultMarker(BitmapDescriptorFactory.HUE_GREEN)));
					}
				}
				if (i == 1) {
					if (targetLocation != null) {
						googleMap.addMarker(new MarkerOptions().position(targetLocation).icon(
								BitmapDescriptorFactory.defaultMarker(BitmapDescriptorFactory.HUE_RED)));
					}
				}
			}
		} catch (Exception e) {}
	}

	private void setUpMarkers() {

		try {
			// Sets the list to exactly two entries, the user and the target, from the first fix on.
			if (markerPoints.size() > 0) {
				markerPoints.clear();
				markerPoints.add(new MarkerOptions().position(myLocation));
				markerPoints.add(new MarkerOptions().position(targetLocation));
			}
		} catch (Exception e) {}
	}
	
	private class DeviceCameraChangeListener implements GoogleMap.OnCameraChangeListener {

		public DeviceCameraChangeListener() {

		}

		@Override
		public void onCameraChange(CameraPosition cameraPosition) {
			
			// For example, if the user pans so the map centre moves to point P, the map is
			// cleared, the red target moves to P and the green marker is drawn again at the last
			// fix.
			if (!disableOnCameraChangeListener) {
				googleMap.clear();			
				targetLocation = cameraPosition.target;
				setUpMarkers();		
				addMarkers();
			}

			disableOnCameraChangeListener = false;
		}
	};
	
	private class MapInfoWindowClickListener implements GoogleMap.OnInfoWindowClickListener {

		public MapInfoWindowClickListener() {

		}

		@Override
		public void onInfoWindowClick(final Marker clickedMarker) {

			try {
				final EditText edittext = new EditText(getActivity());
				edittext.setHint(R.string.device_name_hint);
				AlertDialog.Builder alert = new AlertDialog.Builder(getActivity());

				alert.setTitle(R.string.virtual_device_header_label);
				alert.setView(edittext);
				alert.setMessage(getActivity().getResources().getString(R.string.map_info_device_add));

				alert.setPositiveButton(getActivity().getResources().getString(R.string.ok), new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int whichButton) {

						String deviceName = edittext.getText().toString();

						// When Utils.isObjectHasValue rejects the name, a toast is shown and no
						// request is sent; the dialog closes as after any button.
						if (!Utils.isObjectHasValue(deviceName)) {
							Toast.makeText(getActivity().getBaseContext(), getActivity().getResources().getString(R.string.fill_all_fields), Toast.LENGTH_SHORT).show();
						} else {

							HashMap<String, Object> hashMap = new HashMap<String, Object>();
							hashMap.put("mPrefs", fragmentCommunicator.getMprefs());
							hashMap.put("token", fragmentCommunicator.getToken());
							hashMap.put("rootUrl", fragmentCommunicator.getRootUrl());
							hashMap.put("device_id", fragmentCommunicator.getMobileDeviceId());
							hashMap.put("title", deviceName);
							hashMap.put("orchardId", orchardAir.getId());
							hashMap.put("lat", clickedMarker.getPosition().latitude);
							hashMap.put("lng", clickedMarker.getPosition().longitude);

							// The result comes back to onTaskComplete under this same task code;
							// the true argument is passed on to TaskHandler as its showDialog
							// flag.
							launchTask(TaskConst.ORCHARD_VIRTUAL_DEVICE_ADD, hashMap, fragmentCommunicator.getRootUrl(), true);
						}
					}
				});

				alert.setNegativeButton(getActivity().getResources().getString(R.string.cancel), new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int whichButton) {

					}
				});
				alert.show();
			} catch (Exception ex) {
				Alerts.unExpectedErrorAlert(getActivity(), false);
			}
		}
	};
	
	private class MapInfoWindowAdapter  implements GoogleMap.InfoWindowAdapter {


		public MapInfoWindowAdapter() {
		}

		@Override
		public View getInfoContents(Marker marker) {

			// The maps library falls back to this method only when getInfoWindow returns null,
			// which here happens after an error; returning null again gives the default window.
			return null;
		}

		@Override
		public View getInfoWindow(Marker marker) {

			View view = null;

			try {

				disableOnCameraChangeListener = true;
				
				LayoutInflater inflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				view = inflater.inflate(R.layout.device_marker_info, null);

				// marker_title
				TextView markerTitle = (TextView) view.findViewById(R.id.marker_title);
				LatLng position = marker.getPosition();
				double lat = Utils.round(position.latitude, 6);
				double lng = Utils.round(position.longitude, 6);

				// The title shows both coordinates after Utils.round with 6 as its argument,
				// joined by a comma and a space.
				markerTitle.setText(lat + ", " + lng);
			} catch (Exception e) {
				Alerts.unExpectedErrorAlert(getActivity(), false);
				view = null;
			}

			return view;
		}
	} 

	/*
	 * State methods 			
	 */
	@Override
	public void onStart() {
	    super.onStart();

	    Log.i("****", "onStart methodu - DevicesFragment");
	}

	@Override
	public void onResume() {
		 
		super.onResume();
		
		// Forwarded so the map resumes drawing when the fragment returns to the foreground.
		mapView.onResume();

		Log.i("****", "onResume methodu - DevicesFragment");
	}
	
    @Override
    public void onPause() {
        super.onPause();

        mapView.onPause();

        Log.i("****", "onPause methodu - DevicesFragment");
    }

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);

		Log.i("****", "onSaveInstanceState methodu - DevicesFragment");
	}

	@Override
	public void onStop() {
	    super.onStop();

	    Log.i("****", "onStop methodu - DevicesFragment");
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();

		Log.i("****", "onDestroyView methodu - DevicesFragment");
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		
		// Releases the MapView.
		mapView.onDestroy();

		Log.i("****", "onDestroy methodu - DevicesFragment");
	}
	
	/*
	 * AsyncTask methods 			
	 */
	public void launchTask(int taskCode, HashMap<String, Object> map, String rootUrl, boolean showDialog) {
	
		// A new handler is made for each launch, with this fragment as listener so results arrive
		// in onTaskComplete or onTaskFailed.
		taskHandler = new TaskHandler(getActivity(), this, taskCode, map, rootUrl, showDialog);
		taskHandler.execute();
	}
	

	@Override
	public void onTaskComplete(Object result, int requestCode) {
		
		// The result is cast to JSONObject for every request code before the switch picks one.
		JSONObject json = (JSONObject) result;

		switch (requestCode) {
		case TaskConst.ORCHARD_VIRTUAL_DEVICE_ADD:

			try {
				// The new device is put at index 0 of the second section's list, and setCount is
				// updated so the adapter reports the new size; for example 3 devices become 4,
				// with the new one first, once notifyDataSetChanged refreshes the list.
				OrchardDevice orchardDevice = new OrchardDevice(json);
				DevicesAdapterTwo adapter = (DevicesAdapterTwo) separatedListAdapter.getAdapters().get("16"); 
				ArrayList<OrchardDevice> deviceArray = new ArrayList<OrchardDevice>();
				deviceArray = adapter.getOrchardDeviceArray();
				deviceArray.add(0, orchardDevice);
				adapter.setCount(deviceArray.size());
				adapter.setOrchardDeviceArray(deviceArray);
				separatedListAdapter.notifyDataSetChanged();
			} catch (Exception e) {
				Alerts.unExpectedErrorAlert(getActivity(), false);
			}
			break;

		default:
			break;
		}
	}
	

	@Override
	public void onTaskCompleteWithRespCode(Object result, int requestCode, int respCode) {
		
	}
	
	@Override
	public void onTaskFailed(Object result, int requestCode, int respCode, String message) {

		// The toast shows the server's code and message, for example "ResponseCode : 404 - Not
		// Found".
		Toast.makeText(getActivity(), "ResponseCode : "+respCode+" - "+message, Toast.LENGTH_SHORT).show();		
	}

	/**
	 * Internal and fatal task failures get no handling in this fragment; onTaskFailed is the only
	 * failure callback that shows a message.
	 */
	@Override
	public void onTaskFailedByInternalError(Object result, int requestCode) {

	}

	@Override
	public void onTaskFailedByFatalError() {

	}
	
	
}
