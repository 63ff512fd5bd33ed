package com.pelritec.datatarim.entities;

import com.pelritec.datatarim.support.Utils;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One orchard of the user, from an entry of the orchard list's "data" array. A missing id becomes
 * "", a missing title "--".
 */
public class Orchard implements Serializable {

	private static final long serialVersionUID = 1L;

	private String id = "";
	private String title = "--";

	public Orchard(JSONObject jo) throws JSONException {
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
