package com.pelritec.datatarim.entities;

import com.pelritec.datatarim.support.Utils;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One device of an orchard with its latest readings, from an entry of the device list's "data"
 * array or from the answer to adding a device. Missing ids and coordinates become "", missing
 * display values "--".
 */
public class OrchardDevice implements Serializable {

	private static final long serialVersionUID = 1L;

	private String id = "";
	private String deviceId = "";
	private String title = "--";
	private String lat = "";
	private String lon = "";
	private String altitudeValue = "--";
	private String altitudeUnit = "";
	private boolean on = false;
	private String level = "--";
	private String airTemperature = "--";
	private String airHumidity = "--";
	private String soilTemperature = "--";
	private String soilHumidity = "--";

	/**
	 * Keeps every default.
	 */
	public OrchardDevice() {

	}

	public OrchardDevice(JSONObject jo) throws JSONException {
		id = Utils.existAttribute(jo, "id") ? Utils.filterString(jo, "id") : "";
		deviceId = Utils.existAttribute(jo, "device_id") ? Utils.filterString(jo, "device_id") : "";
		title = Utils.existAttribute(jo, "title") ? Utils.filterString(jo, "title") : "--";
		// Coordinates stay text; the map parses them with Double.parseDouble.
		lat = Utils.existAttribute(jo, "lat") ? Utils.filterString(jo, "lat") : "";
		lon = Utils.existAttribute(jo, "lng") ? Utils.filterString(jo, "lng") : "";

		if (Utils.existAttribute(jo, "altitude")) {
			JSONObject altitude = jo.getJSONObject("altitude");
			altitudeValue = Utils.existAttribute(altitude, "value") ? Utils.filterString(altitude, "value") : "--";
			altitudeUnit = Utils.existAttribute(altitude, "unit") ? Utils.filterString(altitude, "unit") : "";
		}

		// "on" is true while the device runs on its battery, false while it is charging.
		if (Utils.existAttribute(jo, "battery")) {
			JSONObject battery = jo.getJSONObject("battery");
			on = Utils.filterBoolean(battery, "on");
			level = Utils.existAttribute(battery, "level") ? Utils.filterInteger(battery, "level", "integer") : "--";
		}

		// Readings are rounded to whole numbers, as in OrchardAir.
		airTemperature = Utils.existAttribute(jo, "airTemperature") ? Utils.filterDouble(jo, "airTemperature", 0, "integer") : "--";
		airHumidity = Utils.existAttribute(jo, "airHumidity") ? Utils.filterDouble(jo, "airHumidity", 0, "integer") : "--";
		soilTemperature = Utils.existAttribute(jo, "soilTemperature") ? Utils.filterDouble(jo, "soilTemperature", 0, "integer") : "--";
		soilHumidity = Utils.existAttribute(jo, "soilHumidity") ? Utils.filterDouble(jo, "soilHumidity", 0, "integer") : "--";
	}

	public String getId() {
		return id;
	}

	public String getDeviceId() {
		return deviceId;
	}

	public String getTitle() {
		return title;
	}

	public String getLat() {
		return lat;
	}

	public String getLon() {
		return lon;
	}

	public String getAltitudeValue() {
		return altitudeValue;
	}

	public String getAltitudeUnit() {
		return altitudeUnit;
	}

	public boolean isOn() {
		return on;
	}

	public String getLevel() {
		return level;
	}

	public String getAirTemperature() {
		return airTemperature;
	}

	public String getAirHumidity() {
		return airHumidity;
	}

	public String getSoilTemperature() {
		return soilTemperature;
	}

	public String getSoilHumidity() {
		return soilHumidity;
	}
}
