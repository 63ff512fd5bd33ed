/*
 * Stand-in for the Google Maps Android API (com.google.android.gms.maps.GoogleMap): a plain
 * stand-in, no rendering, no Google service. Keeps its markers, polylines, camera, map type,
 * my-location flag and the listeners set on it. What a user or the location layer would do on a
 * real map is done through the perform... methods, which call the listeners the way the real map
 * would.
 */
package com.google.android.gms.maps;

import android.location.Location;
import android.view.View;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.Polyline;
import com.google.android.gms.maps.model.PolylineOptions;

import java.util.ArrayList;
import java.util.List;

public final class GoogleMap {

	public static final int MAP_TYPE_NORMAL = 1;
	public static final int MAP_TYPE_HYBRID = 4;

	public interface InfoWindowAdapter {
		View getInfoWindow(Marker marker);

		View getInfoContents(Marker marker);
	}

	public interface OnInfoWindowClickListener {
		void onInfoWindowClick(Marker marker);
	}

	public interface OnCameraChangeListener {
		void onCameraChange(CameraPosition position);
	}

	public interface OnMyLocationChangeListener {
		void onMyLocationChange(Location location);
	}

	private final List<Marker> markers = new ArrayList<Marker>();
	private final List<Polyline> polylines = new ArrayList<Polyline>();
	private CameraPosition cameraPosition = new CameraPosition(new LatLng(0, 0), 0);
	private int mapType = MAP_TYPE_NORMAL;
	private boolean myLocationEnabled = false;

	private InfoWindowAdapter infoWindowAdapter;
	private OnInfoWindowClickListener onInfoWindowClickListener;
	private OnCameraChangeListener onCameraChangeListener;
	private OnMyLocationChangeListener onMyLocationChangeListener;

	GoogleMap() {
	}

	public Marker addMarker(MarkerOptions options) {
		Marker marker = new Marker(options);
		markers.add(marker);
		return marker;
	}

	public Polyline addPolyline(PolylineOptions options) {
		Polyline polyline = new Polyline(options);
		polylines.add(polyline);
		return polyline;
	}

	/**
	 * Removes every marker and polyline; camera, map type and listeners stay.
	 */
	public void clear() {
		markers.clear();
		polylines.clear();
	}

	/**
	 * The markers now on the map, oldest first (a copy).
	 */
	public List<Marker> getMarkers() {
		return new ArrayList<Marker>(markers);
	}

	/**
	 * The polylines now on the map, oldest first (a copy).
	 */
	public List<Polyline> getPolylines() {
		return new ArrayList<Polyline>(polylines);
	}

	public void setMapType(int mapType) {
		this.mapType = mapType;
	}

	public int getMapType() {
		return mapType;
	}

	public void setMyLocationEnabled(boolean enabled) {
		this.myLocationEnabled = enabled;
	}

	public boolean isMyLocationEnabled() {
		return myLocationEnabled;
	}

	/**
	 * Moves the camera at once (no animation is drawn) and then tells the camera change listener.
	 */
	public void animateCamera(CameraUpdate update) {
		moveCameraTo(update.getCameraPosition());
	}

	public CameraPosition getCameraPosition() {
		return cameraPosition;
	}

	public void setInfoWindowAdapter(InfoWindowAdapter adapter) {
		this.infoWindowAdapter = adapter;
	}

	public void setOnInfoWindowClickListener(OnInfoWindowClickListener listener) {
		this.onInfoWindowClickListener = listener;
	}

	public void setOnCameraChangeListener(OnCameraChangeListener listener) {
		this.onCameraChangeListener = listener;
	}

	public void setOnMyLocationChangeListener(OnMyLocationChangeListener listener) {
		this.onMyLocationChangeListener = listener;
	}

	/**
	 * A tap on a marker: its info window opens (the adapter's getInfoWindow, then getInfoContents
	 * if that gave null) and the camera then centres on the marker, keeping its zoom. Returns the
	 * adapter's view, or null when the map would show its own default window.
	 */
	public View performMarkerClick(Marker marker) {
		View view = null;
		if (infoWindowAdapter != null) {
			view = infoWindowAdapter.getInfoWindow(marker);
			if (view == null) {
				view = infoWindowAdapter.getInfoContents(marker);
			}
		}
		moveCameraTo(new CameraPosition(marker.getPosition(), cameraPosition.zoom));
		return view;
	}

	/**
	 * A tap on the open info window of the given marker.
	 */
	public void performInfoWindowClick(Marker marker) {
		if (onInfoWindowClickListener != null) {
			onInfoWindowClickListener.onInfoWindowClick(marker);
		}
	}

	/**
	 * The user dragging or zooming the map until the camera is at the given position.
	 */
	public void performCameraMove(CameraPosition position) {
		moveCameraTo(position);
	}

	/**
	 * A location fix from the my-location layer; delivered only while that layer is enabled.
	 */
	public void performMyLocationChange(Location location) {
		if (myLocationEnabled && onMyLocationChangeListener != null) {
			onMyLocationChangeListener.onMyLocationChange(location);
		}
	}

	private void moveCameraTo(CameraPosition position) {
		cameraPosition = position;
		if (onCameraChangeListener != null) {
			onCameraChangeListener.onCameraChange(position);
		}
	}
}
