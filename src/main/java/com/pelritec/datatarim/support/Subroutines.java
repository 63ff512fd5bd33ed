/*
 * Holds app-wide mutable state in one lazily created shared object: two Location values reached
 * through getters and setters, and five public boolean flags that other code reads and writes
 * directly. getInstance creates the object on its first call and returns that same object
 * afterwards. The constructor is public, so an object built with new shares none of this state.
 */
package com.pelritec.datatarim.support;

import android.location.Location;

public class Subroutines {

    /**
     * @desc Used Singleton pattern in order to use this single instance to
     *       share common values on application level
     * 
     * @category Common properties
     * 
     */

    private static Subroutines sub = null;

    public static Subroutines getInstance() {
        if (sub == null) {
            sub = new Subroutines();
        }
        return sub;
    }
    
    public Subroutines() {

    }

    private Location lastPushLocation;
    
    private Location location;

    public boolean isSyncDone = false;

    /**
     * This flag starts as true; the other four flags start as false.
     */
    public boolean didReceiveMemoryWarning = true;

    public boolean isLocationFinderStarted = false;

    public boolean isAppProgressAlertShown = false;

    public boolean isLanguageChanged = false;

	public Location getLastPushLocation() {
		return lastPushLocation;
	}

	public Location getLocation() {
		return location;
	}

	public void setLastPushLocation(Location lastPushLocation) {
		this.lastPushLocation = lastPushLocation;
	}

	public void setLocation(Location location) {
		this.location = location;
	}
}
