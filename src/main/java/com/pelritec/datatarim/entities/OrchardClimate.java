/*
 * Holds one climate record as display-ready strings parsed from a JSON object: air and soil
 * temperature and humidity, each as min, max and average. The JSON constructor first reads the
 * top-level type and date strings. It then reads four nested objects (airTemperature, airHumidity,
 * soilTemperature, soilHumidity) and passes each one's min, max and avg keys through filterDouble.
 * Any reading whose group or key is absent keeps the placeholder "--". OrchardClimateList builds
 * one of these for each element of its days array.
 */
package com.pelritec.datatarim.entities;

import static com.pelritec.datatarim.support.Utils.existAttribute;
import static com.pelritec.datatarim.support.Utils.filterDouble;
import static com.pelritec.datatarim.support.Utils.filterString;

import org.json.JSONException;
import org.json.JSONObject;

public class OrchardClimate {

    /**
     * Empty when the JSON has no type key. Unlike the reading fields, type and date never use the
     * "--" placeholder.
     */
    public String type = "";
    public String date = "";
    /**
     * Stays "--" when the airTemperature group or its min key is absent. Each of the twelve
     * reading fields follows the same rule for its own group and key.
     */
    public String airTemperatureMin = "--";
    public String airTemperatureMax = "--";
    public String airTemperatureAvg = "--";
    public String airHumidityMin = "--";
    public String airHumidityMax = "--";
    public String airHumidityAvg = "--";
    public String soilTemperatureMin = "--";
    public String soilTemperatureMax = "--";
    public String soilTemperatureAvg = "--";
    public String soilHumidityMin = "--";
    public String soilHumidityMax = "--";
    public String soilHumidityAvg = "--";

    /**
     * Settings handed to filterDouble before each reading. After the JSON constructor they hold
     * whatever the last parsed group set: 0 and "double" whenever a soilHumidity group is present,
     * or 0 and "" when no group is present.
     */
    public int decimalPlace = 0;
    public String fromType = "";


    /**
     * Leaves every field at its declared default, so all twelve readings are "--" and type and
     * date are empty.
     */
    public OrchardClimate() {

    }


    /**
     * Throws JSONException when a group key exists but its value is not a JSON object, since
     * getJSONObject requires one. A missing group is skipped and its three fields stay "--".
     */
    public OrchardClimate(JSONObject jsonObject) throws JSONException {

        // The else branches write the same empty string as the field defaults, so a missing key
        // and a fresh object look alike.
        if (existAttribute(jsonObject, "type")) {
            type = filterString(jsonObject, "type");
        } else {
            type = "";
        }
        if (existAttribute(jsonObject, "date")) {
            date = filterString(jsonObject, "date");
        } else {
            date = "";
        }
        if (existAttribute(jsonObject, "airTemperature")) {
            JSONObject temp = jsonObject.getJSONObject("airTemperature");
            // Min and max are requested with 2 as decimalPlace and avg with 0. When a key is
            // missing inside a present group, the ternary falls back to "--" for that value alone.
            decimalPlace = 2;
            fromType = "double";
            airTemperatureMin = existAttribute(temp, "min") ? filterDouble(temp, "min", decimalPlace, fromType) : "--";
            decimalPlace = 2;
            fromType = "double";
            airTemperatureMax = existAttribute(temp, "max") ? filterDouble(temp, "max", decimalPlace, fromType) : "--";
            decimalPlace = 0;
            fromType = "double";
            airTemperatureAvg = existAttribute(temp, "avg") ? filterDouble(temp, "avg", decimalPlace, fromType) : "--";
        }
        if (existAttribute(jsonObject, "airHumidity")) {
            JSONObject temp = jsonObject.getJSONObject("airHumidity");
            decimalPlace = 2;
            fromType = "double";
            airHumidityMin = existAttribute(temp, "min") ? filterDouble(temp, "min", decimalPlace, fromType) : "--";
            decimalPlace = 2;
            fromType = "double";
            airHumidityMax = existAttribute(temp, "max") ? filterDouble(temp, "max", decimalPlace, fromType) : "--";
            decimalPlace = 0;
            fromType = "double";
            airHumidityAvg = existAttribute(temp, "avg") ? filterDouble(temp, "avg", decimalPlace, fromType) : "--";
        }
        if (existAttribute(jsonObject, "soilTemperature")) {
            JSONObject temp = jsonObject.getJSONObject("soilTemperature");
            decimalPlace = 2;
            fromType = "double";
            soilTemperatureMin = existAttribute(temp, "min") ? filterDouble(temp, "min", decimalPlace, fromType) : "--";
            decimalPlace = 2;
            fromType = "double";
            soilTemperatureMax = existAttribute(temp, "max") ? filterDouble(temp, "max", decimalPlace, fromType) : "--";
            // Soil temperature is the one group whose avg is also requested with 2 as
            // decimalPlace. The other three groups pass 0 for avg.
            decimalPlace = 2;
            fromType = "double";
            soilTemperatureAvg = existAttribute(temp, "avg") ? filterDouble(temp, "avg", decimalPlace, fromType) : "--";
        }
        if (existAttribute(jsonObject, "soilHumidity")) {
            JSONObject temp = jsonObject.getJSONObject("soilHumidity");
            decimalPlace = 2;
            fromType = "double";
            soilHumidityMin = existAttribute(temp, "min") ? filterDouble(temp, "min", decimalPlace, fromType) : "--";
            decimalPlace = 2;
            fromType = "double";
            soilHumidityMax = existAttribute(temp, "max") ? filterDouble(temp, "max", decimalPlace, fromType) : "--";
            decimalPlace = 0;
            fromType = "double";
            soilHumidityAvg = existAttribute(temp, "avg") ? filterDouble(temp, "avg", decimalPlace, fromType) : "--";
        }
    }


