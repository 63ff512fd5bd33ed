/*
 * Turns the "chillings" array of a JSON object into OrchardChilling entries in array order. A
 * missing "chillings" key, or the no-argument constructor, leaves an empty list. A malformed
 * element throws JSONException out of the constructor, so no partial list is returned.
 */
package com.pelritec.datatarim.entities;

import com.pelritec.datatarim.support.Utils;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class OrchardChillingList {
    public ArrayList<OrchardChilling> orchardChillingArray = new ArrayList<OrchardChilling>();

    public OrchardChillingList() {
    }

    public OrchardChillingList(JSONObject data_object) throws JSONException {
        if(Utils.existAttribute(data_object , "chillings")) {
            for(int i = 0; i < data_object.getJSONArray("chillings").length(); i++) {
                OrchardChilling orchardChilling = new OrchardChilling(data_object.getJSONArray("chillings").getJSONObject(i));
                orchardChillingArray.add(orchardChilling);
            }
        }
    }

    /**
     * Same instance as the public field, not a copy.
     */
    public ArrayList<OrchardChilling> getOrchardChillingArray() {
        return orchardChillingArray;
    }

    public void setOrchardChillingArray(ArrayList<OrchardChilling> orchardChillingArray) {
        this.orchardChillingArray = orchardChillingArray;
    }

}
