/*
 * Shows one row inflated from the layout id given to the constructor. The MainAdapter classes only
 * pick the layout. Nothing is bound into the row, so getItem is null and getItemId is 0.
 */
package com.pelritec.datatarim.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListAdapter;

import com.pelritec.datatarim.support.Utils;

/**
 * Single-row adapter showing a fixed layout, with no data bound into it.
 */
public class FixedRowAdapter extends BaseAdapter implements ListAdapter
{
	private Context context;
	private int layoutId;
	
	public FixedRowAdapter(Context context, int layoutId)
	{
		this.context = context;
		this.layoutId = layoutId;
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
		
		// Inflation and font setup happen only when the list offers no recycled view; a recycled
		// view is returned untouched, since the row never changes.
		if (v == null)
		{
			LayoutInflater inflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			// It is inflated without a parent, so the layout params of the layout's root are not
			// applied.
			v = inflater.inflate(this.layoutId, null);
			Utils.overrideFonts(this.context, v);
		}
		
		return v;
	}
}
