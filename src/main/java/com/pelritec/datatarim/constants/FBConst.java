/*
 * Two string constants: an empty token value and the key name for an access token.
 */
package com.pelritec.datatarim.constants;

// Facebook
public class FBConst {
	
	public static final String FB_TOKEN_EMPTY = "";
	 										
	 public static final String ACCESS_FB_TOKEN = "accessToken";

}
