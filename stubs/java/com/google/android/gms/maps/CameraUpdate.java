/*
 * Stand-in for the Google Maps Android API (com.google.android.gms.maps.CameraUpdate): a plain
 * stand-in, no rendering, no Google service. Holds the camera position the map moves to.
 */
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.CameraPosition;

public final class CameraUpdate {

	private final CameraPosition cameraPosition;

	CameraUpdate(CameraPosition cameraPosition) {
		this.cameraPosition = cameraPosition;
	}

	CameraPosition getCameraPosition() {
		return cameraPosition;
	}
}
