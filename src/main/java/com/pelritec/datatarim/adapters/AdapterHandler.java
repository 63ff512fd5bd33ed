/*
 * Groups static factory methods that each build and return a new adapter for the app's screens.
 * Each passes along the context and, for most adapters, the caller's map. Nothing is cached or
 * kept in fields, so every call yields a separate instance, and the caller owns what it gets back.
 */
package com.pelritec.datatarim.adapters;

import android.content.Context;
import android.view.View;

import java.io.Serializable;
import java.util.HashMap;

/**
 * Has no instance state and all its methods are static, so the Serializable marker and version id
 * carry no data.
 */
public class AdapterHandler implements Serializable {

	private static final long serialVersionUID = 1L;

	

	/**
	 * Besides the context and map, it hands the given view to the pager adapter.
	 */
	public static MyPagerAdapter getPagerAdapter(Context context,HashMap<String,Object> map, View myView) {

		MyPagerAdapter adapter = new MyPagerAdapter(context,map,myView);
		return adapter;
	}
	
	/**
	 * The notification list and its header are built separately from the same kind of arguments;
	 * the caller decides how to combine them.
	 */
	public static NotificationAdapter getNotificationAdapter(Context context,HashMap<String,Object> map) {

		NotificationAdapter adapter = new NotificationAdapter(context,map);
		return adapter;
	}
	
	public static NotificationHeaderAdapter getNotificationHeaderAdapter(Context context,HashMap<String,Object> map) {

		NotificationHeaderAdapter adapter = new NotificationHeaderAdapter(context,map);
		return adapter;
	}
	
	/** SettingsActivity.java adapters **/
	
	public static EmailAdressAdapter getEmailAdressAdapter(Context context,HashMap<String,Object> map) {

		// The map reference is passed as given, so in SettingsActivity all settings adapters
		// receive the one map that already holds the response JSON and the parent list adapter.
		EmailAdressAdapter adapter = new EmailAdressAdapter(context,map);
		return adapter;

	}
	public static SaveEmailAdapter getSaveEmailAdapter(Context context,HashMap<String,Object> map) {

		SaveEmailAdapter adapter = new SaveEmailAdapter(context,map);

		return adapter;

	}
	/**
	 * Takes no map; SettingsActivity calls it three times and gets three distinct spacer adapters.
	 */
	public static EmptyAdapter getEmptyAdapter(Context context) {

		EmptyAdapter adapter = new EmptyAdapter(context);
		return adapter;

	}
	
	public static SaveAlarmAdapter getSaveAlarmAdapter(Context context,HashMap<String,Object> map) {

		SaveAlarmAdapter adapter = new SaveAlarmAdapter(context,map);
		return adapter;

	}
	public static AlarmAdapter getAlarmAdapter(Context context,HashMap<String,Object> map) {

		AlarmAdapter adapter = new AlarmAdapter(context,map);
		return adapter;

	}
	
	/**
	 * Signup and login adapters are built the same way as the settings ones, from the context and
	 * the caller's map.
	 */
	public static SignupAdapter getSignupAdapter(Context context,HashMap<String,Object> map) {

		SignupAdapter adapter = new SignupAdapter(context,map);
		return adapter;

	}
	public static LoginAdapter getLoginAdapter(Context context,HashMap<String,Object> map) {

		LoginAdapter adapter = new LoginAdapter(context,map);
		return adapter;

	}
	
	public static PhaseAdapter getPhaseAdapter(Context context,HashMap<String,Object> map) {

		PhaseAdapter adapter = new PhaseAdapter(context,map);
		return adapter;

	}
	
	/**
	 * Main adapters One, Five, Six, Eight, Ten and Twelve take the map, while Two, Three, Four,
	 * Seven, Nine and Eleven are built from the context alone.
	 */
	public static MainAdapterOne getMainAdapterOne(Context context,HashMap<String,Object> map) {

		MainAdapterOne adapter = new MainAdapterOne(context,map);
		return adapter;

	}
	
	public static MainAdapterTwo getMainAdapterTwo(Context context) {

		MainAdapterTwo adapter = new MainAdapterTwo(context);
		return adapter;

	}
	
	public static MainAdapterThree getMainAdapterThree(Context context) {

		MainAdapterThree adapter = new MainAdapterThree(context);
		return adapter;

	}
	
	public static MainAdapterFour getMainAdapterFour(Context context) {

		MainAdapterFour adapter = new MainAdapterFour(context);
		return adapter;

	}
	
	public static MainAdapterFive getMainAdapterFive(Context context,HashMap<String,Object> map) {

		MainAdapterFive adapter = new MainAdapterFive(context,map);
		return adapter;

	}
	
	public static MainAdapterSix getMainAdapterSix(Context context,HashMap<String,Object> map) {

		MainAdapterSix adapter = new MainAdapterSix(context,map);
		return adapter;

	}
	
	public static MainAdapterSeven getMainAdapterSeven(Context context) {

		MainAdapterSeven adapter = new MainAdapterSeven(context);
		return adapter;

	}
	
	/**
	 * SettingsActivity uses this for its last real section, placed just before the final spacer.
	 */
	public static LogoutAdapter getLogoutAdapter(Context context,HashMap<String,Object> map) {

		LogoutAdapter adapter = new LogoutAdapter(context,map);
		return adapter;

	}
	
	
	
	/**
	 * Devices and phases adapters likewise receive the caller's map unchanged, so anything the
	 * caller puts in the map beforehand is available to their constructors.
	 */
	public static DevicesAdapterOne getDevicesAdapterOne(Context context,HashMap<String,Object> map) {

		DevicesAdapterOne adapter = new DevicesAdapterOne(context,map);
		return adapter;

	}
	
	public static DevicesAdapterTwo getDevicesAdapterTwo(Context context,HashMap<String,Object> map) {

		DevicesAdapterTwo adapter = new DevicesAdapterTwo(context,map);
		return adapter;

	}

	public static PhasesAdapterOne getPhasesAdapterOne(Context context,HashMap<String,Object> map) {

		PhasesAdapterOne adapter = new PhasesAdapterOne(context,map);
		return adapter;

	}
	
	public static MainAdapterEight getMainAdapterEight(Context context,HashMap<String,Object> map) {

		MainAdapterEight adapter = new MainAdapterEight(context,map);
		return adapter;

	}
	
	public static MainAdapterNine getMainAdapterNine(Context context) {

		MainAdapterNine adapter = new MainAdapterNine(context);
		return adapter;

	}
	
	public static MainAdapterTen getMainAdapterTen(Context context,HashMap<String,Object> map) {

		MainAdapterTen adapter = new MainAdapterTen(context,map);
		return adapter;

	}
	
	public static MainAdapterEleven getMainAdapterEleven(Context context) {

		MainAdapterEleven adapter = new MainAdapterEleven(context);
		return adapter;

	}
	
	public static MainAdapterTwelve getMainAdapterTwelve(Context context,HashMap<String,Object> map) {

		MainAdapterTwelve adapter = new MainAdapterTwelve(context,map);
		return adapter;

	}
	
}
