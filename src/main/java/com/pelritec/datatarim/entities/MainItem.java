/*
 * Builds one record from a JSON object: the constructor copies scalar readings and garden, product
 * and age labels into string fields, then turns the "averageArray" and "deviceArray" JSON arrays
 * into Average and Device objects. Each key is checked with Utils.existAttribute before it is
 * read, so an absent key leaves a placeholder instead of throwing. Missing display values become
 * "--" and missing ids become "". After construction the object is a plain holder whose getters
 * and setters read and replace fields directly, with no validation.
 */
package com.pelritec.datatarim.entities;

import com.pelritec.datatarim.support.Utils;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class MainItem {
    private String date;
    private String gardenSoilHumidity;
    private String gardenTemperature;
    private String gardenTemperatureShort;
    private String humidity;
    private String gardenSoilTemperature;
    private String gardenId;
    private String gardenTitle;
    private String productTypeId;
    private String productTypeTitle;
    private String productGroupId;
    private String productGroupTitle;
    private String age;
    private String wind;
    private String coldClassic;
    private String coldUtah;
    /**
     * Starts empty rather than null, so callers get an empty list when the JSON lacks
     * "averageArray". getAverageArray hands back this same list, so a caller that adds to it
     * changes this object.
     */
    private ArrayList<Average> averageArray = new ArrayList<>();
    private ArrayList<Device> deviceArray = new ArrayList<>();

    /**
     * Any JSONException from getString, getJSONArray or a nested Average or Device constructor
     * propagates out, so the caller gets no MainItem at all rather than a half-filled one.
     */
    public MainItem(JSONObject data_object) throws JSONException {
        // Placeholder rule used throughout: a payload without "gardenSoilHumidity" yields
        // getGardenSoilHumidity() returning "--".
        gardenSoilHumidity = Utils.existAttribute(data_object, "gardenSoilHumidity") ? data_object.getString("gardenSoilHumidity") : "--";
        gardenTemperature = Utils.existAttribute(data_object, "gardenTemperature") ? data_object.getString("gardenTemperature") : "--";
        gardenTemperatureShort = Utils.existAttribute(data_object, "gardenTemperatureShort") ? data_object.getString("gardenTemperatureShort") : "--";
        humidity = Utils.existAttribute(data_object, "humidity") ? data_object.getString("humidity") : "--";
        date = Utils.existAttribute(data_object, "date") ? data_object.getString("date") : "--";
        gardenSoilTemperature = Utils.existAttribute(data_object, "gardenSoilTemperature") ? data_object.getString("gardenSoilTemperature") : "--";

        // Elements are appended in array order, so averageArray.get(0) is built from element 0 of
        // the JSON array; an empty JSON array leaves the list empty.
        if (Utils.existAttribute(data_object, "averageArray")) {
            for (int i = 0; i < data_object.getJSONArray("averageArray").length(); i++) {
                Average average = new Average(data_object.getJSONArray("averageArray").getJSONObject(i));
                averageArray.add(average);
            }
        }
        // Same pattern as averageArray. Devices are parsed after averages, so a malformed average
        // element ends the constructor before any Device is built.
        if (Utils.existAttribute(data_object, "deviceArray")) {
            for (int i = 0; i < data_object.getJSONArray("deviceArray").length(); i++) {
                Device device = new Device(data_object.getJSONArray("deviceArray").getJSONObject(i));
                deviceArray.add(device);
            }
        }
        // Identifier fields default to "" rather than "--", so code testing for a missing id
        // should compare against the empty string.
        gardenId = Utils.existAttribute(data_object, "gardenId") ? data_object.getString("gardenId") : "";
        gardenTitle = Utils.existAttribute(data_object, "gardenTitle") ? data_object.getString("gardenTitle") : "--";
        productTypeId = Utils.existAttribute(data_object, "productTypeId") ? data_object.getString("productTypeId") : "";
        productTypeTitle = Utils.existAttribute(data_object, "productTypeTitle") ? data_object.getString("productTypeTitle") : "--";
        productGroupId = Utils.existAttribute(data_object, "productGroupId") ? data_object.getString("productGroupId") : "";
        // productGroupTitle is the one title defaulting to "" rather than "--", so a missing group
        // title yields an empty string.
        productGroupTitle = Utils.existAttribute(data_object, "productGroupTitle") ? data_object.getString("productGroupTitle") : "";
        age = Utils.existAttribute(data_object, "age") ? data_object.getString("age") : "--";
        wind = Utils.existAttribute(data_object, "wind") ? data_object.getString("wind") : "--";
        coldClassic = Utils.existAttribute(data_object, "coldClassic") ? data_object.getString("coldClassic") : "--";
        coldUtah = Utils.existAttribute(data_object, "coldUtah") ? data_object.getString("coldUtah") : "--";
    }

    public String getProductGroupId() {
        return productGroupId;
    }

    public void setProductGroupId(String productGroupId) {
        this.productGroupId = productGroupId;
    }

    public String getProductGroupTitle() {
        return productGroupTitle;
    }

    public void setProductGroupTitle(String productGroupTitle) {
        this.productGroupTitle = productGroupTitle;
    }

    public String getColdClassic() {
        return coldClassic;
    }

    public void setColdClassic(String coldClassic) {
        this.coldClassic = coldClassic;
    }

    public String getColdUtah() {
        return coldUtah;
    }

    public void setColdUtah(String coldUtah) {
        this.coldUtah = coldUtah;
    }

    public String getWind() {
        return wind;
    }

    public void setWind(String wind) {
        this.wind = wind;
    }

    public String getGardenSoilHumidity() {
        return gardenSoilHumidity;
    }

    public void setGardenSoilHumidity(String gardenSoilHumidity) {
        this.gardenSoilHumidity = gardenSoilHumidity;
    }

    public String getGardenTemperature() {
        return gardenTemperature;
    }

    public void setGardenTemperature(String gardenTemperature) {
        this.gardenTemperature = gardenTemperature;
    }

    public String getGardenTemperatureShort() {
        return gardenTemperatureShort;
    }

    public void setGardenTemperatureShort(String gardenTemperatureShort) {
        this.gardenTemperatureShort = gardenTemperatureShort;
    }

    public String getHumidity() {
        return humidity;
    }

    public void setHumidity(String humidity) {
        this.humidity = humidity;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getGardenSoilTemperature() {
        return gardenSoilTemperature;
    }

    public void setGardenSoilTemperature(String gardenSoilTemperature) {
        this.gardenSoilTemperature = gardenSoilTemperature;
    }

    public ArrayList<Average> getAverageArray() {
        return averageArray;
    }

    /**
     * Replaces the list reference outright: the list parsed by the constructor is dropped, and
     * null is accepted, after which getAverageArray returns null.
     */
    public void setAverageArray(ArrayList<Average> averageArray) {
        this.averageArray = averageArray;
    }

    public ArrayList<Device> getDeviceArray() {
        return deviceArray;
    }

    /**
     * Same as setAverageArray: it swaps the reference, and null is passed through to
     * getDeviceArray.
     */
    public void setDeviceArray(ArrayList<Device> deviceArray) {
        this.deviceArray = deviceArray;
    }

    public String getGardenId() {
        return gardenId;
    }

    public void setGardenId(String gardenId) {
        this.gardenId = gardenId;
    }

    public String getGardenTitle() {
        return gardenTitle;
    }

    public void setGardenTitle(String gardenTitle) {
        this.gardenTitle = gardenTitle;
    }

    public String getProductTypeId() {
        return productTypeId;
    }

    public void setProductTypeId(String productTypeId) {
        this.productTypeId = productTypeId;
    }

    public String getProductTypeTitle() {
        return productTypeTitle;
    }

    public void setProductTypeTitle(String productTypeTitle) {
        this.productTypeTitle = productTypeTitle;
    }

    public String getAge() {
        return age;
    }

    public void setAge(String age) {
        this.age = age;
    }
}
