package com.pelritec.datatarim.adapters;

import android.content.Context;

import com.pelritec.datatarim.R;

/**
 * Single-row adapter showing the main_adapter_nine layout.
 */
public class MainAdapterNine extends FixedRowAdapter
{
	public MainAdapterNine(Context context)
	{
		super(context, R.layout.main_adapter_nine);
	}
}
