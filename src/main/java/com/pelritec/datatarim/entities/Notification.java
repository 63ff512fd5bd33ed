package com.pelritec.datatarim.entities;

import com.pelritec.datatarim.support.Utils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One notification, from an entry of the "data" array. A missing date becomes "" (not "--"),
 * because the list shows "--" for an empty date and cuts any other value as yyyy-MM-dd HH:mm:ss.
 */
public class Notification {

	private String id = "";
	private String header = "--";
	private String detail = "--";
	private String date = "";

	public Notification(JSONObject jo) throws JSONException {
		id = Utils.existAttribute(jo, "id") ? Utils.filterString(jo, "id") : "";
		header = Utils.existAttribute(jo, "header") ? Utils.filterString(jo, "header") : "--";
		detail = Utils.existAttribute(jo, "detail") ? Utils.filterString(jo, "detail") : "--";
		date = Utils.existAttribute(jo, "date") ? Utils.filterString(jo, "date") : "";
	}

	public String getId() {
		return id;
	}

	public String getHeader() {
		return header;
	}

	public String getDetail() {
		return detail;
	}

	public String getDate() {
		return date;
	}
}
