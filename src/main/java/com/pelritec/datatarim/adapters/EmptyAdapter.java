/*
 * Supplies a single blank row of at least 10 dp. It has no data, so getItem returns null and
 * getItemId returns 0.
 */
package com.pelritec.datatarim.adapters;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListAdapter;

/**
 * Single-row adapter holding a blank spacer between the sections of a list.
 */
public class EmptyAdapter extends BaseAdapter implements ListAdapter
{
	private Context context;
	
	public EmptyAdapter(Context context)
	{
		this.context = context;
	}
	
	@Override
	public int getCount()
	{
		return 1;
	}
	
	@Override
	public Object getItem(int position)
	{
		return null;
	}
	
	@Override
	public long getItemId(int position)
	{
		return 0;
	}
	
	@Override
	public View getView(final int position, View convertView, final ViewGroup parent)
	{
		View v = convertView;
		
		if (v == null)
		{
			v = new View(this.context);
			// Converts 10 dp to pixels, and the int cast truncates: density 2.0 gives 20 px, and
			// density 1.33 gives 13.3, cut to 13.
			v.setMinimumHeight((int) (10 * this.context.getResources().getDisplayMetrics().density));
		}
		
		return v;
	}
}
