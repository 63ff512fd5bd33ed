package com.pelritec.datatarim.support;

import android.content.Context;

import com.google.android.gcm.GCMRegistrar;
import com.pelritec.datatarim.constants.AppConst;

/**
 * Registers the device for push messages with the app's sender id.
 */
public class C2dmRegistrationController {

	private Context context;

	public C2dmRegistrationController(Context context) {
		this.context = context;
	}

	public void register() {
		GCMRegistrar.register(context, AppConst.SENDER_ID);
	}
}
