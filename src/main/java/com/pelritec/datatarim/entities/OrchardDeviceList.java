/*
 * Builds a list of OrchardDevice objects from the elements of a JSON object's data array, in array
 * order. Without a data key the list stays empty.
 */
package com.pelritec.datatarim.entities;

import static com.pelritec.datatarim.support.Utils.existAttribute;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class OrchardDeviceList {

    private ArrayList<OrchardDevice> orchardDeviceArray = new ArrayList<OrchardDevice>();


    public OrchardDeviceList() {

    }


    /**
     * A data value that is not an array, or an element that is not an object, raises JSONException
     * out of the constructor, and any devices already parsed are lost with it.
     */
    public OrchardDeviceList(JSONObject jsonObject) throws JSONException {

        if ( existAttribute(jsonObject,"data") ) {
            for( int i = 0 ; i < jsonObject.getJSONArray("data").length() ; i++ ) {
                OrchardDevice orchardDevice = new OrchardDevice(jsonObject.getJSONArray("data").getJSONObject(i));
                orchardDeviceArray.add(orchardDevice);
            }
        }

    }


    /**
     * The getter hands out the stored list itself. The setter replaces it outright, null included.
     */
    public ArrayList<OrchardDevice> getOrchardDeviceArray() {
        return orchardDeviceArray;
    }

    public void setOrchardDeviceArray(ArrayList<OrchardDevice> orchardDeviceArray) {
        this.orchardDeviceArray = orchardDeviceArray;
    }

}
