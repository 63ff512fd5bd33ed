/*
 * An EditText whose text always uses AppSessionHolder.font, made bold with Typeface.BOLD only when
 * text_style is "bold". init sets the typeface once, so later changes to textStyle have no effect.
 */
package com.pelritec.datatarim.customelements;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.EditText;

import com.pelritec.datatarim.support.AppSessionHolder;

public class MyEditText extends EditText {
	
	String TAG = getClass().getName();
	
	String textStyle = ""; 

	public MyEditText(Context context) {
		super(context);

		// init reads the field initializer's "" here, so the assignment after it does not change
		// the typeface.
		init();
		textStyle = "";
	}

	public MyEditText(Context context, AttributeSet attrs) {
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
	
	public MyEditText(Context context, String txtStyle, int color){
		super(context);
		textStyle = txtStyle;
		// color is a resource id, and txtStyle must be non-null for the equals call in init.
		setTextColor(getResources().getColor(color));
		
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