    /**
     * These accessors read and replace the public fields directly with no checks, so a setter can
     * store null or any text in place of the "--" placeholder.
     */
    public String getType() {
        return type;
    }


    public void setType(String type) {
        this.type = type;
    }


    public String getDate() {
        return date;
    }


    public void setDate(String date) {
        this.date = date;
    }


    public String getAirTemperatureMin() {
        return airTemperatureMin;
    }


    public void setAirTemperatureMin(String airTemperatureMin) {
        this.airTemperatureMin = airTemperatureMin;
    }


    public String getAirTemperatureMax() {
        return airTemperatureMax;
    }


    public void setAirTemperatureMax(String airTemperatureMax) {
        this.airTemperatureMax = airTemperatureMax;
    }


    public String getAirTemperatureAvg() {
        return airTemperatureAvg;
    }


    public void setAirTemperatureAvg(String airTemperatureAvg) {
        this.airTemperatureAvg = airTemperatureAvg;
    }


    public String getAirHumidityMin() {
        return airHumidityMin;
    }


    public void setAirHumidityMin(String airHumidityMin) {
        this.airHumidityMin = airHumidityMin;
    }


    public String getAirHumidityMax() {
        return airHumidityMax;
    }


    public void setAirHumidityMax(String airHumidityMax) {
        this.airHumidityMax = airHumidityMax;
    }


    public String getAirHumidityAvg() {
        return airHumidityAvg;
    }


    public void setAirHumidityAvg(String airHumidityAvg) {
        this.airHumidityAvg = airHumidityAvg;
    }


    public String getSoilTemperatureMin() {
        return soilTemperatureMin;
    }


    public void setSoilTemperatureMin(String soilTemperatureMin) {
        this.soilTemperatureMin = soilTemperatureMin;
    }


    public String getSoilTemperatureMax() {
        return soilTemperatureMax;
    }


    public void setSoilTemperatureMax(String soilTemperatureMax) {
        this.soilTemperatureMax = soilTemperatureMax;
    }


    public String getSoilTemperatureAvg() {
        return soilTemperatureAvg;
    }


    public void setSoilTemperatureAvg(String soilTemperatureAvg) {
        this.soilTemperatureAvg = soilTemperatureAvg;
    }


    public String getSoilHumidityMin() {
        return soilHumidityMin;
    }


    public void setSoilHumidityMin(String soilHumidityMin) {
        this.soilHumidityMin = soilHumidityMin;
    }


    public String getSoilHumidityMax() {
        return soilHumidityMax;
    }


    public void setSoilHumidityMax(String soilHumidityMax) {
        this.soilHumidityMax = soilHumidityMax;
    }


    public String getSoilHumidityAvg() {
        return soilHumidityAvg;
    }


    public void setSoilHumidityAvg(String soilHumidityAvg) {
        this.soilHumidityAvg = soilHumidityAvg;
    }

}
