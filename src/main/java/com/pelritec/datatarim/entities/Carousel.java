/*
 * Holds no fields; both constructors, including the JSONObject one, do nothing.
 */
package com.pelritec.datatarim.entities;

import org.json.JSONException;
import org.json.JSONObject;

public class Carousel {

    public Carousel(JSONObject jo) throws JSONException {

    }
    public Carousel() {

    }
}
