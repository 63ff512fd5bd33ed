/*
 * A TextView whose text always uses AppSessionHolder.font, applied by init at the end of each
 * constructor. A text_style of "bold" or "extra_bold" gives Typeface.BOLD, and any other value
 * gives the plain font.
 */
package com.pelritec.datatarim.customelements;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.TextView;

import com.pelritec.datatarim.support.AppSessionHolder;

public class MyTextView extends TextView {
	
	String TAG = getClass().getName();
	
	/**
	 * Has no initial value, so each constructor must assign it before init, which calls equals on
	 * it.
	 */
	String textStyle; 

	public MyTextView(Context context) {
		super(context);
		
		textStyle = "";
		init();
	}

	public MyTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
		
		for (int i = 0; i < attrs.getAttributeCount(); i ++) {
			if (attrs.getAttributeValue("http://schemas.android.com/apk/res/com.pelritec.mudo", "text_style") != null) {
				textStyle = attrs.getAttributeValue("http://schemas.android.com/apk/res/com.pelritec.mudo", "text_style");

			} else {
				
				textStyle = "";

			}
		}
		
		init();
	}
	
	public MyTextView(Context context, String txtStyle, int color){
		super(context);
		textStyle = txtStyle;
		// color is a resource id resolved through getResources(), not a color value itself.
		setTextColor(getResources().getColor(color));
		
		init();
	}
	
	private void init() {
		if (textStyle.equals("bold")) {
			setTypeface(AppSessionHolder.font, Typeface.BOLD);
		} else if (textStyle.equals("extra_bold")) {
			setTypeface(AppSessionHolder.font, Typeface.BOLD);
		} else {
			setTypeface(AppSessionHolder.font);
		}
	}


}
