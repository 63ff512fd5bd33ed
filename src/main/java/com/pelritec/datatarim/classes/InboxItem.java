/*
 * Holds five public String fields and an int position, with no behaviour.
 */
package com.pelritec.datatarim.classes;

public class InboxItem {

	public String type;

	public String msg;
	public String read;
	public String url;
	public String acctId;
	public int position;
	
}
