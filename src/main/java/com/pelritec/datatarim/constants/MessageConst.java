/*
 * Holds one shared user-facing message text as a constant.
 */
package com.pelritec.datatarim.constants;

public class MessageConst {

	public static final String PLEASE_ENTER_EMAIL = "Lütfen email adresi giriniz !..";

}
