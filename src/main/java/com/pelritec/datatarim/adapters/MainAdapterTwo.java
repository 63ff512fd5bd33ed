package com.pelritec.datatarim.adapters;

import android.content.Context;

import com.pelritec.datatarim.R;

/**
 * Single-row adapter showing the main_adapter_two layout.
 */
public class MainAdapterTwo extends FixedRowAdapter
{
	public MainAdapterTwo(Context context)
	{
		super(context, R.layout.main_adapter_two);
	}
}
