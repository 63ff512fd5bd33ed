/*
 * Wraps the optional "data" array of a JSON object as OrchardAirData entries, one per element in
 * array order. Without "data", or through the no-argument constructor, the list is empty. It is
 * Serializable, as is OrchardAir, which holds one in a field.
 */
package com.pelritec.datatarim.entities;

import com.pelritec.datatarim.support.Utils;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class OrchardAirDataList implements Serializable {

    private static final long serialVersionUID = 1L;

    public ArrayList<OrchardAirData> orchardAirDataArray = new ArrayList<OrchardAirData>();

    public OrchardAirDataList() {
    }

    public OrchardAirDataList(JSONObject data_object) throws JSONException {
        if(Utils.existAttribute(data_object, "data")) {
            for(int i = 0; i < data_object.getJSONArray("data").length(); i++) {
                OrchardAirData orchardAirData = new OrchardAirData(data_object.getJSONArray("data").getJSONObject(i));
                orchardAirDataArray.add(orchardAirData);
            }
        }
    }

    /**
     * Returns the same list instance as the public field.
     */
    public ArrayList<OrchardAirData> getOrchardAirDataArray() {
        return orchardAirDataArray;
    }

    public void setOrchardAirDataArray(ArrayList<OrchardAirData> orchardAirDataArray) {
        this.orchardAirDataArray = orchardAirDataArray;
    }
}
