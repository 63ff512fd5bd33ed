/*
 * Holds one shared response message string, OK.
 */
package com.pelritec.datatarim.constants;

/**
 * Response messages
 * 
 */
public class ResponseMessage {

    public static final String OK = "OK";
}
