/*
 * Holds server response codes; WRONG_USERINFORMATION is a String and the rest are ints, so compare
 * each by its own type.
 */
package com.pelritec.datatarim.constants;

/**
 * Response codes of server
 * 
 */
public class ResponseCode {
	
	public static final int SUCCESS = 200;

	public static final String WRONG_USERINFORMATION = "201";
	
	public static final int SESSION_EXPIRED = 1801;
	public static final int SESSION_NULL = 1802;
	public static final int NOT_NEED_UPDATE = 1701;
	
}
