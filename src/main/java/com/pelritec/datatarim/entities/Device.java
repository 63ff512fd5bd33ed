/*
 * Holds one device's identity, latest readings, position, battery values and a list of
 * DeviceAverage entries, built from a JSONObject or left empty for the setters. When their keys
 * are missing, identity, position and battery fields default to "", while the four reading fields
 * default to "--", so the two kinds of absence stay distinguishable. Each DeviceAverage is parsed
 * by its own JSON constructor, and a JSONException from any nested entry aborts the whole Device.
 */
package com.pelritec.datatarim.entities;

import com.pelritec.datatarim.support.Utils;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class Device {

    private String id;
    private String type;
    private String sensorType;
    private String deviceId;
    private String title;
    private String soilHumidity;
    /**
     * Starts as an empty list, so a device without averages still returns a non-null list. The
     * getter hands out this same list rather than a copy, so changes made through it alter the
     * device.
     */
    private ArrayList<DeviceAverage> deviceAverageArray = new ArrayList<DeviceAverage>();
    private String humidity;
    private String temperature;
    private String soilTemperature;
    private String lat;
    private String lon;
    private String batteryStatus;
    private String batteryValue;

    /**
     * Leaves all string fields null and the average list empty.
     */
    public Device() {

    }

    public Device(JSONObject jo) throws JSONException {
        id = (Utils.existAttribute(jo, "id") ? jo.getString("id") : "");
        type = (Utils.existAttribute(jo, "type") ? jo.getString("type") : "");
        sensorType = (Utils.existAttribute(jo, "sensorType") ? jo.getString("sensorType") : "");
        deviceId = (Utils.existAttribute(jo, "deviceId") ? jo.getString("deviceId") : "");
        title = (Utils.existAttribute(jo, "title") ? jo.getString("title") : "");
        // Readings fall back to "--" rather than "", matching the placeholder used by
        // DeviceAverage and Average.
        soilHumidity = (Utils.existAttribute(jo, "soilHumidity") ? jo.getString("soilHumidity") : "--");

        // Each element must be a JSON object or getJSONObject throws; entries are appended in
        // array order, so index j in the JSON array is index j in the list.
        if (Utils.existAttribute(jo, "deviceAverageArray")) {
            for (int j = 0; j < jo.getJSONArray("deviceAverageArray").length(); j++) {
                JSONObject jo1 = jo.getJSONArray("deviceAverageArray").getJSONObject(j);
                DeviceAverage deviceAverage = new DeviceAverage(jo1);
                deviceAverageArray.add(deviceAverage);
            }
        }

        humidity = (Utils.existAttribute(jo, "humidity") ? jo.getString("humidity") : "--");
        temperature = (Utils.existAttribute(jo, "temperature") ? jo.getString("temperature") : "--");
        soilTemperature = (Utils.existAttribute(jo, "soilTemperature") ? jo.getString("soilTemperature") : "--");
        // lat and lon are read as doubles and then turned into text with Double.toString, so 40
        // becomes "40.0" and 39.92 stays "39.92"; a non-numeric value throws JSONException.
        lat = (Utils.existAttribute(jo, "lat") ? Double.toString(jo.getDouble("lat")) : "");
        lon = (Utils.existAttribute(jo, "lon") ? Double.toString(jo.getDouble("lon")) : "");
        batteryStatus = (Utils.existAttribute(jo, "batteryStatus") ? jo.getString("batteryStatus") : "");
        batteryValue = (Utils.existAttribute(jo, "batteryValue") ? jo.getString("batteryValue") : "");
    }

    public String getSoilTemperature() {
        return soilTemperature;
    }

    public void setSoilTemperature(String soilTemperature) {
        this.soilTemperature = soilTemperature;
    }

    public String getLat() {
        return lat;
    }

    public void setLat(String lat) {
        this.lat = lat;
    }

    public String getLon() {
        return lon;
    }

    public void setLon(String lon) {
        this.lon = lon;
    }

    public String getBatteryStatus() {
        return batteryStatus;
    }

    public void setBatteryStatus(String batteryStatus) {
        this.batteryStatus = batteryStatus;
    }

    public String getBatteryValue() {
        return batteryValue;
    }

    public void setBatteryValue(String batteryValue) {
        this.batteryValue = batteryValue;
    }

    public String getHumidity() {
        return humidity;
    }

    public void setHumidity(String humidity) {
        this.humidity = humidity;
    }

    public String getTemperature() {
        return temperature;
    }

    public void setTemperature(String temperature) {
        this.temperature = temperature;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getSensorType() {
        return sensorType;
    }

    public void setSensorType(String sensorType) {
        this.sensorType = sensorType;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getSoilHumidity() {
        return soilHumidity;
    }

    public void setSoilHumidity(String soilHumidity) {
        this.soilHumidity = soilHumidity;
    }

    public ArrayList<DeviceAverage> getDeviceAverageArray() {
        return deviceAverageArray;
    }

    /**
     * Replaces the list reference rather than copying its entries; passing null makes the getter
     * return null.
     */
    public void setDeviceAverageArray(ArrayList<DeviceAverage> deviceAverageArray) {
        this.deviceAverageArray = deviceAverageArray;
    }
}
