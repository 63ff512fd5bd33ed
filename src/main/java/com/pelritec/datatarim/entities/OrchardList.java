/*
 * Wraps the data array of a JSON object as a list of Orchard objects, one per element in order.
 * The list is left empty when data is missing.
 */
package com.pelritec.datatarim.entities;

import static com.pelritec.datatarim.support.Utils.existAttribute;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class OrchardList {

    private ArrayList<Orchard> orchardArray = new ArrayList<Orchard>();


    public OrchardList() {

    }


    /**
     * A JSONException from getJSONArray, getJSONObject or the Orchard constructor stops
     * construction, and no partial list survives.
     */
    public OrchardList(JSONObject jsonObject) throws JSONException {

        if ( existAttribute(jsonObject,"data") ) {
            for( int i = 0 ; i < jsonObject.getJSONArray("data").length() ; i++ ) {
                Orchard orchard = new Orchard(jsonObject.getJSONArray("data").getJSONObject(i));
                orchardArray.add(orchard);
            }
        }

    }


    /**
     * Shares the stored list with callers. The setter swaps it.
     */
    public ArrayList<Orchard> getOrchardArray() {
        return orchardArray;
    }

    public void setOrchardArray(ArrayList<Orchard> orchardArray) {
        this.orchardArray = orchardArray;
    }

}
