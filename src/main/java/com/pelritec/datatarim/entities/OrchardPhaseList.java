/*
 * Serializable list of OrchardPhase objects built from the data array of a JSON object, one per
 * element in order. A missing data key leaves it empty.
 */
package com.pelritec.datatarim.entities;

import static com.pelritec.datatarim.support.Utils.existAttribute;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class OrchardPhaseList implements Serializable {

    /**
     * Java serialization of this list succeeds only when every OrchardPhase it holds is itself
     * serializable.
     */
    private static final long serialVersionUID = 1L;

    private ArrayList<OrchardPhase> orchardPhaseArray = new ArrayList<>();


    public OrchardPhaseList() {

    }


    /**
     * A data value that is not an array, or an element that is not an object, raises JSONException
     * and aborts construction.
     */
    public OrchardPhaseList(JSONObject jsonObject) throws JSONException {

        if ( existAttribute(jsonObject,"data") ) {
            for( int i = 0 ; i < jsonObject.getJSONArray("data").length() ; i++ ) {
                OrchardPhase orchardPhase = new OrchardPhase(jsonObject.getJSONArray("data").getJSONObject(i));
                orchardPhaseArray.add(orchardPhase);
            }
        }

    }


    /**
     * Returns the live list, not a copy. The setter replaces it.
     */
    public ArrayList<OrchardPhase> getOrchardPhaseArray() {
        return orchardPhaseArray;
    }

    public void setOrchardPhaseArray(ArrayList<OrchardPhase> orchardPhaseArray) {
        this.orchardPhaseArray = orchardPhaseArray;
    }

}
