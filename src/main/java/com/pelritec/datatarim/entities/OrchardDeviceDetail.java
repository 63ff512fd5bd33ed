/*
 * Holds one day of device readings as display strings parsed from a JSON object: air and soil
 * temperature and humidity, each as min, max and average. The JSON constructor reads date, then
 * checks min, max and avg separately in each of four nested groups. Each present value goes to
 * filterDouble with a chosen decimal count and "double" as the source type. Missing keys or groups
 * leave "--". Unlike OrchardClimate, it reads no type and falls back to "--" rather than an empty
 * string when date is missing. OrchardDeviceListDetail creates one of these for each element of
 * its days array.
 */
package com.pelritec.datatarim.entities;

import static com.pelritec.datatarim.support.Utils.existAttribute;
import static com.pelritec.datatarim.support.Utils.filterDouble;
import static com.pelritec.datatarim.support.Utils.filterString;

import org.json.JSONException;
import org.json.JSONObject;

public class OrchardDeviceDetail {

    /**
     * Empty only for objects made with the no-argument constructor. The JSON constructor sets "--"
     * when the date key is missing.
     */
    private String date = "";
    /**
     * Each reading keeps "--" when its group is absent, because the constructor writes a group's
     * fields only inside that group's if block.
     */
    private String airTemperatureMin = "--";
    private String airTemperatureMax = "--";
    private String airTemperatureAvg = "--";

    private String airHumidityMin = "--";
    private String airHumidityMax = "--";
    private String airHumidityAvg = "--";

    private String soilTemperatureMin = "--";
    private String soilTemperatureMax = "--";
    private String soilTemperatureAvg = "--";

    private String soilHumidityMin = "--";
    private String soilHumidityMax = "--";
    private String soilHumidityAvg = "--";

    /**
     * Set just before each filterDouble call, and only when that key exists. After construction
     * they hold the settings of the last reading actually parsed, or 0 and "" if none was.
     */
    private int decimalPlace = 0;
    private String fromType = "";


    /**
     * Leaves date empty and all twelve readings at "--".
     */
    public OrchardDeviceDetail() {

    }


    /**
     * Throws JSONException when a group key holds something other than a JSON object. Groups are
     * read independently, so airHumidity can be filled while soilTemperature stays "--".
     */
    public OrchardDeviceDetail(JSONObject jsonObject) throws JSONException {

        if ( existAttribute(jsonObject,"date") ) {
            date = filterString(jsonObject,"date");
        } else {
            date = "--";
        }

        // Air temperature requests 2 decimal places for all three values, avg included.
        if ( existAttribute(jsonObject, "airTemperature") ) {
            JSONObject temp = jsonObject.getJSONObject("airTemperature");
            if ( existAttribute(temp,"min") ) {
                decimalPlace = 2;
                fromType = "double";
                airTemperatureMin = filterDouble(temp, "min", decimalPlace, fromType);
            } else {
                airTemperatureMin = "--";
            }
            if ( existAttribute(temp,"max") ) {
                decimalPlace = 2;
                fromType = "double";
                airTemperatureMax = filterDouble(temp, "max", decimalPlace, fromType);
            } else {
                airTemperatureMax = "--";
            }
            if ( existAttribute(temp,"avg") ) {
                decimalPlace = 2;
                fromType = "double";
                airTemperatureAvg = filterDouble(temp, "avg", decimalPlace, fromType);
            } else {
                airTemperatureAvg = "--";
            }
        }

        if ( existAttribute(jsonObject, "airHumidity") ) {
            JSONObject temp = jsonObject.getJSONObject("airHumidity");
            if ( existAttribute(temp,"min") ) {
                decimalPlace = 2;
                fromType = "double";
                airHumidityMin = filterDouble(temp, "min", decimalPlace, fromType);
            } else {
                airHumidityMin = "--";
            }
            if ( existAttribute(temp,"max") ) {
                decimalPlace = 2;
                fromType = "double";
                airHumidityMax = filterDouble(temp, "max", decimalPlace, fromType);
            } else {
                airHumidityMax = "--";
            }
            // Both humidity averages, air and soil, are requested with 0 decimal places, while
            // their min and max use 2.
            if ( existAttribute(temp,"avg") ) {
                decimalPlace = 0;
                fromType = "double";
                airHumidityAvg = filterDouble(temp, "avg", decimalPlace, fromType);
            } else {
                airHumidityAvg = "--";
            }
        }

        if ( existAttribute(jsonObject, "soilTemperature") ) {
            JSONObject temp = jsonObject.getJSONObject("soilTemperature");
            if ( existAttribute(temp,"min") ) {
                decimalPlace = 2;
                fromType = "double";
                soilTemperatureMin = filterDouble(temp, "min", decimalPlace, fromType);
            } else {
                soilTemperatureMin = "--";
            }
            if ( existAttribute(temp,"max") ) {
                decimalPlace = 2;
                fromType = "double";
                soilTemperatureMax = filterDouble(temp, "max", decimalPlace, fromType);
            } else {
                soilTemperatureMax = "--";
            }
            // Soil temperature avg also uses 2, so here both temperature averages get 2 and both
            // humidity averages get 0.
            if ( existAttribute(temp,"avg") ) {
                decimalPlace = 2;
                fromType = "double";
                soilTemperatureAvg = filterDouble(temp, "avg", decimalPlace, fromType);
            } else {
                soilTemperatureAvg = "--";
            }
        }

        if ( existAttribute(jsonObject, "soilHumidity") ) {
            JSONObject temp = jsonObject.getJSONObject("soilHumidity");
            if ( existAttribute(temp,"min") ) {
                decimalPlace = 2;
                fromType = "double";
                soilHumidityMin = filterDouble(temp, "min", decimalPlace, fromType);
            } else {
                soilHumidityMin = "--";
            }
            if ( existAttribute(temp,"max") ) {
                decimalPlace = 2;
                fromType = "double";
                soilHumidityMax = filterDouble(temp, "max", decimalPlace, fromType);
            } else {
                soilHumidityMax = "--";
            }
            if ( existAttribute(temp,"avg") ) {
                decimalPlace = 0;
                fromType = "double";
                soilHumidityAvg = filterDouble(temp, "avg", decimalPlace, fromType);
            } else {
                soilHumidityAvg = "--";
            }
        }

    }


    /**
     * Plain accessors over the private fields with no validation. A setter may store null or any
     * text in place of "--".
     */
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
