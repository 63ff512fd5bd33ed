package com.pelritec.datatarim.classes;

public class CoverFlowBitmapInfo {
	
	/**
	 * The isFinish argument is stored into isInImageLoaderThread.
	 */
	public CoverFlowBitmapInfo(boolean isFinish, int index, String urlStr) {
		this.isInImageLoaderThread = isFinish;
		this.index = index;
		this.imageUrl = urlStr;
	}
	public boolean isInImageLoaderThread = false;
	public int index;
	public String imageUrl;

}
