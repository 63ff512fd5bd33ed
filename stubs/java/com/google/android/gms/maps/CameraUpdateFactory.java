/*
 * Stand-in for the Google Maps Android API (com.google.android.gms.maps.CameraUpdateFactory): a
 * plain stand-in, no rendering, no Google service. Without a screen, a bounds update centres on the
 * bounds and takes the zoom at which their larger span fills one 256-pixel tile; the padding is
 * not used.
 */
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLngBounds;

public final class CameraUpdateFactory {

	private CameraUpdateFactory() {
	}

	public static CameraUpdate newCameraPosition(CameraPosition cameraPosition) {
		return new CameraUpdate(cameraPosition);
	}

	public static CameraUpdate newLatLngBounds(LatLngBounds bounds, int padding) {
		double span = Math.max(bounds.northeast.latitude - bounds.southwest.latitude,
				bounds.northeast.longitude - bounds.southwest.longitude);
		float zoom = span > 0 ? (float) Math.min(21, Math.log(360 / span) / Math.log(2)) : 21;
		return new CameraUpdate(new CameraPosition(bounds.getCenter(), zoom));
	}
}
