/*
 * Stand-in for the Google Maps Android API (com.google.android.gms.maps.MapsInitializer): a plain
 * stand-in, no rendering, no Google service, so there is nothing to initialize.
 */
package com.google.android.gms.maps;

import android.content.Context;

public final class MapsInitializer {

	private MapsInitializer() {
	}

	public static void initialize(Context context) {
	}
}
