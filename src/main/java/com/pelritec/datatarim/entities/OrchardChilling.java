/*
 * Reads one chilling period: title, start and end come from the top level. Type, utah and classic
 * come from an optional nested "chilling" object, and the two counts pass through
 * Utils.filterInteger with fromType "integer". Missing keys keep their initializers, "--" for
 * display values and "" for type. Without a "chilling" object all three nested fields keep those
 * defaults.
 */
package com.pelritec.datatarim.entities;

import com.pelritec.datatarim.support.Utils;

import org.json.JSONException;
import org.json.JSONObject;

public class OrchardChilling {
    public String  title = "--";
    public String  start = "--";
    public String  end   = "--";
    public String type  = "";
    public String utah  = "--";
    public String classic  = "--";
    /**
     * Written only by the constructor, which sets it to "integer" before each filterInteger call.
     * It has no getter, and it stays "" for an instance made with the no-argument constructor.
     */
    public String fromType = "";

    public OrchardChilling(){}

    public OrchardChilling(JSONObject data_object) throws JSONException {
        title = Utils.existAttribute(data_object, "title") ? Utils.filterString(data_object , "title") : "--";
        start = Utils.existAttribute(data_object, "start") ? Utils.filterString(data_object , "start") : "--";
        end = Utils.existAttribute(data_object, "end") ? Utils.filterString(data_object , "end") : "--";
        if(Utils.existAttribute(data_object, "chilling")) {
            // If "chilling" exists but is not a JSON object, getJSONObject throws and construction
            // fails.
            JSONObject jsonChilling = data_object.getJSONObject("chilling");
            type  = Utils.existAttribute(jsonChilling, "type") ? Utils.filterString(jsonChilling , "type") : "";
            fromType = "integer";
            utah  = Utils.existAttribute(jsonChilling, "utah") ? Utils.filterInteger(jsonChilling , "utah" , fromType) : "--";
            fromType = "integer";
            classic  = Utils.existAttribute(jsonChilling, "classic") ? Utils.filterInteger(jsonChilling , "classic" , fromType) : "--";
        }
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getStart() {
        return start;
    }

    public void setStart(String start) {
        this.start = start;
    }

    public String getEnd() {
        return end;
    }

    public void setEnd(String end) {
        this.end = end;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getUtah() {
        return utah;
    }

    public void setUtah(String utah) {
        this.utah = utah;
    }

    public String getClassic() {
        return classic;
    }

    public void setClassic(String classic) {
        this.classic = classic;
    }
}
