package com.pelritec.datatarim.entities;

import com.pelritec.datatarim.support.Utils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One phase or sub phase, from an entry of the "phaseList" array.
 */
public class Phases {

	private String id = "";
	private String name = "--";

	public Phases(JSONObject jo) throws JSONException {
		id = Utils.existAttribute(jo, "id") ? Utils.filterString(jo, "id") : "";
		name = Utils.existAttribute(jo, "name") ? Utils.filterString(jo, "name") : "--";
	}

	public String getId() {
		return id;
	}

	public String getName() {
		return name;
	}
}
