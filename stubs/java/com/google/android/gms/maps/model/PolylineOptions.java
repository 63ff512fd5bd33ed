/*
 * Stand-in for the Google Maps Android API (com.google.android.gms.maps.model.PolylineOptions): a
 * plain stand-in, no rendering, no Google service. Builder for the points a Polyline keeps.
 */
package com.google.android.gms.maps.model;

import java.util.ArrayList;
import java.util.List;

public final class PolylineOptions {

	private final List<LatLng> points = new ArrayList<LatLng>();

	public PolylineOptions() {
	}

	public PolylineOptions add(LatLng point) {
		points.add(point);
		return this;
	}

	public List<LatLng> getPoints() {
		return points;
	}
}
