package com.pelritec.datatarim;

import android.os.Bundle;
import android.widget.RadioButton;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapFragment;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;

/**
 * Shows the device handed in the "bundle" extra ("toPosition", "deviceTitle") on the map, with the
 * driving option chosen.
 */
public class GoogleMapDrivingActivity extends BaseActivity {

	public GoogleMap googleMap;
	public LatLng toPosition;
	public String deviceTitle;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.google_map_driving_activity);

		Bundle bundle = getIntent().getBundleExtra("bundle");
		toPosition = bundle.getParcelable("toPosition");
		deviceTitle = bundle.getString("deviceTitle");
		setTitle(deviceTitle);

		((RadioButton) findViewById(R.id.rb_driving)).setChecked(true);

		googleMap = ((MapFragment) getFragmentManager().findFragmentById(R.id.map)).getMap();
		googleMap.addMarker(new MarkerOptions().position(toPosition).title(deviceTitle));
		CameraPosition cameraPosition = new CameraPosition.Builder().target(toPosition).zoom(14).build();
		googleMap.animateCamera(CameraUpdateFactory.newCameraPosition(cameraPosition));
	}
}
