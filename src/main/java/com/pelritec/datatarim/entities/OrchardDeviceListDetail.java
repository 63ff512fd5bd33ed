/*
 * Collects per-day OrchardDeviceDetail readings from the days array of a JSON object, one entry
 * per element in order. An object without days, or with an empty days array, yields an empty list.
 */
package com.pelritec.datatarim.entities;

import static com.pelritec.datatarim.support.Utils.existAttribute;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class OrchardDeviceListDetail {

    private ArrayList<OrchardDeviceDetail> orchardDeviceDetailArray = new ArrayList<OrchardDeviceDetail>();


    public OrchardDeviceListDetail() {

    }


    /**
     * Throws JSONException if days is not an array or any element is not a JSON object. Exceptions
     * raised inside the OrchardDeviceDetail constructor propagate out of this one too.
     */
    public OrchardDeviceListDetail(JSONObject jsonObject) throws JSONException {

        if ( existAttribute(jsonObject,"days") ) {
            for( int i = 0 ; i < jsonObject.getJSONArray("days").length() ; i++ ) {
                OrchardDeviceDetail orchardDeviceDetail = new OrchardDeviceDetail(jsonObject.getJSONArray("days").getJSONObject(i));
                orchardDeviceDetailArray.add(orchardDeviceDetail);
            }
        }

    }


    /**
     * Returns the stored list rather than a copy. The setter replaces the reference.
     */
    public ArrayList<OrchardDeviceDetail> getOrchardDeviceDetailArray() {
        return orchardDeviceDetailArray;
    }

    public void setOrchardDeviceDetailArray(ArrayList<OrchardDeviceDetail> orchardDeviceDetailArray) {
        this.orchardDeviceDetailArray = orchardDeviceDetailArray;
    }

}
