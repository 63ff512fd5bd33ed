/*
 * Turns the settings answer into a list of e-mails plus thirteen string values. Each value is
 * taken with Utils.filterString, and when existAttribute reports its key missing, the value stays
 * "0". Callers read everything through getters. Only getEmailArray hands out a mutable object, and
 * that object is the live list.
 */
package com.pelritec.datatarim.entities;

import com.pelritec.datatarim.support.Utils;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The user's settings: the notification e-mails and the alarm thresholds with their switches. The
 * keys are the names the settings are saved under. Missing values become "0", because the alarm
 * row parses the temperature values as numbers; a switch is on only when its value is "1".
 */
public class Settings {

	/**
	 * The list starts empty, so an answer without "notifications" gives an empty list, not null.
	 */
	private ArrayList<Email> emailArray = new ArrayList<Email>();

	/**
	 * The thresholds are kept as strings and are not parsed here. Any numeric check is up to the
	 * code that reads them.
	 */
	private String airTempMinValue = "0";
	private String airTempMaxValue = "0";
	/**
	 * Each On flag goes with the min and max values above it. frozeOn has no thresholds of its
	 * own.
	 */
	private String airTempOn = "0";
	private String soilTempMinValue = "0";
	private String soilTempMaxValue = "0";
	private String soilTempOn = "0";
	private String airHumidityMinValue = "0";
	private String airHumidityMaxValue = "0";
	private String airHumidityOn = "0";
	private String soilHumidityMinValue = "0";
	private String soilHumidityMaxValue = "0";
	private String soilHumidityOn = "0";
	private String frozeOn = "0";

	public Settings(JSONObject jo) throws JSONException {
		// The e-mails are the entries of "notifications", in JSON order.
		if (Utils.existAttribute(jo, "notifications")) {
			// The array is looked up again on every pass. If an entry is not an object,
			// getJSONObject throws, and the JSONException stops the whole constructor.
			for (int i = 0; i < jo.getJSONArray("notifications").length(); i++) {
				// Email keeps "" for a missing id or value, so an incomplete entry still goes into
				// the list.
				Email email = new Email(jo.getJSONArray("notifications").getJSONObject(i));
				emailArray.add(email);
			}
		}

		// Each key is checked separately: for example, {"airTempOn":"1"} gives airTempOn "1" and
		// leaves the other twelve values at "0".
		airTempMinValue = Utils.existAttribute(jo, "airTempMinValue") ? Utils.filterString(jo, "airTempMinValue") : "0";
		airTempMaxValue = Utils.existAttribute(jo, "airTempMaxValue") ? Utils.filterString(jo, "airTempMaxValue") : "0";
		airTempOn = Utils.existAttribute(jo, "airTempOn") ? Utils.filterString(jo, "airTempOn") : "0";
		soilTempMinValue = Utils.existAttribute(jo, "soilTempMinValue") ? Utils.filterString(jo, "soilTempMinValue") : "0";
		soilTempMaxValue = Utils.existAttribute(jo, "soilTempMaxValue") ? Utils.filterString(jo, "soilTempMaxValue") : "0";
		soilTempOn = Utils.existAttribute(jo, "soilTempOn") ? Utils.filterString(jo, "soilTempOn") : "0";
		airHumidityMinValue = Utils.existAttribute(jo, "airHumidityMinValue") ? Utils.filterString(jo, "airHumidityMinValue") : "0";
		airHumidityMaxValue = Utils.existAttribute(jo, "airHumidityMaxValue") ? Utils.filterString(jo, "airHumidityMaxValue") : "0";
		airHumidityOn = Utils.existAttribute(jo, "airHumidityOn") ? Utils.filterString(jo, "airHumidityOn") : "0";
		soilHumidityMinValue = Utils.existAttribute(jo, "soilHumidityMinValue") ? Utils.filterString(jo, "soilHumidityMinValue") : "0";
		soilHumidityMaxValue = Utils.existAttribute(jo, "soilHumidityMaxValue") ? Utils.filterString(jo, "soilHumidityMaxValue") : "0";
		soilHumidityOn = Utils.existAttribute(jo, "soilHumidityOn") ? Utils.filterString(jo, "soilHumidityOn") : "0";
		// No value depends on another, so the order of these assignments does not matter.
		frozeOn = Utils.existAttribute(jo, "frozeOn") ? Utils.filterString(jo, "frozeOn") : "0";
	}

	/**
	 * Returns the stored list itself; the e-mail adapters add to and remove from it.
	 */
	public ArrayList<Email> getEmailArray() {
		return emailArray;
	}

	public String getAirTempMinValue() {
		return airTempMinValue;
	}

	public String getAirTempMaxValue() {
		return airTempMaxValue;
	}

	public String getAirTempOn() {
		return airTempOn;
	}

	public String getSoilTempMinValue() {
		return soilTempMinValue;
	}

	public String getSoilTempMaxValue() {
		return soilTempMaxValue;
	}

	public String getSoilTempOn() {
		return soilTempOn;
	}

	public String getAirHumidityMinValue() {
		return airHumidityMinValue;
	}

	public String getAirHumidityMaxValue() {
		return airHumidityMaxValue;
	}

	public String getAirHumidityOn() {
		return airHumidityOn;
	}

	public String getSoilHumidityMinValue() {
		return soilHumidityMinValue;
	}

	public String getSoilHumidityMaxValue() {
		return soilHumidityMaxValue;
	}

	public String getSoilHumidityOn() {
		return soilHumidityOn;
	}

	public String getFrozeOn() {
		return frozeOn;
	}
}
