/*
 * Shows a single logout row in a list; tapping it opens a confirmation dialog, and OK starts
 * LoginActivity and finishes the current Activity. Cancel only closes the dialog. The token, URL,
 * device id, preferences and parent adapter are read from the map into fields, but no request is
 * launched on this path and every task callback does nothing.
 */
package com.pelritec.datatarim.adapters;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListAdapter;
import android.widget.RelativeLayout;

import com.pelritec.datatarim.LoginActivity;
import com.pelritec.datatarim.R;
import com.pelritec.datatarim.support.Utils;
import com.pelritec.datatarim.tasks.AsyncTaskListener;

import java.util.HashMap;

public class LogoutAdapter extends BaseAdapter implements ListAdapter, AsyncTaskListener<String>
{
	private enum Types
	{
		LOGOUT,
	}
	
	private RelativeLayout relativeLayout;
	private Context context;
	private SharedPreferences mPrefs;
	private HashMap<String, Object> map;
	private String token;
	private String rootUrl;
	private String deviceId;
	private SeparatedListAdapter separatedListAdapter;
	
	/**
	 * Keeps the map and pulls its values by key; the casts fail if a key holds another type, and a
	 * missing key gives null.
	 */
	public LogoutAdapter(Context context, HashMap<String, Object> map)
	{
		this.context = context;
		this.map = map;
		this.rootUrl = (String) map.get("rootUrl");
		this.token = (String) map.get("token");
		this.deviceId = (String) map.get("device_id");
		this.mPrefs = (SharedPreferences) map.get("mPrefs");
		this.separatedListAdapter = (SeparatedListAdapter) map.get("separatedListAdapter");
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
	public View getView(int position, View convertView, final ViewGroup parent)
	{
		// A recycled row skips inflation and font setup; the click listener is still rebound each
		// time.
		View v = convertView;
		
		if (v == null)
		{
			LayoutInflater inflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			v = inflater.inflate(R.layout.logout_row, null);
			
			Utils.overrideFonts(this.context, v);
		}
		
		this.relativeLayout = (RelativeLayout) v.findViewById(R.id.logout_relativeLayout1_id);
		
		this.relativeLayout.setOnClickListener(new CustomClickListener(Types.LOGOUT));
		
		return v;
	}
	
	@Override
	public void onTaskComplete(Object result, int requestCode)
	{}
	
	@Override
	public void onTaskCompleteWithRespCode(Object result, int requestCode, int respCode)
	{}
	
	@Override
	public void onTaskFailed(Object result, int requestCode, int respCode, String responseMessage)
	{}
	
	@Override
	public void onTaskFailedByInternalError(Object result, int requestCode)
	{}
	
	@Override
	public void onTaskFailedByFatalError()
	{}
	
	private class CustomClickListener implements View.OnClickListener
	{
		private Types types;
		
		public CustomClickListener(Types types)
		{
			this.types = types;
		}
		
		@Override
		public void onClick(View v)
		{
			// LOGOUT is the only type, so every click on the row reaches this branch.
			if (this.types.equals(Types.LOGOUT))
			{
				AlertDialog.Builder builder = new AlertDialog.Builder(context);
				builder.setMessage(context.getResources().getString(R.string.confirm_logout));
				// The button texts and message come from resources, so they follow the current
				// locale.
				builder.setPositiveButton(context.getResources().getString(R.string.ok), new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which)
					{
						Intent intent = new Intent(context, LoginActivity.class);
						Bundle bundle = new Bundle();
						bundle.putString("Content", "Content");
						intent.putExtras(bundle);
						
						// fire the new intent with request code
						((Activity) context).startActivityForResult(intent, 10);
						((Activity) context).finish();
					}
				});
				// The dialog closes on its own after either button, so Cancel needs no action.
				builder.setNegativeButton(context.getResources().getString(R.string.cancel), new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which)
					{
						// Do nothing.
					}
				});
				builder.show();
			}
		}
	}
}
