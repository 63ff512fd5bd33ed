/*
 * Gives the pager exactly one page, the view passed in. instantiateItem adds that view to the
 * container and returns it as the page key, and destroyItem removes it again.
 */
package com.pelritec.datatarim.adapters;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.HashMap;

/**
 * Pager adapter showing the one view it is given as its only page.
 */
public class MyPagerAdapter extends PagerAdapter {

	private Context context;
	private HashMap<String, Object> map;
	private View myView;

	public MyPagerAdapter(Context context, HashMap<String, Object> map, View myView) {
		this.context = context;
		this.map = map;
		this.myView = myView;
	}

	@Override
	public int getCount() {
		return 1;
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		// The page key is the view itself, so an identity check matches the object that
		// instantiateItem returned.
		return view == object;
	}

	@Override
	public Object instantiateItem(View container, int position) {
		((ViewGroup) container).addView(myView);
		return myView;
	}

	@Override
	public void destroyItem(View container, int position, Object object) {
		((ViewGroup) container).removeView((View) object);
	}
}
