/*
 * Turns one activity JSON record into styled text for display: it reads the record's fields and
 * renders its creation time as a relative age through DateManager, then returns the Html-parsed
 * markup.
 */
package com.pelritec.datatarim.support;

import android.content.Context;
import android.text.Html;
import android.text.Spanned;

import com.pelritec.datatarim.constants.AppConst;

import org.json.JSONException;
import org.json.JSONObject;

public class ActivityParser {
	Context context;
	AppConst.ActivityType activityType;
	String locale;
	DateManager dateManager;
	public ActivityParser(Context context,AppConst.ActivityType activityType,String locale,DateManager dateManager){
		this.activityType = activityType;
		this.context = context;
		this.locale = locale;
		this.dateManager = dateManager;
	}

	/**
	 * Every key read here must exist in the record, because JSONObject.getString throws
	 * JSONException for a missing key. The returned markup holds a line break plus the relative
	 * age in a fixed color.
	 */
	public Spanned parseActivity(JSONObject activity) throws JSONException {
		StringBuilder builder = new StringBuilder();
		String msg1 = activity.getString("msg1");
		msg1 = "<font color=\"#000000\">" + msg1 + "</font>";
		String msg2 = activity.getString("msg2");
		msg2 = "<font color=\"#000000\">" + msg2 + "</font>";
		String name = activity.getString("name");
		if (activityType == com.pelritec.datatarim.constants.AppConst.ActivityType.Public) {
			name = "<b>" + name + "</b>";
		 }
		String TXT_LEVEL = activity.getString("type");
		String TXT_POINT = activity.getString("point");
		String TXT_FRIEND_COUNT = activity.getString("numFriend");
		String TXT_CR_DATE = activity.getString("crDate");
		TXT_CR_DATE = dateManager.getActivityRemainingDay(context, TXT_CR_DATE);
		builder.append("<br><font color=\"#CD4B0F\">" + TXT_CR_DATE + "</font> ");
		return Html.fromHtml(builder.toString());

	}

}
