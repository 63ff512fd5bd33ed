/*
 * Holds one averaged entry of a device, a title plus four average readings, as parsed by Device
 * for each element of its deviceAverageArray. Each key is read with getString only when
 * Utils.existAttribute reports it; otherwise the field gets "--", so a parsed entry holds no null
 * fields.
 */
package com.pelritec.datatarim.entities;

import com.pelritec.datatarim.support.Utils;

import org.json.JSONException;
import org.json.JSONObject;

public class DeviceAverage {

     private String averageSoilHumidity;
    private String title;
    private String averageSoilTemperature;
    private String averageHumidity;
    private String averageTemperature;

    public DeviceAverage(JSONObject jo) throws JSONException {

        averageSoilHumidity = (Utils.existAttribute(jo, "averageSoilHumidity") ? jo.getString("averageSoilHumidity") : "--");
        // The title also defaults to "--", unlike Device, where a missing title becomes "".
        title = (Utils.existAttribute(jo, "title") ? jo.getString("title") : "--");
        averageSoilTemperature = (Utils.existAttribute(jo, "averageSoilTemperature") ? jo.getString("averageSoilTemperature") : "--");
        averageHumidity = (Utils.existAttribute(jo, "averageHumidity") ? jo.getString("averageHumidity") : "--");
        // A JSONException from any getString escapes this constructor and, through Device, also
        // fails the enclosing device.
        averageTemperature = (Utils.existAttribute(jo, "averageTemperature") ? jo.getString("averageTemperature") : "--");
    }
    /**
     * Leaves every field null until it is set, so code reading an entry built through setters must
     * handle null rather than "--".
     */
    public DeviceAverage() {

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

    public String getAverageSoilTemperature() {
        return averageSoilTemperature;
    }

    public void setAverageSoilTemperature(String averageSoilTemperature) {
        this.averageSoilTemperature = averageSoilTemperature;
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
}
