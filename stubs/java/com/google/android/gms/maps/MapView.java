/*
 * Stand-in for the Google Maps Android API (com.google.android.gms.maps.MapView): a plain
 * stand-in, no rendering, no Google service. An empty FrameLayout that can be declared in an XML
 * layout and hands out its GoogleMap.
 */
package com.google.android.gms.maps;

import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class MapView extends FrameLayout {

	private final GoogleMap map = new GoogleMap();

	public MapView(Context context) {
		super(context);
	}

	public MapView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public GoogleMap getMap() {
		return map;
	}

	// The lifecycle calls the host forwards; with nothing drawn there is nothing to do in them.
	public void onCreate(Bundle savedInstanceState) {
	}

	public void onResume() {
	}

	public void onPause() {
	}

	public void onDestroy() {
	}
}
