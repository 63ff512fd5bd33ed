/*
 * Runs at launch. It records the device's Android ID and the first-start and logout flags in the
 * PREF preferences, and registers with GCM when no registration id exists. After three seconds it
 * opens MainActivity and closes itself.
 */
package com.pelritec.datatarim;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.view.Window;

import com.google.android.gcm.GCMRegistrar;

import java.util.Calendar;

public class SplashScreenActivity  extends BaseActivity{

	private boolean isFirstShow = true;
	
	private boolean isLogout = true;
		
	@Override
	public void onCreate(Bundle savedInstanceState) {
		
		super.onCreate(savedInstanceState);
		// Must come before setContentView, since window features cannot be requested once content
		// has been set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.datatarim_splash);
		
		String deviceId = Settings.Secure.getString(this.getContentResolver(),Settings.Secure.ANDROID_ID); 
        SharedPreferences settings = getSharedPreferences("PREF", MODE_PRIVATE);
	    SharedPreferences.Editor editor = settings.edit();
        editor.putString("device_id",deviceId);

		// A missing key reads as true, so only the first launch enters here; the start time put
		// afterwards is saved by the commit further down.
		if (settings.getBoolean("first_start_up", true) ) {
				
			editor.putInt("count", 5);
		    editor.putBoolean("first_start_up", false );
		    editor.commit();
    
            Calendar cal = Calendar.getInstance();                     
         	long currtime = cal.getTimeInMillis();	
		    editor.putLong("first_start_up_date",currtime);
            
		} else {
			isFirstShow = false;
		}
		
		// A missing flag defaults to true and is then written, so the user counts as logged out
		// until something stores false.
		if (settings.getBoolean("isLogout", true) ) {
			
		     editor.putBoolean("isLogout", true); 
			
		} else {
			isLogout = false;
		}
		editor.commit();
		
		GCMRegistrar.checkDevice(this);
        GCMRegistrar.checkManifest(this);
        final String regId = GCMRegistrar.getRegistrationId(this);
        // Registration is requested only when no id is stored, and the sender id is saved to
        // preferences at the same time.
        if (regId.equals(""))
        {
                GCMRegistrar.register(this, "YOUR_GCM_SENDER_ID");
  		  		editor.putString("sender_id", "YOUR_GCM_SENDER_ID"); 
				editor.commit();
        }
		
		Handler myHandler = new Handler();
		// The Handler is bound to the main thread that creates it, so the runnable runs there 3000
		// ms later.
		myHandler.postDelayed(mMyRunnable, 3000);

		
		
	}
	
	private Runnable mMyRunnable = new Runnable() {
		public void run() {
           
        	
			Intent intent = new Intent();
			intent.setClass( getApplicationContext(), MainActivity.class );
			startActivity(intent);
			// Finishing removes the splash from the back stack, so pressing Back in MainActivity
			// does not return here.
			finish();
        }

    };
	
}
