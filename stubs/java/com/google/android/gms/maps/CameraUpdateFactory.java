/*
 * Stand-in for the Google Maps Android API (com.google.android.gms.maps.CameraUpdateFactory): a
 * plain stand-in, no rendering, no Google service.
 */
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.CameraPosition;

public final class CameraUpdateFactory {

	private CameraUpdateFactory() {
	}

	public static CameraUpdate newCameraPosition(CameraPosition cameraPosition) {
		return new CameraUpdate(cameraPosition);
	}
}
