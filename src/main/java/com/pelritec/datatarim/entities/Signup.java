package com.pelritec.datatarim.entities;

import com.pelritec.datatarim.support.Utils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The answer to a sign-up. A missing "token" becomes "".
 */
public class Signup {

	private String token = "";

	public Signup(JSONObject jo) throws JSONException {
		token = Utils.existAttribute(jo, "token") ? Utils.filterString(jo, "token") : "";
	}

	public String getToken() {
		return token;
	}
}
