/*
 * Holds five values, a title and four average readings, filled from a JSONObject or left empty and
 * then set field by field. Each key is read with getString only when Utils.existAttribute reports
 * it; otherwise the field gets the "--" placeholder, so an object parsed from JSON never holds
 * null.
 */
package com.pelritec.datatarim.entities;

import com.pelritec.datatarim.support.Utils;

import org.json.JSONException;
import org.json.JSONObject;

public class Average {

     private String averageSoilHumidity;
    private String title;
    private String averageHumidity;
    private String averageTemperature;
    private String averageSoilTemperature;

    public Average(JSONObject jo) throws JSONException {

        // getString may throw JSONException, which propagates out of the constructor, so no partly
        // filled object is returned.
        averageSoilHumidity = (Utils.existAttribute(jo, "averageSoilHumidity") ? jo.getString("averageSoilHumidity") : "--");
        title = (Utils.existAttribute(jo, "title") ? jo.getString("title") : "--");
        averageHumidity = (Utils.existAttribute(jo, "averageHumidity") ? jo.getString("averageHumidity") : "--");

        averageTemperature = (Utils.existAttribute(jo, "averageTemperature") ? jo.getString("averageTemperature") : "--");
        averageSoilTemperature = (Utils.existAttribute(jo, "averageSoilTemperature") ? jo.getString("averageSoilTemperature") : "--");
    }
    /**
     * Leaves every field null until its setter is called, unlike the "--" defaults of the JSON
     * constructor.
     */
    public Average() {

    }

    public String getAverageSoilHumidity() {
        return averageSoilHumidity;
    }

    public void setAverageSoilHumidity(String averageSoilHumidity) {
        this.averageSoilHumidity = averageSoilHumidity;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getAverageHumidity() {
        return averageHumidity;
    }

    public void setAverageHumidity(String averageHumidity) {
        this.averageHumidity = averageHumidity;
    }

    public String getAverageTemperature() {
        return averageTemperature;
    }

    public void setAverageTemperature(String averageTemperature) {
        this.averageTemperature = averageTemperature;
    }

    public String getAverageSoilTemperature() {
        return averageSoilTemperature;
    }

    public void setAverageSoilTemperature(String averageSoilTemperature) {
        this.averageSoilTemperature = averageSoilTemperature;
    }
}
