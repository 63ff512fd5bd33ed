/*
 * Bundles an index, an image URL string and an isInImageLoaderThread flag, all set by the
 * constructor and publicly writable afterwards.
 */
package com.pelritec.datatarim.classes;

public class CoverFlowBitmapInfo {
	
	public CoverFlowBitmapInfo(boolean isInImageLoaderThread, int index, String urlStr) {
		this.isInImageLoaderThread = isInImageLoaderThread;
		this.index = index;
		this.imageUrl = urlStr;
	}
	public boolean isInImageLoaderThread = false;
	public int index;
	public String imageUrl;

}
