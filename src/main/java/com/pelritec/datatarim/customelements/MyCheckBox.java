/*
 * A CheckBox whose text always uses AppSessionHolder.font; only a text_style of "bold" adds
 * Typeface.BOLD, so "extra_bold" yields the plain font here.
 */
package com.pelritec.datatarim.customelements;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.CheckBox;

import com.pelritec.datatarim.support.AppSessionHolder;

public class MyCheckBox extends CheckBox {

	String TAG = getClass().getName();
	
	String textStyle = "";

	public MyCheckBox(Context context) {
		super(context);
		
		// The field initializer has already set textStyle to "", so init applies the plain font.
		init();
	}

	public MyCheckBox(Context context, AttributeSet attrs) {
		super(context, attrs);
		
		// Repeats one lookup per attribute, so only whether text_style exists matters; zero
		// attributes leave the initial "".
		for (int i = 0; i < attrs.getAttributeCount(); i ++) {
			if (attrs.getAttributeValue("http://schemas.android.com/apk/res/com.pelritec.mudo", "text_style") != null) {
				textStyle = attrs.getAttributeValue("http://schemas.android.com/apk/res/com.pelritec.mudo", "text_style");
			} else {
				textStyle = "";
			}
		}
		
		init();
	}
	
	private void init() {
		if (textStyle.equals("bold")) {
			setTypeface(AppSessionHolder.font, Typeface.BOLD);
		} else {
			setTypeface(AppSessionHolder.font);
		}
	}
	



}
