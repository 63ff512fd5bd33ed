/*
 * Binds FixedRowAdapter to main_adapter_eleven; all of the row handling comes from the base class.
 */
package com.pelritec.datatarim.adapters;

import android.content.Context;

import com.pelritec.datatarim.R;

/**
 * Single-row adapter showing the main_adapter_eleven layout.
 */
public class MainAdapterEleven extends FixedRowAdapter
{
	public MainAdapterEleven(Context context)
	{
		super(context, R.layout.main_adapter_eleven);
	}
}
