/*
 * Stand-in for the Google Maps Android API (com.google.android.gms.maps.model.Polyline): a plain
 * stand-in, no rendering, no Google service. A line added to a GoogleMap, keeping the points of
 * the PolylineOptions it was added with.
 */
package com.google.android.gms.maps.model;

import java.util.ArrayList;
import java.util.List;

public final class Polyline {

	private final List<LatLng> points;

	public Polyline(PolylineOptions options) {
		this.points = new ArrayList<LatLng>(options.getPoints());
	}

	public List<LatLng> getPoints() {
		return new ArrayList<LatLng>(points);
	}
}
