package com.pelritec.datatarim.entities;

import com.pelritec.datatarim.support.Utils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One notification e-mail address of the user. The address is the entry's "value", as sent with
 * type=email when it is added.
 */
public class Email {

	private String id = "";
	private String email = "";

	public Email(JSONObject jo) throws JSONException {
		id = Utils.existAttribute(jo, "id") ? Utils.filterString(jo, "id") : "";
		email = Utils.existAttribute(jo, "value") ? Utils.filterString(jo, "value") : "";
	}

	public String getId() {
		return id;
	}

	public String getEmail() {
		return email;
	}
}
