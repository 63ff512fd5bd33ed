/*
 * Stand-in for the Google Maps Android API
 * (com.google.android.gms.maps.model.BitmapDescriptorFactory): a plain stand-in, no rendering, no
 * Google service. Only the default marker in a given hue.
 */
package com.google.android.gms.maps.model;

public final class BitmapDescriptorFactory {

	public static final float HUE_RED = 0.0f;
	public static final float HUE_GREEN = 120.0f;

	private BitmapDescriptorFactory() {
	}

	public static BitmapDescriptor defaultMarker(float hue) {
		return new BitmapDescriptor(hue);
	}
}
