/*
 * Parses one report object into display strings: the top-level id, "report-type", title and
 * "updated_at"; then the optional averages under "avg", including a nested "avg"."wind" object;
 * and last the "data" array, via OrchardAirDataList. Each numeric reading is formatted by
 * Utils.filterDouble using the decimalPlace and fromType values set just before that call. An
 * absent key keeps its field initializer: "--" for readings and "" for id and reportType.
 */
package com.pelritec.datatarim.entities;

import com.pelritec.datatarim.support.Utils;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public class OrchardAir implements Serializable {

    /**
     * Fixes the serialization version instead of relying on the default computed from the class.
     */
    private static final long serialVersionUID = 1L;

    public String id = "";
    public String reportType = "";
    public String title = "--";
    public String upDate = "--";
    public String airTemperature = "--";
    /**
     * The field is spelled airHumudity, but the constructor fills it from the JSON key
     * "airHumidity". soilHumudity and the key "soilHumidity" differ in the same way.
     */
    public String airHumudity = "--";
    public String soilTemperature = "--";
    public String soilHumudity = "--";
    public String speed = "--";
    public String degree = "--";
    public String label = "--";

    /**
     * decimalPlace and fromType are scratch values for the filterDouble calls, and they keep
     * whatever the last branch taken set. With a wind speed present they end as 2 and "double".
     * With only "avg"."airTemperature" they end as 0 and "integer". With no "avg" key they stay 0
     * and "".
     */
    public int decimalPlace = 0;
    public String fromType = "";

    /**
     * Null after the no-argument constructor. The JSON constructor always assigns a list, which is
     * empty when there is no "data" key.
     */
    public OrchardAirDataList orchardAirDataList;

    public OrchardAir() {
    }

    public OrchardAir(JSONObject data_object) throws JSONException {
        id = Utils.existAttribute(data_object, "id") ? Utils.filterString(data_object , "id") : "";
        reportType = Utils.existAttribute(data_object, "report-type") ? Utils.filterString(data_object , "report-type") : "";
        title = Utils.existAttribute(data_object, "title") ? Utils.filterString(data_object , "title") : "--";
        upDate = Utils.existAttribute(data_object, "updated_at") ? Utils.filterString(data_object , "updated_at") : "--";


        // getJSONObject("avg") is fetched again for each reading. If "avg" exists but is not an
        // object, getJSONObject throws JSONException and construction fails.
        if(Utils.existAttribute(data_object, "avg")) {
            if(Utils.existAttribute(data_object.getJSONObject("avg"), "airTemperature")) {
                // Air and soil readings get zero decimal places; wind speed and degree below get
                // two.
                decimalPlace = 0;
                fromType = "integer";
                airTemperature = Utils.filterDouble(data_object.getJSONObject("avg"), "airTemperature" , decimalPlace , fromType);
            }
            if(Utils.existAttribute(data_object.getJSONObject("avg"), "airHumidity")) {
                decimalPlace = 0;
                fromType = "integer";
                airHumudity = Utils.filterDouble(data_object.getJSONObject("avg"), "airHumidity" , decimalPlace , fromType);
            }
            if(Utils.existAttribute(data_object.getJSONObject("avg"), "soilTemperature")) {
                decimalPlace = 0;
                fromType = "integer";
                soilTemperature = Utils.filterDouble(data_object.getJSONObject("avg"), "soilTemperature" , decimalPlace , fromType);
            }
            if(Utils.existAttribute(data_object.getJSONObject("avg"), "soilHumidity")) {
                decimalPlace = 0;
                fromType = "integer";
                soilHumudity = Utils.filterDouble(data_object.getJSONObject("avg"), "soilHumidity" , decimalPlace , fromType);
            }
            // label is reassigned only inside this block. Without a "wind" object it keeps "--",
            // and with one but no "label" key it is set to "--" again.
            if(Utils.existAttribute(data_object.getJSONObject("avg"), "wind")) {
                if(Utils.existAttribute(data_object.getJSONObject("avg").getJSONObject("wind"), "speed")) {
                    decimalPlace = 2;
                    fromType = "double";
                    speed = Utils.filterDouble(data_object.getJSONObject("avg").getJSONObject("wind"), "speed" , decimalPlace , fromType);
                }
                if(Utils.existAttribute(data_object.getJSONObject("avg").getJSONObject("wind"), "degree")) {
                    decimalPlace = 2;
                    fromType = "double";
                    degree = Utils.filterDouble(data_object.getJSONObject("avg").getJSONObject("wind"), "degree" , decimalPlace , fromType);
                }
                label = Utils.existAttribute(data_object.getJSONObject("avg").getJSONObject("wind"), "label") ? Utils.filterString(data_object.getJSONObject("avg").getJSONObject("wind") , "label") : "--";
            }
        }
        // Built from the same top-level object, not from "avg", so the "data" entries sit beside
        // the averages in the payload.
        orchardAirDataList = new OrchardAirDataList(data_object);
    }

    public OrchardAirDataList getOrchardAirDataList() {
        return orchardAirDataList;
    }

    public void setOrchardAirDataList(OrchardAirDataList orchardAirDataList) {
        this.orchardAirDataList = orchardAirDataList;
    }


    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getReportType() {
        return reportType;
    }

    public void setReportType(String reportType) {
        this.reportType = reportType;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getUpDate() {
        return upDate;
    }

    public void setUpDate(String upDate) {
        this.upDate = upDate;
    }

    public String getAirTemperature() {
        return airTemperature;
    }

    public void setAirTemperature(String airTemperature) {
        this.airTemperature = airTemperature;
    }

    public String getAirHumudity() {
        return airHumudity;
    }

    public void setAirHumudity(String airHumudity) {
        this.airHumudity = airHumudity;
    }

    public String getSoilTemperature() {
        return soilTemperature;
    }

    public void setSoilTemperature(String soilTemperature) {
        this.soilTemperature = soilTemperature;
    }

    public String getSoilHumudity() {
        return soilHumudity;
    }

    public void setSoilHumudity(String soilHumudity) {
        this.soilHumudity = soilHumudity;
    }

    public String getSpeed() {
        return speed;
    }

    public void setSpeed(String speed) {
        this.speed = speed;
    }

    public String getDegree() {
        return degree;
    }

    public void setDegree(String degree) {
        this.degree = degree;
    }

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }
}
