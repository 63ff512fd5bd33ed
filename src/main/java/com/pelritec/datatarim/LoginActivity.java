/*
 * Builds the login screen from BaseActivity's state: the preferences, API root and device id go
 * into a map under "mPrefs", "rootUrl" and "device_id", AdapterHandler makes the login adapter
 * from it, and the adapter has loadLocale called before the list shows it.
 */
package com.pelritec.datatarim;

import android.os.Bundle;
import android.widget.ListView;

import com.pelritec.datatarim.adapters.AdapterHandler;
import com.pelritec.datatarim.adapters.LoginAdapter;
import com.pelritec.datatarim.support.Utils;

import java.util.HashMap;

/**
 * The login screen: one list holding the LoginAdapter form.
 */
public class LoginActivity extends BaseActivity {

	private ListView listView;
	private LoginAdapter loginAdapter;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// This must run first, because it fills mPrefs, rootUrl and deviceId, which the map below
		// reads.
		super.onCreate(savedInstanceState);
		setContentView(R.layout.login);
		Utils.overrideFonts(this, findViewById(android.R.id.content));

		HashMap<String, Object> map = new HashMap<String, Object>();
		map.put("mPrefs", mPrefs);
		map.put("rootUrl", rootUrl);
		map.put("device_id", deviceId);

		loginAdapter = AdapterHandler.getLoginAdapter(this, map);
		loginAdapter.loadLocale();
		listView = (ListView) findViewById(R.id.login_listView1_id);
		listView.setAdapter(loginAdapter);
	}
}
