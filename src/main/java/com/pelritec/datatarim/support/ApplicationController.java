/*
 * Tracks whether the app is alive and visible through one lazily created, synchronized singleton
 * whose status fields start as dead and invisible. A static helper switches the app's locale.
 */
package com.pelritec.datatarim.support;

import android.content.Context;
import android.content.res.Configuration;

import java.util.Locale;

public class ApplicationController {

	public final static int ALIVE   =  1;
	public final static int DEAD    =  2;
	public final static int VISIBLE =  3;
	public final static int INVISIBLE = 4;
	
	private static ApplicationController controller = null;
	private int APPLICATION_STATUS =  DEAD;
	private int APPLICATION_VISIBILITY_STATUS = INVISIBLE;
	
	public static synchronized ApplicationController getInstance(){
		if( controller == null){
			controller = new ApplicationController();
		}
		
		return controller;
	}
	
	/**
	 * Sets the JVM default locale, then pushes a fresh Configuration carrying only that locale
	 * into the context's resources.
	 */
	public static void setDefaultLocale(Context context, String local){
		Locale locale = new Locale(local);  
	    Locale.setDefault(locale);  
	    Configuration config = new Configuration();  
	    config.locale = locale;  
	    context.getResources().updateConfiguration(config,
                context.getResources().getDisplayMetrics());
	}
	
	public boolean isApplicationAlive(){
		return( APPLICATION_STATUS == ALIVE );
	}
	
	/**
	 * Visibility counts only while the app is alive: a status of visible but dead reports false.
	 */
	public boolean isApplicationVisible(){
		return( APPLICATION_STATUS == ALIVE && APPLICATION_VISIBILITY_STATUS == VISIBLE);
	}
	
	public void setApplicationStatus(int status){
		APPLICATION_STATUS = status;
	}
	
	public void setApplicationVisibility(int visibility){
		APPLICATION_VISIBILITY_STATUS = visibility;
	}

}
