/*
 * Decides when to show the rating prompt from values kept in the PREF preferences file: days since
 * first start-up and a background count must both reach their thresholds. A single instance caches
 * the done and lock flags when it is built. Later changes go through its setters, which update
 * memory and preferences together.
 */
package com.pelritec.datatarim.support;

import android.content.Context;
import android.content.SharedPreferences;

public class AppProgressControler {

	public static final int DAY_TO_ALERT = 14;
	public static final int HOMECLICK_TO_ALERT = 10;
	private static AppProgressControler controller = null;
	
	private SharedPreferences settings=null;
	private boolean isReminderLocked=false;
	private boolean isReminderDone=false;
	private int reminderDay;
	
	private AppProgressControler(Context context){
		settings = context.getSharedPreferences("PREF", Context.MODE_PRIVATE);
		isReminderDone = settings.getBoolean("isReminderDone", false);
	    isReminderLocked = settings.getBoolean("isReminderLocked", false);
	    reminderDay = settings.getInt("reminderDay", 0);
	}
	
	public static AppProgressControler getInstance(Context context){
		if(controller == null){
			controller =  new AppProgressControler(context);
		}
		
		return controller;
	}
	
	private int getBackgroundCount(){	
	    return settings.getInt("background_count", 0);
	}
	
	private int getDayCount(){
	    DateManager dm =  new DateManager();
	    long startUpDate = settings.getLong("first_start_up_date", 0);
	    int dayDif = dm.calcUsedDays(startUpDate);
	    return dayDif;
	}
	
	public void incrementBackGroundCount(){
		// Counting stops once the prompt is done or locked.
		if(isReminderDone == false && isReminderLocked == false){
		    int backCount = getBackgroundCount();
		    backCount++;
		    SharedPreferences.Editor editor = settings.edit();
		    editor.putInt("background_count", backCount);
		    editor.commit();
		}
	}
	
	/**
	 * Example: on day 20 with 12 background counts and no lock, this returns true. After
	 * setReminderLock on day 20, reminderDay is 21, so it returns false until day 21. It then
	 * clears the lock in memory only, while the stored flag stays true.
	 */
	public boolean isTimeUp(){
		if(isReminderDone == false){
		    int dayCount = getDayCount();
		    int backCount = getBackgroundCount();
		    
		    if(dayCount >=DAY_TO_ALERT && backCount >= HOMECLICK_TO_ALERT){
		    	if(isReminderLocked == true && dayCount >= reminderDay){
		    		isReminderLocked = false;
		    		return true;
		    	}
		    	else if(isReminderLocked == false){
		    		return true;
		    	}
		    }    
		}
		
	    return false;
	}
	
	public void setReminderDone(){
		isReminderDone = true;
		SharedPreferences.Editor editor = settings.edit();
		editor.putBoolean("isReminderDone", true);
		editor.commit();
	}
	
	public void setReminderLock(){
		isReminderLocked = true;
	    // Set one day past the current count, so a locked prompt waits at least one day.
	    reminderDay = getDayCount() + 1;
	    SharedPreferences.Editor editor = settings.edit();
	    editor.putBoolean("isReminderLocked", true);
	    editor.putInt("reminderDay", reminderDay);
	    editor.commit();   
	}	
}
