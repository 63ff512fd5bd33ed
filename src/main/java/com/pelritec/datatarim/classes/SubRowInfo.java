/*
 * Keeps per-row state: a day count, a string, an account bitmap, two public flags and a badge
 * download state, behind plain getters and setters that do no checks.
 */
package com.pelritec.datatarim.classes;

import android.graphics.Bitmap;

public class SubRowInfo {
	
	public static final int BADGE_DOWNLOAD_IDLE = 1;
	public static final int BADGE_DOWNLOAD_STARTED = 2;

	/**
	 * Boxed, so getDayLeft returns null until setDayLeft is called.
	 */
	private Integer dayLeft;
	private String shpm_only;
	private Bitmap acctBitmap;
	public boolean isInImageLoaderThread = false;
	public boolean clicked = false;
	/**
	 * Starts at BADGE_DOWNLOAD_IDLE, but the setter accepts any int, so callers must keep it to
	 * the two BADGE_ constants.
	 */
	private int badgeDownloadState = BADGE_DOWNLOAD_IDLE;

	public Bitmap getAcctBitmap() {
		return acctBitmap;
	}	
	
	public int getBadgeDownloadState() {
		return badgeDownloadState;
	}

	public Integer getDayLeft() {
		return dayLeft;
	}	
	

	public String getShpm_only() {
		return shpm_only;
	}

	public void setAcctBitmap(Bitmap acctBitmap) {
		this.acctBitmap = acctBitmap;
	}

	public void setBadgeDownloadState(int badgeDownloadState) {
		this.badgeDownloadState = badgeDownloadState;
	}
	
	public void setDayLeft(Integer dayLeft) {
		this.dayLeft = dayLeft;
	}

	public void setShpm_only(String shpm_only){
		this.shpm_only = shpm_only;
	}
}
