/*
 * Stand-in for the Google Maps Android API (com.google.android.gms.maps.MapFragment): a plain
 * stand-in, no rendering, no Google service. A fragment (usable from a layout's <fragment
 * android:name="com.google.android.gms.maps.MapFragment">) whose view is a MapView; getMap()
 * hands out that view's GoogleMap, or null while the fragment has no view.
 */
package com.google.android.gms.maps;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public class MapFragment extends Fragment {

	private MapView mapView;

	public MapFragment() {
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		mapView = new MapView(getActivity());
		return mapView;
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		mapView = null;
	}

	public GoogleMap getMap() {
		return mapView == null ? null : mapView.getMap();
	}
}
