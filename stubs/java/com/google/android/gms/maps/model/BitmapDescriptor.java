/*
 * Stand-in for the Google Maps Android API (com.google.android.gms.maps.model.BitmapDescriptor):
 * a plain stand-in, no rendering, no Google service. Only remembers the hue of the default marker
 * it was made for.
 */
package com.google.android.gms.maps.model;

public final class BitmapDescriptor {

	private final float hue;

	BitmapDescriptor(float hue) {
		this.hue = hue;
	}

	public float getHue() {
		return hue;
	}
}
