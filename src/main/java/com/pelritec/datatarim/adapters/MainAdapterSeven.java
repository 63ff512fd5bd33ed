package com.pelritec.datatarim.adapters;

import android.content.Context;

import com.pelritec.datatarim.R;

/**
 * Single-row adapter showing the main_adapter_seven layout.
 */
public class MainAdapterSeven extends FixedRowAdapter
{
	public MainAdapterSeven(Context context)
	{
		super(context, R.layout.main_adapter_seven);
	}
}
