package com.pelritec.datatarim;

import android.content.SharedPreferences;
import android.view.View;

import java.util.HashMap;

/**
 * Implement the interface only on activities that contain the fragment  
 */
public interface FragmentCommunicator{
	
	/** Perform some action in your activity*/
	public void dataCarrier(String data);
	
	public String getStringData();
	
	public void setGMap(View gmap);

	public View getGMap();
	
	public void dataCarrier(HashMap<String, Object> map);


	/**
	 * A null value makes DevicesFragment send the user to the login screen.
	 */
	public String getToken();

	public String getRootUrl();

	public SharedPreferences getMprefs();

	/**
	 * DevicesFragment reads an OrchardAir from this map under the key "orchardAir".
	 */
	public HashMap<String, Object> getMapData();

	public String getMobileDeviceId();

}
