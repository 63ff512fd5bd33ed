package com.pelritec.datatarim.entities;

import com.pelritec.datatarim.support.Utils;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One stage type of an orchard, from an entry of the "data" array. It is kept in the saved
 * instance state, so it must stay serializable.
 */
public class OrchardPhase implements Serializable {

	private static final long serialVersionUID = 1L;

	private String id = "";
	private String title = "--";

	public OrchardPhase(JSONObject jo) throws JSONException {
		id = Utils.existAttribute(jo, "id") ? Utils.filterString(jo, "id") : "";
		title = Utils.existAttribute(jo, "title") ? Utils.filterString(jo, "title") : "--";
	}

	public String getId() {
		return id;
	}

	public String getTitle() {
		return title;
	}
}
