/*
 * Keeps the device's push registration id as text under "registration_id" in the private "PREF"
 * preferences, and reads, overwrites or clears it; clearing also asks C2dmRegistrationController
 * to register again.
 */
package com.pelritec.datatarim.sync;

import android.content.Context;
import android.content.SharedPreferences;

import com.pelritec.datatarim.support.C2dmRegistrationController;

public class C2dmSync {
	Context context;
	
	public C2dmSync(Context context) {
		this.context = context;
	}
	
	/**
	 * Returns an empty string rather than null when no id has been saved, so FavoSync then sends
	 * an empty token.
	 */
	public String getRegistrationIdFromLocal() {
		SharedPreferences settings = context.getSharedPreferences("PREF", Context.MODE_PRIVATE);

		/**
		 * Kayıtlı registration id'yi bulurur.
		 * */
		String registrationId = settings.getString("registration_id", "");
		
		return registrationId;
	}
	
	/**
	 * Cihaza ait registration id'yi kaldırır.
	 * */
	public void removeRegistrationId() {
		SharedPreferences settings = context.getSharedPreferences("PREF", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = settings.edit();
		editor.putString("registration_id", "");
		editor.commit();
		
		// The stored id is blanked and committed before this registration request starts.
		C2dmRegistrationController c2dmRgtCtl = new C2dmRegistrationController(context);
		c2dmRgtCtl.register();
	}

	/**
	 * Cihaza ait registration id'yi kaydeder.
	 * */
	public void saveRegistrationId(String registrationId) {
		SharedPreferences settings = context.getSharedPreferences("PREF", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = settings.edit();
		editor.putString("registration_id", registrationId);
		editor.commit();
	}
	
}
