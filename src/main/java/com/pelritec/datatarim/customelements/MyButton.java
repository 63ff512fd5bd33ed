/*
 * A Button that always draws its text with AppSessionHolder.font, applied by init at the end of
 * every constructor. A text_style of "bold" or "extra_bold" selects Typeface.BOLD, and any other
 * value gives the plain font.
 */
package com.pelritec.datatarim.customelements;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.Button;

import com.pelritec.datatarim.support.AppSessionHolder;

public class MyButton extends Button {
	
	String TAG = getClass().getName();
	
	String textStyle = "";

	public MyButton(Context context) {
		super(context);
		
		textStyle = "";
		init();
	}

	public MyButton(Context context, AttributeSet attrs) {
		super(context, attrs);
		
		// The same lookup runs once per attribute, so the result does not depend on i; with zero
		// attributes textStyle keeps its initial "".
		for (int i = 0; i < attrs.getAttributeCount(); i ++) {
			if (attrs.getAttributeValue("http://schemas.android.com/apk/res/com.pelritec.mudo", "text_style") != null) {
				textStyle = attrs.getAttributeValue("http://schemas.android.com/apk/res/com.pelritec.mudo", "text_style");
			} else {
				textStyle = "";
			}
		}
		
		init();
	}

	/**
	 * color is a resource id resolved through getResources(); txtStyle must not be null because
	 * init calls equals on it.
	 */
	public MyButton(Context context, String txtStyle, int color) {
		super(context);
		textStyle = txtStyle;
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
