package com.pelritec.datatarim;

import android.location.Location;
import android.os.AsyncTask;
import android.os.Bundle;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapFragment;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.PolylineOptions;
import com.pelritec.datatarim.support.Alerts;
import com.pelritec.datatarim.support.UrlContentReader;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows the device handed in the "bundle" extra ("toPosition", "deviceTitle") on the map. Once the
 * map's my-location layer has a fix, it asks the directions web service (the "directionsUrl"
 * setting, Google's by default) for the route from there to the device in the mode chosen in
 * rg_modes, and draws it; choosing another mode asks again.
 */
public class GoogleMapDrivingActivity extends BaseActivity {

	public GoogleMap googleMap;
	public LatLng toPosition;
	public LatLng fromPosition;
	public String deviceTitle;
	public String directionsUrl;
	public String mode = "driving";

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.google_map_driving_activity);
		directionsUrl = mPrefs.getString("directionsUrl", "https://maps.googleapis.com/maps/api/directions/json");

		Bundle bundle = getIntent().getBundleExtra("bundle");
		toPosition = bundle.getParcelable("toPosition");
		deviceTitle = bundle.getString("deviceTitle");
		setTitle(deviceTitle);

		((RadioButton) findViewById(R.id.rb_driving)).setChecked(true);
		((RadioGroup) findViewById(R.id.rg_modes)).setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				mode = checkedId == R.id.rb_walking ? "walking" : checkedId == R.id.rb_bicycling ? "bicycling" : "driving";
				if (fromPosition != null)
					new DirectionsTask().execute();
			}
		});

		googleMap = ((MapFragment) getFragmentManager().findFragmentById(R.id.map)).getMap();
		googleMap.addMarker(new MarkerOptions().position(toPosition).title(deviceTitle));
		CameraPosition cameraPosition = new CameraPosition.Builder().target(toPosition).zoom(14).build();
		googleMap.animateCamera(CameraUpdateFactory.newCameraPosition(cameraPosition));
		googleMap.setMyLocationEnabled(true);
		googleMap.setOnMyLocationChangeListener(new GoogleMap.OnMyLocationChangeListener() {
			@Override
			public void onMyLocationChange(Location location) {
				// Only the first fix asks for a route; later fixes are used by a change of mode.
				boolean first = fromPosition == null;
				fromPosition = new LatLng(location.getLatitude(), location.getLongitude());
				if (first)
					new DirectionsTask().execute();
			}
		});
	}

	/**
	 * Asks for the route in the current mode and draws it; the route's points are the start of its
	 * first step and the end of each step. A failed request or an answer other than "OK" gives null.
	 */
	private class DirectionsTask extends AsyncTask<Void, Void, List<LatLng>> {

		private final String url = directionsUrl + "?origin=" + fromPosition.latitude + "," + fromPosition.longitude
				+ "&destination=" + toPosition.latitude + "," + toPosition.longitude + "&mode=" + mode;

		@Override
		protected List<LatLng> doInBackground(Void... params) {
			try {
				JSONObject answer = new JSONObject(new UrlContentReader().getUrlResponse(url));
				if (!"OK".equals(answer.getString("status")))
					return null;
				JSONArray steps = answer.getJSONArray("routes").getJSONObject(0).getJSONArray("legs").getJSONObject(0).getJSONArray("steps");
				List<LatLng> route = new ArrayList<LatLng>();
				route.add(point(steps.getJSONObject(0).getJSONObject("start_location")));
				for (int i = 0; i < steps.length(); i++)
					route.add(point(steps.getJSONObject(i).getJSONObject("end_location")));
				return route;
			} catch (Exception e) {
				return null;
			}
		}

		private LatLng point(JSONObject location) throws Exception {
			return new LatLng(location.getDouble("lat"), location.getDouble("lng"));
		}

		@Override
		protected void onPostExecute(List<LatLng> route) {
			if (route == null) {
				Alerts.unExpectedErrorAlert(GoogleMapDrivingActivity.this, false);
				return;
			}
			googleMap.clear();
			PolylineOptions line = new PolylineOptions();
			LatLngBounds.Builder bounds = new LatLngBounds.Builder();
			for (LatLng point : route) {
				line.add(point);
				bounds.include(point);
			}
			googleMap.addPolyline(line);
			googleMap.addMarker(new MarkerOptions().position(route.get(0)));
			googleMap.addMarker(new MarkerOptions().position(toPosition).title(deviceTitle));
			googleMap.animateCamera(CameraUpdateFactory.newLatLngBounds(bounds.build(), 50));
		}
	}
}
