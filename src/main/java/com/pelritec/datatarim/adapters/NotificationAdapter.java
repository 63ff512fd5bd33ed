/*
 * Lists notifications parsed once from a JSON string in the constructor map, showing each one's
 * detail text and a reformatted date, or a single placeholder row when the list is empty. Clicking
 * a row asks for confirmation and sends a delete request through TaskHandler. The clicked position
 * is kept in deletedPosition until onTaskComplete removes that entry and redraws.
 */
package com.pelritec.datatarim.adapters;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.pelritec.datatarim.R;
import com.pelritec.datatarim.constants.TaskConst;
import com.pelritec.datatarim.entities.Notification;
import com.pelritec.datatarim.entities.NotificationList;
import com.pelritec.datatarim.support.Utils;
import com.pelritec.datatarim.tasks.AsyncTaskListener;
import com.pelritec.datatarim.tasks.TaskHandler;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

@SuppressWarnings("rawtypes")
public class NotificationAdapter extends BaseAdapter implements ListAdapter,
		AsyncTaskListener<String> {

	/**
	 * Context of this class
	 */
	private Context context;
	/**
	 * Required data for this class
	 */
	private HashMap<String, Object> map;
	
	/**
	 * Starts empty, so a parse failure in the constructor still leaves an empty list and the
	 * placeholder row.
	 */
	private ArrayList<Notification> notificationList = new ArrayList<Notification>();

	private TextView tv1, tv2;

	private TaskHandler taskHandler;

	private NotificationList notifications;

	private SharedPreferences mPrefs;

	private String deviceId;

	private String token, rootUrl;

	private RelativeLayout relativeLayout;

	/**
	 * Indexed by month number 1 to 12; the empty entry at 0 lets the parsed month index the array
	 * directly.
	 */
	private String[] monthStr = {"","Ocak","Şubat","Mart","Nisan","Mayıs","Haziran","Temmuz","Ağustos","Eylül","Ekim","Kasım","Aralık"};
	
	
	/**
	 * Reads "rootUrl", "token", "device_id", "mPrefs" and the "notifications" JSON string from the
	 * map; the credentials are reused in every delete request.
	 */
	public NotificationAdapter(Context context, HashMap<String, Object> map) {
		this.context = context;
		this.map = map;
		this.rootUrl = (String) this.map.get("rootUrl");
		this.token = (String) this.map.get("token");
		this.deviceId = (String) this.map.get("device_id");

		this.mPrefs = (SharedPreferences) this.map.get("mPrefs");

		try {
			this.notifications = new NotificationList(new JSONObject(
					(String) this.map.get("notifications")));
			this.notificationList = notifications.getNotificationArray();
		} catch (JSONException e) {
			// On malformed JSON the error is only printed, and notificationList keeps its empty
			// initial value.
			e.printStackTrace();
		}
	}

	@Override
	public int getCount() {
		// One placeholder row is shown when there are no notifications
		return notificationList.size() == 0 ? 1 : notificationList.size();
	}

	public void setNotificationList(ArrayList<Notification> arrayList){
		this.notificationList = arrayList;
	}
	
	@Override
	public Notification getItem(int position) {
		// getView calls this only when the list is non-empty, so position 0 of the placeholder row
		// never reaches it.
		return notificationList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	/**
	 * Position awaiting deletion, written in the confirm handler and read in onTaskComplete; one
	 * value is shared by all rows.
	 */
	private int deletedPosition = 0;
	
	@SuppressLint("ViewHolder")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View rowView = convertView;
		if (rowView == null) {
			LayoutInflater inflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			rowView = inflater.inflate(R.layout.notification_row, null);
			Utils.overrideFonts(context, rowView);
		}
		tv1 = (TextView) rowView.findViewById(R.id.notification_tv);
		tv2 = (TextView) rowView.findViewById(R.id.notification_date_tv);
		
		if(notificationList.size() != 0){
			tv1.setText(getItem(position).getDetail());
			
			// The date is cut at fixed offsets, so it must follow the "yyyy-MM-dd HH:mm:ss"
			// layout; with day field "05" and month field "04" the text is "5 " + monthStr[4] + "
			// " + year + " " + the time, and parseInt drops the day's leading zero.
			if(!getItem(position).getDate().equals("")){
				String year = getItem(position).getDate().substring(0, 4);
				String month = getItem(position).getDate().substring(5, 7);
				String day = getItem(position).getDate().substring(8, 10);
				String hour = getItem(position).getDate().substring(11, 19);
				
				
				tv2.setText(""+Integer.parseInt(day)+" "+monthStr[Integer.parseInt(month)]+" "+year+" "+hour);
			} else {
				tv2.setText("--");
			}
			
			relativeLayout = (RelativeLayout) rowView
					.findViewById(R.id.notification_list_rl1);
			relativeLayout.setOnClickListener(new CustomClickListener(getItem(
					position).getId(), position));
		} else {
			// With no notifications, the inflated row is replaced by a centred text view built
			// here, sized in pixels from a dimension resource and showing the empty-list message.
			TextView t = new TextView(context);
			t.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.getResources().getDimension(R.dimen.shpmn_10));
			t.setTextColor(context.getResources().getColor(R.color.beyaz));
			t.setGravity(Gravity.CENTER_HORIZONTAL);
			t.setPadding(5, 10, 5, 5);
			t.setText(context.getResources().getString(R.string.ntf_empty));
			
			rowView = t;
		}
		
		return rowView;
	}

	/**
	 * Click listener that asks for confirmation and deletes the notification
	 * 
	 */
	private class CustomClickListener implements View.OnClickListener {
		private String id;
		private int position;

		public CustomClickListener(String notification_id, int position) {
			this.id = notification_id;
			this.position = position;
		}

		@Override
		public void onClick(View v) {
			AlertDialog.Builder alert = new AlertDialog.Builder(context);
			alert.setMessage(context.getResources().getString(R.string.sure_delete));
			alert.setPositiveButton(context.getResources().getString(R.string.ok),
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog,
								int whichButton) {
							// Recorded only on confirm, so cancelling leaves any earlier value in
							// place.
							deletedPosition = position;
							HashMap<String, Object> data = new HashMap<String, Object>();
							data.put("token", token);
							data.put("mPrefs", mPrefs);
							data.put("id", id);
							data.put("device_id", deviceId);
							// The request carries the notification id plus the stored token,
							// preferences and device id.
							launchTask(TaskConst.NOTIFICATION_DELETE, data, rootUrl);
						}
					});
			alert.setNegativeButton(context.getResources().getString(R.string.cancel),
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog,
								int whichButton) {
							dialog.cancel();
						}
					});
			alert.show();
		}
	}

	public void launchTask(int requestCode, HashMap<String, Object> requiredData, String rootUrl) {
		// Delete requests always show the loader.
		taskHandler = new TaskHandler(context, this, requestCode, requiredData, rootUrl, true);
		taskHandler.execute();
	}

	@Override
	public void onTaskComplete(Object result, int requestCode) {
		switch (requestCode) {
		case TaskConst.NOTIFICATION_DELETE:// Delete Notification by id
			// Removes the entry at deletedPosition, the row last confirmed; later rows move up on
			// redraw, and removing the final entry brings back the placeholder row.
			notificationList.remove(deletedPosition);
			setNotificationList(notificationList);
			notifyDataSetChanged();
			break;
		}
	}

	@Override
	public void onTaskFailed(Object result, int requestCode,
			int responseCode, String responseMessage) {
		// A failed delete only shows a toast, and the row stays in the list.
		Toast.makeText(context,
				"ResponseMessage : " + responseCode + " - " + responseMessage,
				Toast.LENGTH_SHORT).show();
	}

	@Override
	public void onTaskCompleteWithRespCode(Object result, int requestCode, int respCode) {
	}

	@Override
	public void onTaskFailedByInternalError(Object result, int requestCode) {
	}

	@Override
	public void onTaskFailedByFatalError() {

	}
}
