/*
 * Shows one row per Notification from the list passed in through the caller's parameter map, with
 * each entry's header and date in the notification_header layout. getView reuses a row the list
 * hands back and inflates a new one only when none is given.
 */
package com.pelritec.datatarim.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.pelritec.datatarim.R;
import com.pelritec.datatarim.entities.Notification;

import java.util.ArrayList;
import java.util.HashMap;

public class NotificationHeaderAdapter extends BaseAdapter  implements ListAdapter 
{
	private HashMap<String, Object> map = new HashMap<String, Object>();
	private ArrayList<Notification> notificationList = new ArrayList<Notification>();
	private Context context;
	private SeparatedListAdapter separatedListAdapter;
	private NotificationAdapter notificationListAdapter;
	private String sessionId;
	private String deviceId;
	private String rootUrl;
	/**
	 * All collaborators come out of the caller's map by fixed keys. The "notificationList" entry
	 * must be an ArrayList of Notification, because the cast is unchecked and getCount and getView
	 * read it directly.
	 */
	public NotificationHeaderAdapter(Context context, HashMap<String, Object> map)
	{
		this.context = context;
		this.map = map;
		this.sessionId = (String) map.get("session_id");
		this.deviceId = (String) map.get("device_id");
		this.rootUrl = (String) this.map.get("rootUrl");
		this.separatedListAdapter = (SeparatedListAdapter) this.map.get("adapter");
		this.notificationListAdapter = (NotificationAdapter) this.map.get("notificationListAdapter");
		this.notificationList = (ArrayList<Notification>) this.map.get("notificationList");
	}
	
	
	public int getCount()
	{ 
		
		// The row count is the list's size, so every position getView receives is a valid index
		// into notificationList.
		return notificationList.size();
	}
	
	public Object getItem(int arg0)
	{
		return null;
	}
	
	public long getItemId(int arg0)
	{
		return 0;
	}
	
	public View getView(final int position, View convertView, ViewGroup arg2)
	{
		View row = convertView;
        if(row == null)
        {
            LayoutInflater inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            row = inflater.inflate(R.layout.notification_header, null);
        }
        
          // Both text views are looked up and set again on every call, so a recycled row never
          // keeps an earlier notification's text.
          TextView alarmTv = (TextView)row.findViewById(R.id.notificationheader_list_tv1);
          TextView dateTv = (TextView)row.findViewById(R.id.notificationheader_list_tv2);

          alarmTv.setText(notificationList.get(position).getHeader());
          dateTv.setText(notificationList.get(position).getDate());

        return row;
	}
	
	

}
