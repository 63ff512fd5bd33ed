/*
 * Turns a JSON object's days array into a list of OrchardClimate records, one per element in array
 * order. A missing days key or an empty array leaves the list empty.
 */
package com.pelritec.datatarim.entities;

import static com.pelritec.datatarim.support.Utils.existAttribute;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class OrchardClimateList {

    public ArrayList<OrchardClimate> orchardClimateArray = new ArrayList<OrchardClimate>();


    public OrchardClimateList() {

    }


    /**
     * Throws JSONException if days is not an array or an element is not an object, so this
     * constructor never returns a partly filled list.
     */
    public OrchardClimateList(JSONObject jsonObject) throws JSONException {

        if ( existAttribute(jsonObject,"days") ) {
            for( int i = 0 ; i < jsonObject.getJSONArray("days").length() ; i++ ) {
                OrchardClimate orchardClimate = new OrchardClimate(jsonObject.getJSONArray("days").getJSONObject(i));
                orchardClimateArray.add(orchardClimate);
            }
        }

    }


    /**
     * Returns the live list, so changes made by callers show here. The setter swaps the reference.
     */
    public ArrayList<OrchardClimate> getOrchardClimateArray() {
        return orchardClimateArray;
    }

    public void setOrchardClimateArray(ArrayList<OrchardClimate> orchardClimateArray) {
        this.orchardClimateArray = orchardClimateArray;
    }
}
