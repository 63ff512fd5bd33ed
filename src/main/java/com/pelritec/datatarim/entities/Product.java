/*
 * Entity built from a JSON object; its constructor reads no values.
 */
package com.pelritec.datatarim.entities;

import org.json.JSONException;
import org.json.JSONObject;

public class Product {

	public Product(JSONObject jo) throws JSONException {

	}
}
