/*
 * Builds the sign-up screen the same way as the login screen: the preferences, API root and device
 * id go into a map under "mPrefs", "rootUrl" and "device_id", AdapterHandler makes the sign-up
 * adapter from it, and loadLocale runs before the list gets the adapter.
 */
package com.pelritec.datatarim;

import android.os.Bundle;
import android.widget.ListView;

import com.pelritec.datatarim.adapters.AdapterHandler;
import com.pelritec.datatarim.adapters.SignupAdapter;
import com.pelritec.datatarim.support.Utils;

import java.util.HashMap;

/**
 * The sign-up screen: one list holding the SignupAdapter form.
 */
public class Signup extends BaseActivity {

	private ListView listView;
	private SignupAdapter signupAdapter;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// This must come first, since it sets mPrefs, rootUrl and deviceId, which the map is
		// filled from.
		super.onCreate(savedInstanceState);
		setContentView(R.layout.signup);
		Utils.overrideFonts(this, findViewById(android.R.id.content));

		HashMap<String, Object> map = new HashMap<String, Object>();
		map.put("mPrefs", mPrefs);
		map.put("rootUrl", rootUrl);
		map.put("device_id", deviceId);

		signupAdapter = AdapterHandler.getSignupAdapter(this, map);
		signupAdapter.loadLocale();
		listView = (ListView) findViewById(R.id.signup_listview);
		listView.setAdapter(signupAdapter);
	}
}
