/*
 * Serializable list of OrchardSubPhase objects built from the data array of a JSON object, one per
 * element in array order. A missing data key leaves the list empty.
 */
package com.pelritec.datatarim.entities;

import static com.pelritec.datatarim.support.Utils.existAttribute;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class OrchardSubPhaseList implements Serializable {

    /**
     * Serializing this list succeeds only when every OrchardSubPhase it holds is itself
     * serializable.
     */
    private static final long serialVersionUID = 1L;

    private ArrayList<OrchardSubPhase> orchardSubPhaseArray = new ArrayList<>();


    public OrchardSubPhaseList() {

    }


    /**
     * A data value that is not an array, or an element that is not an object, raises JSONException
     * and aborts construction.
     */
    public OrchardSubPhaseList(JSONObject jsonObject) throws JSONException {

        if ( existAttribute(jsonObject,"data") ) {
            for( int i = 0 ; i < jsonObject.getJSONArray("data").length() ; i++ ) {
                OrchardSubPhase orchardSubPhase = new OrchardSubPhase(jsonObject.getJSONArray("data").getJSONObject(i));
                orchardSubPhaseArray.add(orchardSubPhase);
            }
        }

    }


    /**
     * Returns the live list, so changes made by callers show here. The setter replaces the
     * reference.
     */
    public ArrayList<OrchardSubPhase> getOrchardSubPhaseArray() {
        return orchardSubPhaseArray;
    }

    public void setOrchardSubPhaseArray(ArrayList<OrchardSubPhase> orchardSubPhaseArray) {
        this.orchardSubPhaseArray = orchardSubPhaseArray;
    }

}
