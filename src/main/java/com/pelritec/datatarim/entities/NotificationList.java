/*
 * Turns the "data" array of a JSON object into Notification objects, one per element in array
 * order. If "data" is absent, or the no-argument constructor is used, the list is simply empty.
 */
package com.pelritec.datatarim.entities;

import com.pelritec.datatarim.support.Utils;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class NotificationList {
    private ArrayList<Notification> notificationArray = new ArrayList<>();

    public NotificationList() {
    }

    public NotificationList(JSONObject data_object) throws JSONException {
        if(Utils.existAttribute(data_object , "data")) {
            for (int i = 0; i < data_object.getJSONArray("data").length(); i++) {
                Notification notification = new Notification(data_object.getJSONArray("data").getJSONObject(i));
                notificationArray.add(notification);
            }
        }
    }

    /**
     * Returns the live list, not a copy.
     */
    public ArrayList<Notification> getNotificationArray() {
        return notificationArray;
    }

    public void setNotificationArray(ArrayList<Notification> notificationArray) {
        this.notificationArray = notificationArray;
    }
}
