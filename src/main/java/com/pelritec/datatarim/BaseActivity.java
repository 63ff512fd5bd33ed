package com.pelritec.datatarim;

import android.app.Activity;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.Bundle;

import com.pelritec.datatarim.constants.AppConst;

/**
 * Base of every screen: the "PREF" preferences, the device id, the API root and the font that
 * Utils.overrideFonts applies. The API root is the "rootUrl" setting, AppConst's server by default.
 */
public class BaseActivity extends Activity {

	public static Typeface typeFace;
	public SharedPreferences mPrefs;
	public String deviceId;
	public String rootUrl;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mPrefs = getSharedPreferences("PREF", MODE_PRIVATE);
		deviceId = mPrefs.getString("device_id", "");
		rootUrl = mPrefs.getString("rootUrl", AppConst.LIVE_SERVER ? AppConst.LIVE_URL : AppConst.TEST_URL);
		if (typeFace == null) {
			typeFace = Typeface.createFromAsset(getAssets(), "fonts-datatarim/Lato-Light.ttf");
		}
	}
}
