/*
 * Stand-in for Google's GCM client (com.google.android.gcm.GCMRegistrar): a plain stand-in, no
 * Google push service and no network. register(...) makes up a registration id at once and keeps
 * it in the context's SharedPreferences, where getRegistrationId finds it.
 */
package com.google.android.gcm;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.UUID;

public final class GCMRegistrar {

	private static final String PREFS_NAME = "gcm_registrar";
	private static final String KEY_REGISTRATION_ID = "registration_id";

	private GCMRegistrar() {
	}

	/**
	 * Every device can use the stand-in, so there is nothing to check.
	 */
	public static void checkDevice(Context context) {
	}

	/**
	 * No push messages ever arrive, so the manifest needs nothing and there is nothing to check.
	 */
	public static void checkManifest(Context context) {
	}

	/**
	 * The stored registration id, or "" before register(...) has run.
	 */
	public static String getRegistrationId(Context context) {
		return prefs(context).getString(KEY_REGISTRATION_ID, "");
	}

	public static void register(Context context, String... senderIds) {
		prefs(context).edit()
				.putString(KEY_REGISTRATION_ID, "standin-" + UUID.randomUUID().toString())
				.commit();
	}

	private static SharedPreferences prefs(Context context) {
		return context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
	}
}
