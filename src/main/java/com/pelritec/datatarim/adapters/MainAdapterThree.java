package com.pelritec.datatarim.adapters;

import android.content.Context;

import com.pelritec.datatarim.R;

/**
 * Single-row adapter showing the main_adapter_three layout.
 */
public class MainAdapterThree extends FixedRowAdapter
{
	public MainAdapterThree(Context context)
	{
		super(context, R.layout.main_adapter_three);
	}
}
