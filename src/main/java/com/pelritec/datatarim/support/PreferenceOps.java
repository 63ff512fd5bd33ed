package com.pelritec.datatarim.support;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

/**
 * Each call reloads the default preferences for the given context and stores them in the public
 * field, so that field holds the ones from the most recent call.
 */
public class PreferenceOps {
	
	public SharedPreferences preferences;
	
	/**
	 * @desc To retrieve shared preference values  
	 * @param name
	 * @param defaults
	 * @param activity
	 */
    public String getSharedPreferences(String name, String defaults, Object activity){
    	 // The activity argument must be a Context, or this cast throws ClassCastException.
    	 preferences = PreferenceManager.getDefaultSharedPreferences((Context) activity);
    	 // A missing key returns the default, so a null default for a missing key makes toString()
    	 // throw NullPointerException. A stored non-String value throws ClassCastException.
    	 return preferences.getString(name, defaults).toString();
    }  
    
    /**
	 * @desc To retrieve shared preference values  
	 * @param name
	 * @param defaults
	 * @param activity
	 */
    public boolean getSharedPreferences(String name, boolean defaults, Object activity){
    	 preferences = PreferenceManager.getDefaultSharedPreferences((Context) activity);
    	 return preferences.getBoolean(name, defaults);
    } 
    
    /**
	 * @desc To save primitive type data in shared preference
	 * @param name
	 * @param value
	 * @param activity
	 */
    public void commitSharedPreferences(String name, String value, Object activity){
		preferences = PreferenceManager.getDefaultSharedPreferences((Context) activity);
		SharedPreferences.Editor editor = preferences.edit();
		editor.putString(name, value);
		// commit() writes synchronously, so a read right after this call sees the new value.
		editor.commit();
    }
    
    /**
	 * @desc To save primitive type data in shared preference
	 * @param name
	 * @param value
	 * @param activity
	 */
    public void commitSharedPreferences(String name, boolean value, Object activity){
		preferences = PreferenceManager.getDefaultSharedPreferences((Context) activity);
		SharedPreferences.Editor editor = preferences.edit();
		editor.putBoolean(name, value);
		editor.commit();
    }
}
