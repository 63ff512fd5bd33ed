/*
 * Checks for a stored session id and sends the user back to the login screen when a session ends.
 */
package com.pelritec.datatarim.support;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.widget.Toast;

import com.pelritec.datatarim.LoginActivity;

public class AuthHandler  {
	
	public enum LogoutType {
		LogoutType_Normal,
		LogoutType_SessionExpired,
		
	}
	
	/**
	 * Returns true when the session is missing, that is, when mPrefs holds no session_id string.
	 */
	public static boolean checkSession(Context context,SharedPreferences mPrefs){
		Boolean isSessionMissing = false;
		
    	String sessionId = mPrefs.getString("session_id", null);
    	
		if(sessionId==null)
		{
			isSessionMissing = true;
		}
		
		return isSessionMissing;
	}
	
	     /**
	      * Shows a toast, then starts LoginActivity with a boolean extra in its bundle.
	      */
	     public static void logout(Context context,LogoutType method ){
	    	     Toast.makeText(context, "Session Expired !", Toast.LENGTH_SHORT).show();
	    	    
	             Intent intent = new Intent(context,LoginActivity.class);
	             Bundle bundle = new Bundle();
	             bundle.putBoolean("HATA KODU : ",true);
	             intent.putExtras(bundle);
	             
	             
	             context.startActivity(intent);
	    	
	    }
}
