package com.pelritec.datatarim.entities;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One entry of the air report's "data" array. No values are read from it yet. It is serializable
 * because OrchardAir, which holds it through OrchardAirDataList, is put into a Bundle.
 */
public class OrchardAirData implements Serializable {

	private static final long serialVersionUID = 1L;

	public OrchardAirData(JSONObject jo) throws JSONException {

	}
}
