/*
 * Stand-in for the farm REST API server the app talks to through TaskHandler (task codes 100-121
 * and 123; the old .php codes are not served). It keeps its state in memory, seeded at start from
 * a data file (default stubs/farm-data.json): users, orchards, sensors, devices, stage types,
 * notifications and e-mails. Each sensor's hourly readings for the last days are made at start,
 * dated relative to the start hour, and the latest values, per-day min/max/avg and chilling are
 * computed from them. Every answer is a JSON object; a bad token or password answers 401.
 * It also serves the directions stand-in (directions.DirectionsStandIn) at getDirectionsUrl().
 *
 * Run: java -cp <classes>:<android-all jar> com.pelritec.farmapi.FarmApiServer [port] [data file]
 */
package com.pelritec.farmapi;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import directions.DirectionsStandIn;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FarmApiServer {

	private static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
	private static final String[] READING_KEYS = {"airTemperature", "airHumidity", "soilTemperature", "soilHumidity"};
	private static final String[] SETTING_KEYS = {"airTempMinValue", "airTempMaxValue", "airTempOn", "soilTempMinValue",
			"soilTempMaxValue", "soilTempOn", "airHumidityMinValue", "airHumidityMaxValue", "airHumidityOn",
			"soilHumidityMinValue", "soilHumidityMaxValue", "soilHumidityOn", "frozeOn", "temperatureUnit"};
	private static final String[] DIRECTIONS = {"K", "KD", "D", "GD", "G", "GB", "B", "KB"};

	private final int port;
	private final String dataPath;
	private HttpServer server;
	public final DirectionsStandIn directions = new DirectionsStandIn();
	private LocalDateTime startHour;
	private int nextId = 1000;

	private JSONObject sensors, defaultSettings;
	private List<JSONObject> users, orchards, devices, stageTypes, notifications, emails;
	private final List<JSONObject> stages = new ArrayList<JSONObject>();
	private final Map<String, Integer> tokens = new HashMap<String, Integer>();
	// sensor id -> readings, newest first: {hoursAgo, airTemperature, airHumidity, soilTemperature, soilHumidity, windSpeed, windDegree}
	private final Map<String, List<double[]>> readings = new HashMap<String, List<double[]>>();

	/** Answers with this status and a {"message": ...} body. */
	private static class HttpError extends RuntimeException {
		final int code;

		HttpError(int code, String message) {
			super(message);
			this.code = code;
		}
	}

	public FarmApiServer(int port) {
		this(port, "stubs/farm-data.json");
	}

	public FarmApiServer(int port, String dataPath) {
		this.port = port;
		this.dataPath = dataPath;
	}

	public void start() throws IOException {
		try {
			load(new JSONObject(new String(Files.readAllBytes(Paths.get(dataPath)), StandardCharsets.UTF_8)));
		} catch (JSONException e) {
			throw new IOException("Bad data file " + dataPath, e);
		}
		server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
		server.createContext("/", this::handle);
		server.start();
	}

	public void stop() {
		server.stop(0);
	}

	public int getPort() {
		return server.getAddress().getPort();
	}

	public String getRootUrl() {
		return "http://127.0.0.1:" + getPort() + "/";
	}

	public String getDirectionsUrl() {
		return getRootUrl() + "maps/api/directions/json";
	}

	public static void main(String[] args) throws IOException {
		FarmApiServer farmApi = new FarmApiServer(args.length > 0 ? Integer.parseInt(args[0]) : 8080,
				args.length > 1 ? args[1] : "stubs/farm-data.json");
		farmApi.start();
		System.out.println("Farm API stand-in listening at " + farmApi.getRootUrl());
		System.out.println("Directions stand-in listening at " + farmApi.getDirectionsUrl());
	}

	// ---- state ----

	private void load(JSONObject data) throws JSONException {
		startHour = LocalDateTime.now().truncatedTo(ChronoUnit.HOURS);
		users = list(data.getJSONArray("users"));
		orchards = list(data.getJSONArray("orchards"));
		devices = list(data.getJSONArray("devices"));
		stageTypes = list(data.getJSONArray("stage_types"));
		notifications = list(data.getJSONArray("notifications"));
		emails = list(data.getJSONArray("emails"));
		sensors = data.getJSONObject("sensors");
		defaultSettings = data.getJSONObject("default_settings");
		for (JSONObject user : users)
			if (!user.has("settings"))
				user.put("settings", new JSONObject(defaultSettings.toString()));
		for (JSONObject device : devices)
			copySensorPosition(device);
		for (JSONObject n : notifications)
			n.put("date", TIME.format(startHour.minusHours(n.getInt("hours_ago"))));

		int hours = data.getInt("days") * 24;
		JSONArray offsets = data.getJSONArray("day_offsets");
		for (Iterator<String> it = sensors.keys(); it.hasNext();) {
			String id = it.next();
			JSONArray r = sensors.getJSONObject(id).getJSONArray("rule");
			List<double[]> rows = new ArrayList<double[]>();
			for (int h = 0; h < hours; h++) {
				LocalDateTime t = startHour.minusHours(h);
				double off = offsets.getDouble((int) (ChronoUnit.DAYS.between(t.toLocalDate(), startHour.toLocalDate()) % offsets.length()));
				// c is 1 at 15:00 and -1 at 03:00
				double c = Math.cos(2 * Math.PI * (t.getHour() - 15) / 24);
				rows.add(new double[] {h,
						round(r.getDouble(0) + r.getDouble(1) * c + off, 1),
						round(Math.min(100, r.getDouble(2) - r.getDouble(3) * c - 2 * off), 1),
						round(r.getDouble(4) + r.getDouble(5) * Math.cos(2 * Math.PI * (t.getHour() - 17) / 24) + off / 2, 1),
						round(r.getDouble(6) - r.getDouble(7) * c, 1),
						round(Math.max(0, r.getDouble(8) + r.getDouble(9) * c), 1),
						round((r.getDouble(10) + r.getDouble(11) * Math.sin(2 * Math.PI * t.getHour() / 24) + 360) % 360, 0)});
			}
			readings.put(id, rows);
		}
	}

	private static List<JSONObject> list(JSONArray array) throws JSONException {
		List<JSONObject> result = new ArrayList<JSONObject>();
		for (int i = 0; i < array.length(); i++)
			result.add(array.getJSONObject(i));
		return result;
	}

	private void copySensorPosition(JSONObject device) throws JSONException {
		JSONObject sensor = sensors.optJSONObject(device.getString("device_id"));
		if (sensor != null)
			device.put("lat", sensor.get("lat")).put("lng", sensor.get("lng"));
	}

	private LocalDateTime time(double[] row) {
		return startHour.minusHours((long) row[0]);
	}

	private static double round(double value, int places) {
		double scale = Math.pow(10, places);
		return Math.round(value * scale) / scale;
	}

	private static JSONObject find(List<JSONObject> items, String id, String ownerKey, int ownerId) throws JSONException {
		for (JSONObject item : items)
			if (item.get("id").toString().equals(id) && item.getInt(ownerKey) == ownerId)
				return item;
		throw new HttpError(404, "Not found");
	}

	// ---- HTTP ----

	private void handle(HttpExchange ex) throws IOException {
		String body;
		int code = 200;
		try {
			byte[] request = ex.getRequestBody().readAllBytes();
			String[] path = ex.getRequestURI().getPath().replaceAll("^/+|/+$", "").split("/");
			body = route(ex.getRequestMethod() + " " + String.join("/", path).replaceAll("/\\d+", "/#"), path,
					query(ex.getRequestURI().getRawQuery()), ex.getRequestHeaders().getFirst("Content-Type"), request).toString();
		} catch (HttpError e) {
			code = e.code;
			body = "{\"message\":" + JSONObject.quote(e.getMessage()) + "}";
		} catch (Exception e) {
			code = 500;
			body = "{\"message\":" + JSONObject.quote(String.valueOf(e)) + "}";
		}
		byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
		ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
		ex.sendResponseHeaders(code, bytes.length);
		ex.getResponseBody().write(bytes);
		ex.close();
	}

	private static Map<String, String> query(String raw) {
		Map<String, String> q = new HashMap<String, String>();
		if (raw != null)
			for (String pair : raw.split("&")) {
				int eq = pair.indexOf('=');
				String key = eq < 0 ? pair : pair.substring(0, eq);
				q.put(URLDecoder.decode(key, StandardCharsets.UTF_8),
						eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
			}
		return q;
	}

	private JSONObject route(String route, String[] p, Map<String, String> q, String contentType, byte[] request) throws JSONException {
		if (route.equals("GET maps/api/directions/json"))
			return directions.answer(q);
		if (route.startsWith("POST auth/")) {
			// The password comes in the form body, never in the url.
			q.remove("password");
			q.putAll(query(new String(request, StandardCharsets.UTF_8)));
		}
		if (route.equals("POST auth/token")) {
			for (JSONObject user : users)
				if (user.getString("username").equals(q.get("username")) && user.getString("password").equals(q.get("password")))
					return token(user.getInt("id"));
			throw new HttpError(401, "Invalid credentials");
		}
		if (route.equals("POST auth/register"))
			return register(q);
		Integer userId = tokens.get(q.get("token"));
		if (userId == null)
			throw new HttpError(401, "Invalid token");
		JSONObject user = find(users, userId.toString(), "id", userId);
		JSONObject orchard = route.startsWith("GET orchards/") || route.startsWith("POST orchards/") || route.startsWith("DELETE orchards/")
				? find(orchards, p[1], "user_id", userId) : null;
		switch (route) {
		case "GET user-settings": {
			JSONObject settings = new JSONObject(user.getJSONObject("settings").toString());
			JSONArray list = new JSONArray();
			for (JSONObject email : emails)
				if (email.getInt("user_id") == userId)
					list.put(emailJson(email));
			return settings.put("notifications", list);
		}
		case "POST user-settings":
			for (String key : SETTING_KEYS)
				if (q.containsKey(key))
					user.getJSONObject("settings").put(key, q.get(key));
			return new JSONObject().put("message", "Settings saved");
		case "POST user-settings/notifications": {
			JSONObject email = new JSONObject().put("id", nextId++).put("user_id", userId).put("type", q.get("type")).put("value", q.get("value"));
			emails.add(email);
			return emailJson(email);
		}
		case "DELETE user-settings/notifications/#":
			emails.remove(find(emails, p[2], "user_id", userId));
			return new JSONObject().put("message", "Deleted");
		case "GET notifications": {
			JSONArray list = new JSONArray();
			for (JSONObject n : notifications)
				if (n.getInt("user_id") == userId)
					list.put(new JSONObject().put("id", n.get("id")).put("header", n.get("header"))
							.put("detail", n.get("detail")).put("date", n.get("date")));
			return new JSONObject().put("data", list);
		}
		case "DELETE notifications/#":
			notifications.remove(find(notifications, p[1], "user_id", userId));
			return new JSONObject().put("message", "Deleted");
		case "GET orchards": {
			JSONArray list = new JSONArray();
			for (JSONObject o : orchards)
				if (o.getInt("user_id") == userId)
					list.put(new JSONObject().put("id", o.get("id")).put("title", o.get("title"))
							.put("lat", o.opt("lat")).put("lng", o.opt("lng")));
			return new JSONObject().put("data", list);
		}
		case "GET orchards/#/weather/latest":
			return latest(orchard);
		case "GET orchards/#/weather/range": {
			List<String> sensorIds = new ArrayList<String>();
			for (JSONObject device : devicesOf(orchard))
				if (!q.containsKey("device_id") || device.get("id").toString().equals(q.get("device_id")))
					sensorIds.add(device.getString("device_id"));
			LocalDate end = q.containsKey("end_date") ? LocalDate.parse(q.get("end_date")) : startHour.toLocalDate();
			LocalDate start = q.containsKey("start_date") ? LocalDate.parse(q.get("start_date")) : end.minusDays(5);
			return range(sensorIds, start, end, !q.containsKey("device_id"));
		}
		case "GET orchards/#/weather/chilling/table":
			return chilling(orchard);
		case "GET orchards/#/devices": {
			JSONArray list = new JSONArray();
			for (JSONObject device : devicesOf(orchard))
				list.put(deviceJson(device));
			return new JSONObject().put("data", list);
		}
		case "POST orchards/#/devices": {
			JSONObject device = new JSONObject().put("id", nextId++).put("orchard_id", orchard.get("id"))
					.put("device_id", q.get("device_id")).put("title", q.get("title"));
			copySensorPosition(device);
			devices.add(device);
			return deviceJson(device);
		}
		case "POST orchards/#/devices/public": {
			JSONObject device = new JSONObject().put("id", nextId).put("orchard_id", orchard.get("id"))
					.put("device_id", "public-" + nextId++).put("title", q.get("title"))
					.put("lat", Double.parseDouble(q.get("lat"))).put("lng", Double.parseDouble(q.get("lng")));
			devices.add(device);
			return deviceJson(device);
		}
		case "DELETE orchards/#/devices/#":
			devices.remove(find(devices, p[3], "orchard_id", orchard.getInt("id")));
			return new JSONObject().put("message", "Deleted");
		case "GET orchards/#/stages/types": {
			String parent = q.containsKey("parent_id") ? q.get("parent_id") : "0";
			JSONArray list = new JSONArray();
			for (JSONObject type : stageTypes)
				if (type.optString("parent_id", "0").equals(parent))
					list.put(new JSONObject().put("id", type.get("id")).put("title", type.get("title")));
			return new JSONObject().put("data", list);
		}
		case "POST orchards/#/stages":
			return addStage(orchard, q, contentType, request);
		default:
			throw new HttpError(404, "Not found");
		}
	}

	private JSONObject token(int userId) throws JSONException {
		String token = UUID.randomUUID().toString();
		tokens.put(token, userId);
		return new JSONObject().put("token", token);
	}

	private JSONObject register(Map<String, String> q) throws JSONException {
		for (JSONObject user : users)
			if (user.getString("username").equals(q.get("username")))
				throw new HttpError(409, "Username already taken");
		int userId = nextId++;
		users.add(new JSONObject().put("id", userId).put("username", q.get("username")).put("password", q.get("password"))
				.put("fname", q.get("fname")).put("lname", q.get("lname")).put("email", q.get("email")).put("phone", q.get("phone"))
				.put("settings", new JSONObject(defaultSettings.toString())));
		orchards.add(new JSONObject().put("id", nextId++).put("user_id", userId).put("title", q.get("orchard_name")));
		return token(userId);
	}

	private static JSONObject emailJson(JSONObject email) throws JSONException {
		return new JSONObject().put("id", email.get("id")).put("type", email.get("type")).put("value", email.get("value"));
	}

	private List<JSONObject> devicesOf(JSONObject orchard) throws JSONException {
		List<JSONObject> result = new ArrayList<JSONObject>();
		for (JSONObject device : devices)
			if (device.getInt("orchard_id") == orchard.getInt("id"))
				result.add(device);
		return result;
	}

	private JSONObject deviceJson(JSONObject device) throws JSONException {
		JSONObject o = new JSONObject().put("id", device.get("id")).put("device_id", device.get("device_id"))
				.put("title", device.get("title")).put("lat", device.opt("lat")).put("lng", device.opt("lng"));
		JSONObject sensor = sensors.optJSONObject(device.getString("device_id"));
		if (sensor != null)
			o.put("altitude", new JSONObject().put("value", sensor.get("altitude")).put("unit", "m"))
					.put("battery", new JSONObject().put("on", sensor.getJSONArray("battery").getBoolean(0))
							.put("level", sensor.getJSONArray("battery").getInt(1)));
		List<double[]> rows = readings.get(device.getString("device_id"));
		if (rows != null) {
			for (int k = 0; k < READING_KEYS.length; k++)
				o.put(READING_KEYS[k], rows.get(0)[k + 1]);
			o.put("updated_at", TIME.format(time(rows.get(0))));
		}
		return o;
	}

	// ---- computed from the readings ----

	private JSONObject latest(JSONObject orchard) throws JSONException {
		JSONObject o = new JSONObject().put("id", orchard.get("id")).put("report-type", "latest").put("title", orchard.get("title"));
		JSONArray data = new JSONArray();
		List<double[]> lasts = new ArrayList<double[]>();
		for (JSONObject device : devicesOf(orchard)) {
			data.put(deviceJson(device));
			List<double[]> rows = readings.get(device.getString("device_id"));
			if (rows != null)
				lasts.add(rows.get(0));
		}
		if (lasts.isEmpty())
			return o.put("updated_at", JSONObject.NULL).put("data", data);
		double[] sum = new double[7];
		double newest = Double.MAX_VALUE, sin = 0, cos = 0;
		for (double[] row : lasts) {
			for (int k = 1; k < 6; k++)
				sum[k] += row[k];
			sin += Math.sin(Math.toRadians(row[6]));
			cos += Math.cos(Math.toRadians(row[6]));
			newest = Math.min(newest, row[0]);
		}
		JSONObject avg = new JSONObject();
		for (int k = 0; k < READING_KEYS.length; k++)
			avg.put(READING_KEYS[k], round(sum[k + 1] / lasts.size(), 1));
		double speed = round(sum[5] / lasts.size(), 1);
		double degree = round((Math.toDegrees(Math.atan2(sin, cos)) + 360) % 360, 0);
		avg.put("wind", new JSONObject().put("speed", speed).put("degree", degree)
				.put("label", speed + " m/s " + DIRECTIONS[(int) Math.round(degree / 45) % 8]));
		return o.put("updated_at", TIME.format(startHour.minusHours((long) newest))).put("avg", avg).put("data", data);
	}

	private JSONObject range(List<String> sensorIds, LocalDate start, LocalDate end, boolean withType) throws JSONException {
		JSONArray days = new JSONArray();
		for (LocalDate day = end; !day.isBefore(start); day = day.minusDays(1)) {
			JSONObject o = new JSONObject();
			if (withType)
				o.put("type", "daily");
			o.put("date", day.toString());
			for (int k = 0; k < READING_KEYS.length; k++) {
				double min = Double.MAX_VALUE, max = -Double.MAX_VALUE, sum = 0;
				int n = 0;
				for (String id : sensorIds)
					for (double[] row : readings.getOrDefault(id, new ArrayList<double[]>()))
						if (time(row).toLocalDate().equals(day)) {
							min = Math.min(min, row[k + 1]);
							max = Math.max(max, row[k + 1]);
							sum += row[k + 1];
							n++;
						}
				if (n > 0)
					o.put(READING_KEYS[k], new JSONObject().put("min", min).put("max", max).put("avg", round(sum / n, 2)));
			}
			days.put(o);
		}
		return new JSONObject().put("days", days);
	}

	/**
	 * Classic: seconds with the orchard's hourly mean air temperature in 0-7.2 C; Utah: chill units
	 * of the Utah model times 3600. One row for the whole reading period, then one per day, newest first.
	 */
	private JSONObject chilling(JSONObject orchard) throws JSONException {
		TreeMap<Long, double[]> hourly = new TreeMap<Long, double[]>();
		for (JSONObject device : devicesOf(orchard))
			for (double[] row : readings.getOrDefault(device.getString("device_id"), new ArrayList<double[]>())) {
				double[] acc = hourly.computeIfAbsent((long) row[0], h -> new double[2]);
				acc[0] += row[1];
				acc[1]++;
			}
		TreeMap<LocalDate, long[]> daily = new TreeMap<LocalDate, long[]>();
		long[] total = new long[2];
		for (Map.Entry<Long, double[]> e : hourly.entrySet()) {
			double t = e.getValue()[0] / e.getValue()[1];
			long classic = t >= 0 && t <= 7.2 ? 3600 : 0;
			long utah = (long) (utahUnits(t) * 3600);
			long[] day = daily.computeIfAbsent(startHour.minusHours(e.getKey()).toLocalDate(), d -> new long[2]);
			day[0] += classic;
			day[1] += utah;
			total[0] += classic;
			total[1] += utah;
		}
		JSONArray list = new JSONArray();
		if (!daily.isEmpty())
			list.put(chillingRow("Toplam", daily.firstKey(), daily.lastKey(), "cumulative", total));
		for (LocalDate day : daily.descendingKeySet())
			list.put(chillingRow("Günlük", day, day, "daily", daily.get(day)));
		return new JSONObject().put("chillings", list);
	}

	private static JSONObject chillingRow(String title, LocalDate start, LocalDate end, String type, long[] values) throws JSONException {
		return new JSONObject().put("title", title).put("start", start.toString()).put("end", end.toString())
				.put("chilling", new JSONObject().put("type", type).put("utah", values[1]).put("classic", values[0]));
	}

	private static double utahUnits(double t) {
		if (t <= 1.4)
			return 0;
		if (t <= 2.4)
			return 0.5;
		if (t <= 9.1)
			return 1;
		if (t <= 12.4)
			return 0.5;
		if (t <= 15.9)
			return 0;
		if (t <= 18)
			return -0.5;
		return -1;
	}

	/** Keeps the stage with the bytes of the multipart "photo" part. Errors go in errors.type, as the app reads them. */
	private JSONObject addStage(JSONObject orchard, Map<String, String> q, String contentType, byte[] request) throws JSONException {
		boolean known = false;
		for (JSONObject type : stageTypes)
			known |= type.get("id").toString().equals(q.get("type"));
		if (!known)
			return new JSONObject().put("message", "Evre kaydedilemedi.")
					.put("errors", new JSONObject().put("type", new JSONArray().put("Lütfen bir evre seçiniz.")));
		byte[] photo = null;
		if (contentType != null && contentType.contains("boundary=")) {
			String boundary = "--" + contentType.substring(contentType.indexOf("boundary=") + 9).replace("\"", "");
			String body = new String(request, StandardCharsets.ISO_8859_1);
			int part = body.indexOf("name=\"photo\"");
			if (part >= 0) {
				int from = body.indexOf("\r\n\r\n", part) + 4;
				photo = body.substring(from, body.indexOf("\r\n" + boundary, from)).getBytes(StandardCharsets.ISO_8859_1);
			}
		}
		JSONObject stage = new JSONObject().put("id", nextId++).put("orchard_id", orchard.get("id")).put("type", q.get("type"))
				.put("comment", q.get("comment")).put("date_action", q.get("date_action")).put("photo_size", photo == null ? 0 : photo.length);
		stages.add(stage);
		return new JSONObject().put("message", "Evre kaydedildi.").put("data", stage);
	}
}
