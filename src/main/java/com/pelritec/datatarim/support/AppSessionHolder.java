/*
 * Holds one process-wide Typeface, null until some code assigns it.
 */
package com.pelritec.datatarim.support;

import android.graphics.Typeface;

public class AppSessionHolder {

	public static Typeface font = null;
}
