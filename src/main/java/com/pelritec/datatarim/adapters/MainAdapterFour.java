package com.pelritec.datatarim.adapters;

import android.content.Context;

import com.pelritec.datatarim.R;

/**
 * Single-row adapter showing the main_adapter_four layout.
 */
public class MainAdapterFour extends FixedRowAdapter
{
	public MainAdapterFour(Context context)
	{
		super(context, R.layout.main_adapter_four);
	}
}
