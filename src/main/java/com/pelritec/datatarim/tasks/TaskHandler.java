/*
 * Runs one HTTP request per task off the main thread and reports the outcome to an
 * AsyncTaskListener. The constructor fixes the request through an integer task type and a
 * parameter map, and may show a progress dialog. doInBackground builds that type's URL from the
 * map and returns the trimmed response body, or it records a connection error and returns null.
 * onPostExecute then either shows an alert for the error, or reads the status code and message
 * from the preferences passed in the map, parses the body as JSON on status 200, and calls
 * progressSuccess. progressSuccess maps the JSON to an entity, a list, a string or the raw JSON,
 * then calls onTaskComplete or onTaskFailed.
 */
package com.pelritec.datatarim.tasks;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.util.Log;

import com.google.android.gcm.GCMRegistrar;
import com.pelritec.datatarim.R;
import com.pelritec.datatarim.constants.AppConst;
import com.pelritec.datatarim.constants.TaskConst;
import com.pelritec.datatarim.entities.Device;
import com.pelritec.datatarim.entities.Garden;
import com.pelritec.datatarim.entities.Notification;
import com.pelritec.datatarim.entities.Phases;
import com.pelritec.datatarim.entities.Product;
import com.pelritec.datatarim.entities.Settings;
import com.pelritec.datatarim.entities.Signup;
import com.pelritec.datatarim.image.ImageUtilities;
import com.pelritec.datatarim.support.Alerts;
import com.pelritec.datatarim.support.Logger;
import com.pelritec.datatarim.support.UrlContentReader;
import com.pelritec.datatarim.support.Utils;

import java.io.IOException;
import java.io.Serializable;
import java.net.MalformedURLException;
import java.net.SocketTimeoutException;
import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One instance serves one request. taskType, params and rootUrl are set in the constructor and
 * only read afterwards. error is the only field doInBackground writes, and onPostExecute reads it.
 * As with any AsyncTask, an instance can be executed once.
 */
public class TaskHandler extends AsyncTask<String, Void, String> implements
        Serializable {
    private static final long serialVersionUID = 1L;
    /**
     * Stays null unless the constructor was asked to show a loader. Both doInBackground and
     * onPostExecute null-check it and test isShowing before dismissing it.
     */
    public ProgressDialog dialog;
    public Context context = null;
    private final String respCode = "respCode", respMsg = "respMsg";
    /**
     * Gets one call, onTaskComplete or onTaskFailed, when no error was recorded and
     * progressSuccess runs to its end. On an error path, or when mapping or parsing throws, no
     * listener call is made and an alert is shown instead.
     */
    private AsyncTaskListener<String> callback;
    /**
     * One of the TaskConst values. It chooses both the request built in doInBackground and the
     * mapping in progressSuccess. It is passed back to the listener, so one listener can tell
     * apart the several task types it started.
     */
    public int taskType;
    /**
     * Which keys are read depends on the task type. Every key a case reads with toString must be
     * present. A missing key throws NullPointerException, which doInBackground records as the
     * standard error.
     */
    public HashMap<String, Object> params;
    /**
     * Prefix for every URL. Cases append paths such as auth/token or Main.php directly, so any
     * separator must already be at the end of this value.
     */
    public String rootUrl = "";
    /**
     * Stays null on success. It is set in the catch blocks or when no network is available, and it
     * chooses the alert in onPostExecute. AsyncTask makes values written in doInBackground visible
     * to onPostExecute.
     */
    public AppConst.ConnectionErrorType error = null;
    /**
     * Taken from params under the key mPrefs. The REST-style requests receive it, and
     * onPostExecute reads statusCode and reasonPhrase from it. It must therefore be present
     * whenever a response is handled.
     */
    public SharedPreferences mPrefs;

    /**
     * The dialog is created and shown right here when showLoader is true, so construction must
     * happen on a thread that may show UI, before execute. param cannot be null, and showLoader is
     * unboxed, so null for either throws NullPointerException.
     */
    public TaskHandler(Context context, AsyncTaskListener<String> callBack,
            int tag, HashMap<String, Object> param, String root, Boolean showLoader) {
        this.context = context;
        this.callback = callBack;
        taskType = tag;
        this.params = param;
        this.rootUrl = root;
        mPrefs = (SharedPreferences) param.get("mPrefs");
        // Showing the dialog before the task starts lets it cover the whole request. It is closed
        // either on the error path at the end of doInBackground or in onPostExecute.
        if (showLoader) {
            dialog = new ProgressDialog(context);
            dialog.setMessage("Lütfen Bekleyiniz !..");
            dialog.show();
        }

    }

    /**
     * The urls arguments are ignored: the request comes entirely from taskType, params and
     * rootUrl. Each case returns its trimmed body directly. Only the no-network path and the catch
     * blocks fall through to the final return null, and that null is how onPostExecute sees a
     * failed request.
     */
    @Override
    public String doInBackground(String... urls) {
        // Returned only by the default case, so an unknown task type yields an empty string with
        // no error. If the stored status is 200, new JSONObject("") then throws JSONException and
        // the unexpected-error alert appears. Otherwise the null JSON reaches onTaskFailed.
        String result = "";

        // Without a network the switch is skipped entirely and error becomes no-network, so no
        // request is attempted.
        if (Utils.isNetworkAvailable(context)) {
            try {

                // This instance is used only to URL-encode parameter values. Each case sends its
                // request through a fresh UrlContentReader.
                UrlContentReader contentReader = new UrlContentReader();

                switch (taskType) {
				// Username, device id, the fixed type "A", the registration id and the language
				// travel in the query string. The password goes into the POST body built on the
				// return line, so it is not part of the URL.
				case TaskConst.LOGIN:

					String url = rootUrl + "auth/token";
					url += "?username="
							+ contentReader.urlEncoder(params.get("username")
									.toString());
					url += "&mobile_device_id="
							+ contentReader.urlEncoder(params.get("device_id")
									.toString());
					url += "&mobile_device_type="
							+ contentReader.urlEncoder("A");
					// GCMRegistrar.getRegistrationId returns the push registration id stored for
					// the app, or an empty string before registration. Most requests in this
					// switch send it.
					url += "&mobile_device_token="
							+ contentReader.urlEncoder(GCMRegistrar
									.getRegistrationId(context));
					url += "&language="
							+ contentReader.urlEncoder(params.get("language")
									.toString());

					// This three-argument getHttpPostUrlResponse takes a body string. The other
					// REST-style POST cases use the two-argument form and keep every value in the
					// query.
					return new UrlContentReader().getHttpPostUrlResponse(url,
							"password=" + contentReader.urlEncoder(params.get("password")
									.toString()), mPrefs).trim();

				// Most REST-style cases below add the same four query values after their path:
				// token, mobile_device_id, the fixed type "A" and the registration id as
				// mobile_device_token.
				case TaskConst.SETTINGS_LIST:

					url = rootUrl + "user-settings";

					url += "?token="
							+ contentReader.urlEncoder(params.get("token")
									.toString());

					url += "&mobile_device_id="
							+ contentReader.urlEncoder(params.get("device_id")
									.toString());
					url += "&mobile_device_type="
							+ contentReader.urlEncoder("A");

					url += "&mobile_device_token="
							+ contentReader.urlEncoder(GCMRegistrar
									.getRegistrationId(context));

					// GET, with mPrefs passed along. onPostExecute later takes the status code and
					// reason phrase from these preferences, not from the body.
					return new UrlContentReader().getHttpGetUrlResponse(url,
							mPrefs).trim();

				// Adds a notification address. type is fixed to email and value comes from params.
				// Everything goes in the query, and the POST has no body argument.
				case TaskConst.ADD_EMAIL:

					url = rootUrl + "user-settings/notifications";

					url += "?token="
							+ contentReader.urlEncoder(params.get("token")
									.toString());

					url += "&mobile_device_id="
							+ contentReader.urlEncoder(params.get("device_id")
									.toString());
					url += "&mobile_device_type="
							+ contentReader.urlEncoder("A");

					url += "&mobile_device_token="
							+ contentReader.urlEncoder(GCMRegistrar
									.getRegistrationId(context));

					url += "&type=" + "email";
					url += "&value="
							+ contentReader.urlEncoder(params.get("value")
									.toString());

					return new UrlContentReader().getHttpPostUrlResponse(url,
							mPrefs).trim();

				// The record id becomes a path segment, encoded like the query values, and the
				// request uses the DELETE method.
				case TaskConst.DELETE_EMAIL:

					url = rootUrl + "user-settings/notifications";

					url += "/"
							+ contentReader.urlEncoder(params.get("id")
									.toString());

					url += "?token="
							+ contentReader.urlEncoder(params.get("token")
									.toString());

					url += "&mobile_device_id="
							+ contentReader.urlEncoder(params.get("device_id")
									.toString());
					url += "&mobile_device_type="
							+ contentReader.urlEncoder("A");

					url += "&mobile_device_token="
							+ contentReader.urlEncoder(GCMRegistrar
									.getRegistrationId(context));

					return new UrlContentReader().getHttpDeleteUrlResponse(
							url, mPrefs).trim();

				case TaskConst.NOTIFICATIONS:

					url = rootUrl + "notifications";

					url += "?token="
							+ contentReader.urlEncoder(params.get("token")
									.toString());

					url += "&mobile_device_id="
							+ contentReader.urlEncoder(params.get("device_id")
									.toString());
					url += "&mobile_device_type="
							+ contentReader.urlEncoder("A");

					url += "&mobile_device_token="
							+ contentReader.urlEncoder(GCMRegistrar
									.getRegistrationId(context));

					return new UrlContentReader().getHttpGetUrlResponse(url,
							mPrefs).trim();

				// Sends the alert thresholds as query values: four min/max/on groups plus frozeOn
				// and temperatureUnit. All fourteen of these keys must be present in params, or
				// toString throws and the standard error is shown.
				case TaskConst.SAVE_SETTINGS:

					url = rootUrl + "user-settings";

					url += "?token="
							+ contentReader.urlEncoder(params.get("token")
									.toString());

					url += "&mobile_device_id="
							+ contentReader.urlEncoder(params.get("device_id")
									.toString());
					url += "&mobile_device_type="
							+ contentReader.urlEncoder("A");

					url += "&mobile_device_token="
							+ contentReader.urlEncoder(GCMRegistrar
									.getRegistrationId(context));

					url += "&airTempMinValue="
							+ contentReader.urlEncoder(params.get(
									"airTempMinValue").toString());
					url += "&airTempMaxValue="
							+ contentReader.urlEncoder(params.get(
									"airTempMaxValue").toString());
					url += "&airTempOn="
							+ contentReader.urlEncoder(params.get("airTempOn")
									.toString());

					url += "&soilTempMinValue="
							+ contentReader.urlEncoder(params.get(
									"soilTempMinValue").toString());
					url += "&soilTempMaxValue="
							+ contentReader.urlEncoder(params.get(
									"soilTempMaxValue").toString());
					url += "&soilTempOn="
							+ contentReader.urlEncoder(params.get("soilTempOn")
									.toString());

					url += "&airHumidityMinValue="
							+ contentReader.urlEncoder(params.get(
									"airHumidityMinValue").toString());
					url += "&airHumidityMaxValue="
							+ contentReader.urlEncoder(params.get(
									"airHumidityMaxValue").toString());
					url += "&airHumidityOn="
							+ contentReader.urlEncoder(params
									.get("airHumidityOn").toString());

					url += "&soilHumidityMinValue="
							+ contentReader.urlEncoder(params.get(
									"soilHumidityMinValue").toString());
					url += "&soilHumidityMaxValue="
							+ contentReader.urlEncoder(params.get(
									"soilHumidityMaxValue").toString());
					url += "&soilHumidityOn="
							+ contentReader.urlEncoder(params.get(
									"soilHumidityOn").toString());

					url += "&frozeOn="
							+ contentReader
									.urlEncoder(params.get("frozeOn").toString());

					url += "&temperatureUnit="
							+ contentReader.urlEncoder(params.get(
									"temperatureUnit").toString());

					return new UrlContentReader().getHttpPostUrlResponse(url,
							mPrefs).trim();

				// Same shape as DELETE_EMAIL: the notification id goes in the path and the request
				// uses DELETE.
				case TaskConst.NOTIFICATION_DELETE:

					url = rootUrl + "notifications";

					url += "/"
							+ contentReader.urlEncoder(params.get("id")
									.toString());

					url += "?token="
							+ contentReader.urlEncoder(params.get("token")
									.toString());

					url += "&mobile_device_id="
							+ contentReader.urlEncoder(params.get("device_id")
									.toString());
					url += "&mobile_device_type="
							+ contentReader.urlEncoder("A");

					url += "&mobile_device_token="
							+ contentReader.urlEncoder(GCMRegistrar
									.getRegistrationId(context));

					return new UrlContentReader().getHttpDeleteUrlResponse(
							url, mPrefs).trim();

				case TaskConst.ORCHARDS:

					url = rootUrl + "orchards";

					url += "?token="
							+ contentReader.urlEncoder(params.get("token")
									.toString());

					url += "&mobile_device_id="
							+ contentReader.urlEncoder(params.get("device_id")
									.toString());
					url += "&mobile_device_type="
							+ contentReader.urlEncoder("A");

					url += "&mobile_device_token="
							+ contentReader.urlEncoder(GCMRegistrar
									.getRegistrationId(context));

					return new UrlContentReader().getHttpGetUrlResponse(url,
							mPrefs).trim();

				// ORCHARD_AIR and ORCHARD_AIR_INNER build the same latest-weather request for
				// orchardId.
				case TaskConst.ORCHARD_AIR:

					url = rootUrl + "orchards";

					url += "/"
							+ contentReader.urlEncoder(params
									.get("orchardId").toString());
					url += "/weather/latest";

					url += "?token="
							+ contentReader.urlEncoder(params.get("token")
									.toString());

					url += "&mobile_device_id="
							+ contentReader.urlEncoder(params.get("device_id")
									.toString());
					url += "&mobile_device_type="
							+ contentReader.urlEncoder("A");

					url += "&mobile_device_token="
							+ contentReader.urlEncoder(GCMRegistrar
									.getRegistrationId(context));

					return new UrlContentReader().getHttpGetUrlResponse(url,
							mPrefs).trim();

				// Identical request to ORCHARD_AIR. The separate type only changes the taskType
				// the listener receives, which lets the caller tell which request answered.
				case TaskConst.ORCHARD_AIR_INNER:

					url = rootUrl + "orchards";

					url += "/"
							+ contentReader.urlEncoder(params
									.get("orchardId").toString());
					url += "/weather/latest";

					url += "?token="
							+ contentReader.urlEncoder(params.get("token")
									.toString());

					url += "&mobile_device_id="
							+ contentReader.urlEncoder(params.get("device_id")
									.toString());
					url += "&mobile_device_type="
							+ contentReader.urlEncoder("A");

					url += "&mobile_device_token="
							+ contentReader.urlEncoder(GCMRegistrar
									.getRegistrationId(context));

					return new UrlContentReader().getHttpGetUrlResponse(url,
							mPrefs).trim();

				// Asks for weather between Utils.getCustomPastDate() and Utils.getCurrentDate().
				// The length of the span depends entirely on what getCustomPastDate returns.
				case TaskConst.ORCHARD_CLIMATE:

					url = rootUrl + "orchards";

					url += "/"
							+ contentReader.urlEncoder(params
									.get("orchardId").toString());
					url += "/weather/range";

					url += "?token="
							+ contentReader.urlEncoder(params.get("token")
									.toString());

					url += "&mobile_device_id="
							+ contentReader.urlEncoder(params.get("device_id")
									.toString());
					url += "&mobile_device_type="
							+ contentReader.urlEncoder("A");

					url += "&mobile_device_token="
							+ contentReader.urlEncoder(GCMRegistrar
									.getRegistrationId(context));

					url += "&start_date="
							+ contentReader.urlEncoder(Utils
									.getCustomPastDate());
					url += "&end_date="
							+ contentReader.urlEncoder(Utils.getCurrentDate());

					return new UrlContentReader().getHttpGetUrlResponse(url,
							mPrefs).trim();

				// Reads the chilling table for one orchard, using only the common token group as
				// its query.
				case TaskConst.ORCHARD_CHILLING:

					url = rootUrl + "orchards";

					url += "/"
							+ contentReader.urlEncoder(params
									.get("orchardId").toString());
					url += "/weather/chilling/table";

					url += "?token="
							+ contentReader.urlEncoder(params.get("token")
									.toString());

					url += "&mobile_device_id="
							+ contentReader.urlEncoder(params.get("device_id")
									.toString());
					url += "&mobile_device_type="
							+ contentReader.urlEncoder("A");

					url += "&mobile_device_token="
							+ contentReader.urlEncoder(GCMRegistrar
									.getRegistrationId(context));

					return new UrlContentReader().getHttpGetUrlResponse(url,
							mPrefs).trim();

				// Same devices path as ORCHARD_DEVICE_ADD, but fetched with GET and with the fixed
				// includes value appended.
				case TaskConst.ORCHARD_DEVICE_LIST:

					url = rootUrl + "orchards";

					url += "/"
							+ contentReader.urlEncoder(params
									.get("orchardId").toString());
					url += "/devices";

					url += "?token="
							+ contentReader.urlEncoder(params.get("token")
									.toString());

					url += "&mobile_device_id="
							+ contentReader.urlEncoder(params.get("device_id")
									.toString());
					url += "&mobile_device_type="
							+ contentReader.urlEncoder("A");

					url += "&mobile_device_token="
							+ contentReader.urlEncoder(GCMRegistrar
									.getRegistrationId(context));
					url += "&includes="
							+ contentReader.urlEncoder("xmetre");

					return new UrlContentReader().getHttpGetUrlResponse(url,
							mPrefs).trim();

				// Two device ids appear here. The params key device_id feeds mobile_device_id,
				// while the orchard device's own id comes from orchardDeviceId and is sent under
				// the query name device_id.
				case TaskConst.ORCHARD_DEVICE_ADD:

					url = rootUrl + "orchards";

					url += "/"
							+ contentReader.urlEncoder(params
									.get("orchardId").toString());
					url += "/devices";

					url += "?token="
							+ contentReader.urlEncoder(params.get("token")
									.toString());

					url += "&mobile_device_id="
							+ contentReader.urlEncoder(params.get("device_id")
									.toString());
					url += "&mobile_device_type="
							+ contentReader.urlEncoder("A");

					url += "&mobile_device_token="
							+ contentReader.urlEncoder(GCMRegistrar
									.getRegistrationId(context));

					url += "&title="
							+ contentReader.urlEncoder(params.get("title")
									.toString());
					url += "&device_id="
							+ contentReader.urlEncoder(params.get(
									"orchardDeviceId").toString());

					return new UrlContentReader().getHttpPostUrlResponse(url,
							mPrefs).trim();

				// orchardDeviceId goes into the path here instead of the query, and the request
				// uses DELETE.
				case TaskConst.ORCHARD_DEVICE_DELETE:

					url = rootUrl + "orchards";

					url += "/"
							+ contentReader.urlEncoder(params
									.get("orchardId").toString());
					url += "/devices";
					url += "/"
							+ contentReader.urlEncoder(params.get(
									"orchardDeviceId").toString());

					url += "?token="
							+ contentReader.urlEncoder(params.get("token")
									.toString());

					url += "&mobile_device_id="
							+ contentReader.urlEncoder(params.get("device_id")
									.toString());
					url += "&mobile_device_type="
							+ contentReader.urlEncoder("A");

					url += "&mobile_device_token="
							+ contentReader.urlEncoder(GCMRegistrar
									.getRegistrationId(context));

					return new UrlContentReader().getHttpDeleteUrlResponse(
							url, mPrefs).trim();

				// Lists stage types for the orchard. ORCHARD_PHASE_SUB reads the same path.
				case TaskConst.ORCHARD_PHASE:

					url = rootUrl + "orchards";

					url += "/"
							+ contentReader.urlEncoder(params
									.get("orchardId").toString());
					url += "/stages/types";

					url += "?token="
							+ contentReader.urlEncoder(params.get("token")
									.toString());

					url += "&mobile_device_id="
							+ contentReader.urlEncoder(params.get("device_id")
									.toString());
					url += "&mobile_device_type="
							+ contentReader.urlEncoder("A");

					url += "&mobile_device_token="
							+ contentReader.urlEncoder(GCMRegistrar
									.getRegistrationId(context));

					return new UrlContentReader().getHttpGetUrlResponse(url,
							mPrefs).trim();

				// Differs from ORCHARD_PHASE only by the parent_id value taken from parentId,
				// which narrows the listing to children of that stage.
				case TaskConst.ORCHARD_PHASE_SUB:

					url = rootUrl + "orchards";

					url += "/"
							+ contentReader.urlEncoder(params
									.get("orchardId").toString());
					url += "/stages/types";

					url += "?token="
							+ contentReader.urlEncoder(params.get("token")
									.toString());

					url += "&mobile_device_id="
							+ contentReader.urlEncoder(params.get("device_id")
									.toString());
					url += "&mobile_device_type="
							+ contentReader.urlEncoder("A");

					url += "&mobile_device_token="
							+ contentReader.urlEncoder(GCMRegistrar
									.getRegistrationId(context));

					url += "&parent_id="
							+ contentReader.urlEncoder(params.get("parentId")
									.toString());

					return new UrlContentReader().getHttpGetUrlResponse(url,
							mPrefs).trim();

				// Like LOGIN, this sends no token and puts the password in the POST body. The
				// params keys firstName, lastName and userName map to the query names fname, lname
				// and username.
				case TaskConst.DATATARIM_SIGNUP:

					url = rootUrl + "auth/register";

					url += "?mobile_device_id="
							+ contentReader.urlEncoder(params.get("device_id")
									.toString());
					url += "&mobile_device_type="
							+ contentReader.urlEncoder("A");

					url += "&mobile_device_token="
							+ contentReader.urlEncoder(GCMRegistrar
									.getRegistrationId(context));

					url += "&fname="
							+ contentReader.urlEncoder(params.get("firstName")
									.toString());
					url += "&lname="
							+ contentReader.urlEncoder(params.get("lastName")
									.toString());
					url += "&email="
							+ contentReader.urlEncoder(params.get("email")
									.toString());
					url += "&username="
							+ contentReader.urlEncoder(params.get("userName")
									.toString());
					url += "&orchard_name="
							+ contentReader.urlEncoder(params.get(
									"orchardName").toString());

					url += "&phone="
							+ contentReader
									.urlEncoder(params.get("phone").toString());
					url += "&language="
							+ contentReader.urlEncoder(params.get("language")
									.toString());

					return new UrlContentReader().getHttpPostUrlResponse(url,
							"password=" + contentReader.urlEncoder(params.get("password")
									.toString()), mPrefs).trim();

				// Sends a new stage with a photo. The query holds type, comment and today's date.
				// ImageUtilities.uploadPhoto sends the Bitmap stored under bitmap to that URL, and
				// it is not given mPrefs.
				case TaskConst.ORCHARD_PHASE_ADD:

					url = rootUrl + "orchards";

					url += "/"
							+ contentReader.urlEncoder(params
									.get("orchardId").toString());
					url += "/stages";

					url += "?token="
							+ contentReader.urlEncoder(params.get("token")
									.toString());

					url += "&mobile_device_id="
							+ contentReader.urlEncoder(params.get("device_id")
									.toString());
					url += "&mobile_device_type="
							+ contentReader.urlEncoder("A");

					url += "&mobile_device_token="
							+ contentReader.urlEncoder(GCMRegistrar
									.getRegistrationId(context));

					url += "&type="
							+ contentReader.urlEncoder(params.get("type")
									.toString());
					url += "&comment="
							+ contentReader.urlEncoder(params.get("comment")
									.toString());
					url += "&date_action="
							+ contentReader.urlEncoder(Utils.getCurrentDate());

					return ImageUtilities.uploadPhoto(url,
							(Bitmap) params.get("bitmap")).trim();

				// Same range query as ORCHARD_CLIMATE, narrowed to one orchard device through
				// device_id, whose value comes from orchardDeviceId.
				case TaskConst.ORCHARD_DEVICE_LIST_DETAIL:

					url = rootUrl + "orchards";

					url += "/"
							+ contentReader.urlEncoder(params
									.get("orchardId").toString());
					url += "/weather/range";

					url += "?token="
							+ contentReader.urlEncoder(params.get("token")
									.toString());

					url += "&mobile_device_id="
							+ contentReader.urlEncoder(params.get("device_id")
									.toString());
					url += "&mobile_device_type="
							+ contentReader.urlEncoder("A");

					url += "&mobile_device_token="
							+ contentReader.urlEncoder(GCMRegistrar
									.getRegistrationId(context));

					url += "&device_id="
							+ contentReader.urlEncoder(params.get(
									"orchardDeviceId").toString());

					url += "&start_date="
							+ contentReader.urlEncoder(Utils
									.getCustomPastDate());
					url += "&end_date="
							+ contentReader.urlEncoder(Utils.getCurrentDate());

					return new UrlContentReader().getHttpGetUrlResponse(url,
							mPrefs).trim();

				// The log line records only whether a registration id exists, never the id itself.
				// In this .php style, sessionId and deviceId replace token and mobile_device_id,
				// the registration id goes out as token, and getUrlResponse is called without
				// mPrefs.
				case TaskConst.MAIN_ORCHARD:

					 Logger.i("datatarim",
					 "TOken : " + (GCMRegistrar.getRegistrationId(context).length() > 0 ? "set" : "empty"));

					url = rootUrl + "Main.php";

					url += "?sessionId="
							+ contentReader.urlEncoder(params.get("session_id")
									.toString());
					url += "&deviceId="
							+ contentReader.urlEncoder(params
									.get("device_id").toString());
					url += "&token="
							+ contentReader.urlEncoder(GCMRegistrar
									.getRegistrationId(context));
					// orchardId is optional only here. It is appended when present, whereas every
					// other case that reads it calls toString unconditionally.
					if (params.get("orchardId") != null)
						url += "&orchardId="
								+ contentReader.urlEncoder(params.get(
										"orchardId").toString());
					url += "&deviceType=" + contentReader.urlEncoder("A");

					return new UrlContentReader().getUrlResponse(url)
							.trim();

				// Adds a public device at a coordinate. lat and lng pass through toString, so the
				// map may hold them as numbers or as strings.
				case TaskConst.ORCHARD_VIRTUAL_DEVICE_ADD:

					url = rootUrl + "orchards";

					url += "/"
							+ contentReader.urlEncoder(params
									.get("orchardId").toString());
					url += "/devices/public";

					url += "?token="
							+ contentReader.urlEncoder(params.get("token")
									.toString());

					url += "&mobile_device_id="
							+ contentReader.urlEncoder(params.get("device_id")
									.toString());
					url += "&mobile_device_type="
							+ contentReader.urlEncoder("A");

					url += "&mobile_device_token="
							+ contentReader.urlEncoder(GCMRegistrar
									.getRegistrationId(context));

					url += "&title="
							+ contentReader.urlEncoder(params.get("title")
									.toString());
					url += "&lat="
							+ contentReader.urlEncoder(params.get("lat")
									.toString());
					url += "&lng="
							+ contentReader.urlEncoder(params.get("lng")
									.toString());

					return new UrlContentReader().getHttpPostUrlResponse(url,
							mPrefs).trim();

				// Same request as MAIN_ORCHARD without the optional orchardId.
				case TaskConst.MAIN:

					Logger.i("datatarim",
					"TOken : " + (GCMRegistrar.getRegistrationId(context).length() > 0 ? "set" : "empty"));

					url = rootUrl + "Main.php";

					url += "?sessionId="
							+ contentReader.urlEncoder(params.get("session_id")
									.toString());
					url += "&deviceId="
							+ contentReader.urlEncoder(params
									.get("device_id").toString());
					url += "&token="
							+ contentReader.urlEncoder(GCMRegistrar
									.getRegistrationId(context));
					url += "&deviceType=" + contentReader.urlEncoder("A");

					return new UrlContentReader().getUrlResponse(url)
							.trim();

				// From here on, each .php case sends all its values in the query of a
				// getUrlResponse call. progressSuccess wraps this response in a Garden.
				case TaskConst.GARDEN_ADD:

					url = rootUrl + "garden/GardenAdd.php";

					url += "?sessionId="
							+ contentReader.urlEncoder(params.get("session_id")
									.toString());
					url += "&deviceId="
							+ contentReader.urlEncoder(params
									.get("device_id").toString());
					url += "&title="
							+ contentReader.urlEncoder(params.get("title")
									.toString());
					url += "&productType="
							+ contentReader.urlEncoder(params
									.get("productType").toString());
					url += "&productGroup="
							+ contentReader.urlEncoder(params
									.get("productGroup").toString());
					url += "&plantingDate="
							+ contentReader.urlEncoder(params
									.get("plantingDate").toString());

					return new UrlContentReader().getUrlResponse(url)
							.trim();

				case TaskConst.PRODUCT_LIST:

					url = rootUrl + "product/ProductList.php";

					url += "?sessionId="
							+ contentReader.urlEncoder(params.get("session_id")
									.toString());
					url += "&deviceId="
							+ contentReader.urlEncoder(params
									.get("device_id").toString());
					url += "&typeId="
							+ contentReader.urlEncoder(params.get("typeId")
									.toString());

					return new UrlContentReader().getUrlResponse(url)
							.trim();

				// Same fields as GARDEN_ADD, plus the id of the garden being changed.
				case TaskConst.GARDEN_UPDATE:

					url = rootUrl + "garden/GardenUpdate.php";

					url += "?sessionId="
							+ contentReader.urlEncoder(params.get("session_id")
									.toString());
					url += "&deviceId="
							+ contentReader.urlEncoder(params
									.get("device_id").toString());
					url += "&title="
							+ contentReader.urlEncoder(params.get("title")
									.toString());
					url += "&productType="
							+ contentReader.urlEncoder(params
									.get("productType").toString());
					url += "&productGroup="
							+ contentReader.urlEncoder(params
									.get("productGroup").toString());
					url += "&plantingDate="
							+ contentReader.urlEncoder(params
									.get("plantingDate").toString());
					url += "&id="
							+ contentReader.urlEncoder(params.get("id")
									.toString());

					return new UrlContentReader().getUrlResponse(url)
							.trim();

				case TaskConst.DEVICE_REMOVE:

					url = rootUrl + "device/DeviceRemove.php";

					url += "?sessionId="
							+ contentReader.urlEncoder(params.get("session_id")
									.toString());
					url += "&deviceId="
							+ contentReader.urlEncoder(params
									.get("device_id").toString());
					url += "&id="
							+ contentReader.urlEncoder(params.get("id")
									.toString());

					return new UrlContentReader().getUrlResponse(url)
							.trim();

				// Same fields as DEVICE_ADD, except that id names the existing device where
				// DEVICE_ADD sends gardenId.
				case TaskConst.DEVICE_UPDATE:

					url = rootUrl + "device/DeviceUpdate.php";

					url += "?sessionId="
							+ contentReader.urlEncoder(params.get("session_id")
									.toString());
					url += "&deviceId="
							+ contentReader.urlEncoder(params
									.get("device_id").toString());
					url += "&sensorDeviceId="
							+ contentReader.urlEncoder(params
									.get("sensorDeviceId").toString());
					url += "&title="
							+ contentReader.urlEncoder(params.get("title")
									.toString());
					url += "&modelType="
							+ contentReader.urlEncoder(params
									.get("modelType").toString());
					url += "&id="
							+ contentReader.urlEncoder(params.get("id")
									.toString());

					return new UrlContentReader().getUrlResponse(url)
							.trim();

				// Attaches a new sensor device to the garden given by gardenId. progressSuccess
				// wraps the reply in a Device.
				case TaskConst.DEVICE_ADD:

					url = rootUrl + "device/DeviceAdd.php";

					url += "?sessionId="
							+ contentReader.urlEncoder(params.get("session_id")
									.toString());
					url += "&deviceId="
							+ contentReader.urlEncoder(params
									.get("device_id").toString());
					url += "&sensorDeviceId="
							+ contentReader.urlEncoder(params
									.get("sensorDeviceId").toString());
					url += "&title="
							+ contentReader.urlEncoder(params.get("title")
									.toString());
					url += "&modelType="
							+ contentReader.urlEncoder(params
									.get("modelType").toString());
					url += "&gardenId="
							+ contentReader.urlEncoder(params
									.get("gardenId").toString());

					return new UrlContentReader().getUrlResponse(url)
							.trim();

				case TaskConst.GARDEN_REMOVE:

					url = rootUrl + "garden/GardenRemove.php";

					url += "?sessionId="
							+ contentReader.urlEncoder(params.get("session_id")
									.toString());
					url += "&deviceId="
							+ contentReader.urlEncoder(params
									.get("device_id").toString());
					url += "&id="
							+ contentReader.urlEncoder(params.get("id")
									.toString());

					return new UrlContentReader().getUrlResponse(url)
							.trim();

				case TaskConst.LOGOUT:

					url = rootUrl + "user/Logout.php";

					url += "?sessionId="
							+ contentReader.urlEncoder(params.get("session_id")
									.toString());
					url += "&deviceId="
							+ contentReader.urlEncoder(params
									.get("device_id").toString());

					return new UrlContentReader().getUrlResponse(url)
							.trim();

				// Unlike DATATARIM_SIGNUP, this .php signup sends every value, password included,
				// in the query string. It reads the params key username, not userName.
				case TaskConst.SIGNUP:

					url = rootUrl + "user/Signup.php";

					url += "?firstName="
							+ contentReader.urlEncoder(params.get("firstName")
									.toString());
					url += "&lastName="
							+ contentReader.urlEncoder(params.get("lastName")
									.toString());
					url += "&email="
							+ contentReader.urlEncoder(params.get("email")
									.toString());
					url += "&username="
							+ contentReader.urlEncoder(params.get("username")
									.toString());
					url += "&password="
							+ contentReader.urlEncoder(params.get("password")
									.toString());

					return new UrlContentReader().getUrlResponse(url)
							.trim();

				// NOTIFICATION_COUNT has no case in progressSuccess, so its listener receives the
				// raw JSON.
				case TaskConst.NOTIFICATION_COUNT:

					url = rootUrl + "notification/NotificationCount.php";

					url += "?sessionId="
							+ contentReader.urlEncoder(params.get("session_id")
									.toString());
					url += "&deviceId="
							+ contentReader.urlEncoder(params
									.get("device_id").toString());

					return new UrlContentReader().getUrlResponse(url)
							.trim();

				case TaskConst.NOTIFICATION_LIST:

					url = rootUrl + "notification/NotificationList.php";

					url += "?sessionId="
							+ contentReader.urlEncoder(params.get("session_id")
									.toString());
					url += "&deviceId="
							+ contentReader.urlEncoder(params
									.get("device_id").toString());

					return new UrlContentReader().getUrlResponse(url)
							.trim();

				case TaskConst.NOTIFICATION_REMOVE:

					url = rootUrl + "notification/NotificationRemove.php";

					url += "?sessionId="
							+ contentReader.urlEncoder(params.get("session_id")
									.toString());
					url += "&deviceId="
							+ contentReader.urlEncoder(params
									.get("device_id").toString());
					url += "&id="
							+ contentReader.urlEncoder(params.get("id")
									.toString());

					return new UrlContentReader().getUrlResponse(url)
							.trim();

				case TaskConst.SETTING_ADD:

					url = rootUrl + "setting/SettingAdd.php";

					url += "?sessionId="
							+ contentReader.urlEncoder(params.get("session_id")
									.toString());
					url += "&deviceId="
							+ contentReader.urlEncoder(params
									.get("device_id").toString());
					url += "&phone="
							+ contentReader.urlEncoder(params.get("phone")
									.toString());
					url += "&email="
							+ contentReader.urlEncoder(params.get("email")
									.toString());

					return new UrlContentReader().getUrlResponse(url)
							.trim();

				case TaskConst.SETTING_REMOVE:

					url = rootUrl + "setting/SettingRemove.php";

					url += "?sessionId="
							+ contentReader.urlEncoder(params.get("session_id")
									.toString());
					url += "&deviceId="
							+ contentReader.urlEncoder(params
									.get("device_id").toString());
					url += "&id="
							+ contentReader.urlEncoder(params.get("id")
									.toString());

					return new UrlContentReader().getUrlResponse(url)
							.trim();

				case TaskConst.SETTING_LIST:

					url = rootUrl + "setting/SettingList.php";

					url += "?sessionId="
							+ contentReader.urlEncoder(params.get("session_id")
									.toString());
					url += "&deviceId="
							+ contentReader.urlEncoder(params
									.get("device_id").toString());

					return new UrlContentReader().getUrlResponse(url)
							.trim();

				// Same thresholds as SAVE_SETTINGS without temperatureUnit. progressSuccess hands
				// this reply back as a JSON string.
				case TaskConst.SETTING_UPDATE:

					url = rootUrl + "setting/SettingUpdate.php";

					url += "?sessionId="
							+ contentReader.urlEncoder(params.get("session_id")
									.toString());
					url += "&deviceId="
							+ contentReader.urlEncoder(params
									.get("device_id").toString());
					url += "&airTempMinValue="
							+ contentReader.urlEncoder(params.get(
									"airTempMinValue").toString());
					url += "&airTempMaxValue="
							+ contentReader.urlEncoder(params.get(
									"airTempMaxValue").toString());
					url += "&airTempOn="
							+ contentReader.urlEncoder(params.get("airTempOn")
									.toString());

					url += "&soilTempMinValue="
							+ contentReader.urlEncoder(params.get(
									"soilTempMinValue").toString());
					url += "&soilTempMaxValue="
							+ contentReader.urlEncoder(params.get(
									"soilTempMaxValue").toString());
					url += "&soilTempOn="
							+ contentReader.urlEncoder(params.get("soilTempOn")
									.toString());

					url += "&airHumidityMinValue="
							+ contentReader.urlEncoder(params.get(
									"airHumidityMinValue").toString());
					url += "&airHumidityMaxValue="
							+ contentReader.urlEncoder(params.get(
									"airHumidityMaxValue").toString());
					url += "&airHumidityOn="
							+ contentReader.urlEncoder(params
									.get("airHumidityOn").toString());

					url += "&soilHumidityMinValue="
							+ contentReader.urlEncoder(params.get(
									"soilHumidityMinValue").toString());
					url += "&soilHumidityMaxValue="
							+ contentReader.urlEncoder(params.get(
									"soilHumidityMaxValue").toString());
					url += "&soilHumidityOn="
							+ contentReader.urlEncoder(params.get(
									"soilHumidityOn").toString());

					url += "&frozeOn="
							+ contentReader
									.urlEncoder(params.get("frozeOn").toString());

					return new UrlContentReader().getUrlResponse(url)
							.trim();

				case TaskConst.GETPHASE:

					url = rootUrl + "phases/GetPhases.php";

					url += "?sessionId="
							+ contentReader.urlEncoder(params.get("session_id")
									.toString());
					url += "&deviceId="
							+ contentReader.urlEncoder(params
									.get("device_id").toString());
					url += "&phaseId="
							+ contentReader.urlEncoder(params.get("phaseId")
									.toString());

					return new UrlContentReader().getUrlResponse(url)
							.trim();

				// Unlike the other request cases, this upload result is returned without trim. If
				// uploadPhoto returns null, onPostExecute therefore gets a null result with no
				// error set.
				case TaskConst.ADDPHASE:

					url = rootUrl + "phases/AddPhase.php";

					url += "?sessionId="
							+ contentReader.urlEncoder(params.get("session_id")
									.toString());
					url += "&deviceId="
							+ contentReader.urlEncoder(params
									.get("device_id").toString());
					url += "&phaseId="
							+ contentReader.urlEncoder(params.get("phaseId")
									.toString());
					url += "&note="
							+ contentReader.urlEncoder(params.get("note")
									.toString());
					url += "&orchardId="
							+ contentReader.urlEncoder(params.get("orchardId")
									.toString());

					return ImageUtilities.uploadPhoto(url,
							(Bitmap) params.get("bitmap"));

				// Same request as GETPHASE. Which level is listed depends only on the phaseId the
				// caller puts in params.
				case TaskConst.GETSUBPHASE:

					url = rootUrl + "phases/GetPhases.php";

					url += "?sessionId="
							+ contentReader.urlEncoder(params.get("session_id")
									.toString());
					url += "&deviceId="
							+ contentReader.urlEncoder(params
									.get("device_id").toString());
					url += "&phaseId="
							+ contentReader.urlEncoder(params.get("phaseId")
									.toString());

					return new UrlContentReader().getUrlResponse(url)
							.trim();

				case TaskConst.PRODUCT_GROUP:

					url = rootUrl + "product/ProductTypes.php";

					url += "?sessionId="
							+ contentReader.urlEncoder(params.get("session_id")
									.toString());
					url += "&deviceId="
							+ contentReader.urlEncoder(params
									.get("device_id").toString());

					return new UrlContentReader().getUrlResponse(url)
							.trim();

				default:
					return result;
				}

            } catch (SocketTimeoutException exception) {
                // Timeouts and other I/O failures both become the slow-network error. The
                // SocketTimeoutException clause has to stay above IOException because it is a
                // subclass of it.
                this.error = AppConst.ConnectionErrorType.CONN_ERR_SLOW_NETWORK;
            } catch (MalformedURLException exception) {
                // MalformedURLException is also an IOException. Its clause precedes the
                // IOException one, so a bad URL yields the standard error rather than slow
                // network.
                this.error = AppConst.ConnectionErrorType.CONN_ERR_STANDART;
            } catch (IOException exception) {
                this.error = AppConst.ConnectionErrorType.CONN_ERR_SLOW_NETWORK;
            } catch (NullPointerException exception) {
                // A missing params key throws here through toString, as would a null response
                // passed to trim. Both lead to the unexpected-error alert.
                this.error = AppConst.ConnectionErrorType.CONN_ERR_STANDART;
            } catch (Exception exception) {
                this.error = AppConst.ConnectionErrorType.CONN_ERR_STANDART;
            }
        } else {
            this.error = AppConst.ConnectionErrorType.CONN_ERR_NO_NETWORK;
        }
       
        // Only the error paths reach this point, since every case of the switch returns. The
        // dialog is closed here, and onPostExecute checks isShowing before closing it again.
        if (dialog != null && dialog.isShowing())
            dialog.dismiss(); 
        return null;
    }

    @Override
    public void onPostExecute(String result) {
        super.onPostExecute(result);

        if (dialog != null && dialog.isShowing())
            dialog.dismiss();
        // result is always null on this branch, because doInBackground returns null whenever it
        // sets error.
        if (this.error != null) {
            if (error.equals(AppConst.ConnectionErrorType.CONN_ERR_STANDART)) {
                Alerts.unExpectedErrorAlert(context, false);
            } else if (error
                    .equals(AppConst.ConnectionErrorType.CONN_ERR_SLOW_NETWORK)) {
                Alerts.showSlowNetworkConnectionAlert(context, false);
            } else if (error.equals(AppConst.ConnectionErrorType.CONN_ERR_NO_NETWORK)) {
                Alerts.showNoNetworkConnectionAlert(context, false);
            }
            // cancel(true) follows the handling on both branches. doInBackground has already
            // returned by now, so no request is interrupted.
            cancel(true);
        } else {
            try {
                JSONObject resultJSON = null;
                // Fallbacks for a null result: progressSuccess then gets code 100, parsed from
                // this string, together with the localized unknown-error text.
                String responseCode = "100";
                String responseMessage = context.getResources().getString(R.string.unknown_error);
                // result can be null here only when a case returned null without an exception, as
                // ADDPHASE can if uploadPhoto returns null.
                if(result != null){
                	// Status and reason are read from the preferences, not from result. The locals
                	// keep their defaults only when those keys are absent.
                	responseMessage = mPrefs.getString("reasonPhrase", responseMessage);
                	responseCode = mPrefs.getString("statusCode", responseCode);
                	Log.i("------>>>>> ResponseCode : ", responseCode+" ResponseMessage : "+ responseMessage);
                 	// Only the string 200 triggers parsing, and any other code leaves resultJSON
                 	// null. Example: statusCode 404 with reasonPhrase Not Found reaches a
                 	// pass-through task as onTaskFailed(null, taskType, 404, "Not Found").
                 	if(responseCode != null && responseCode.equals("200")){
                 		resultJSON = new JSONObject(result);
                 	}else{
                 		Log.i("Error Occured !!! ", responseCode);
                 	}
                } 
                // Integer.parseInt throws NumberFormatException for a non-numeric statusCode, and
                // the generic catch turns that into the unexpected-error alert.
                this.progressSuccess(resultJSON, Integer.parseInt(responseCode), responseMessage);
            } catch (JSONException e) {
                // A body that is not a JSON object, or a JSONException raised while
                // progressSuccess maps entities, ends here. The alert is shown and the listener is
                // never called.
                Alerts.unExpectedErrorAlert(context, false);
            } catch (Exception e) {
                // Any other exception, including one thrown by the listener inside onTaskComplete
                // or onTaskFailed, also ends in the alert.
                Alerts.unExpectedErrorAlert(context, false);
            }
            cancel(true);
        }
    }

    /**
     * REST-style task types and ADDPHASE pass the JSON through, and .php task types build an
     * entity or a list. SETTING_UPDATE instead yields its JSON as text. The listener gets
     * onTaskComplete only when the mapped object is non-null and respCode is 200. Every other
     * combination goes to onTaskFailed with the code and message.
     */
    @SuppressWarnings("unchecked")
    private void progressSuccess(JSONObject jsonObject, int respCode, String responseMessage)
            throws JSONException {
        // Task types without a dedicated mapping pass the raw JSON through
        Object resultObject = jsonObject;
        switch (this.taskType) {
		// The pass-through cases below only restate the default. For them a non-200 status always
		// means a null object, and so onTaskFailed.
		case TaskConst.LOGIN:

			resultObject = jsonObject;
			break;
		case TaskConst.SETTINGS_LIST:

			resultObject = jsonObject;
			break;
		case TaskConst.ADD_EMAIL:

			resultObject = jsonObject;
			break;
		case TaskConst.DELETE_EMAIL:

			resultObject = jsonObject;
			break;
		case TaskConst.NOTIFICATIONS:

			resultObject = jsonObject;
			break;
		case TaskConst.SAVE_SETTINGS:

			resultObject = jsonObject;
			break;
		case TaskConst.NOTIFICATION_DELETE:

			resultObject = jsonObject;
			break;
		case TaskConst.ORCHARDS:

			resultObject = jsonObject;
			break;
		case TaskConst.ORCHARD_AIR:

			resultObject = jsonObject;
			break;
		case TaskConst.ORCHARD_AIR_INNER:

			resultObject = jsonObject;
			break;
		case TaskConst.ORCHARD_CLIMATE:

			resultObject = jsonObject;
			break;
		case TaskConst.ORCHARD_CHILLING:

			resultObject = jsonObject;
			break;
		case TaskConst.ORCHARD_DEVICE_LIST:

			resultObject = jsonObject;
			break;
		case TaskConst.ORCHARD_DEVICE_ADD:

			resultObject = jsonObject;
			break;
		case TaskConst.ORCHARD_DEVICE_DELETE:

			resultObject = jsonObject;
			break;
		case TaskConst.ORCHARD_PHASE:

			resultObject = jsonObject;
			break;
		case TaskConst.ORCHARD_PHASE_SUB:

			resultObject = jsonObject;
			break;
		case TaskConst.DATATARIM_SIGNUP:

			resultObject = jsonObject;
			break;
		case TaskConst.ORCHARD_PHASE_ADD:

			resultObject = jsonObject;
			break;
		case TaskConst.ORCHARD_DEVICE_LIST_DETAIL:

			resultObject = jsonObject;
			break;
		case TaskConst.MAIN_ORCHARD:

			resultObject = jsonObject;
			break;
		case TaskConst.ORCHARD_VIRTUAL_DEVICE_ADD:

			resultObject = jsonObject;
			break;
		case TaskConst.MAIN:

			resultObject = jsonObject;
			break;
		// The Garden is built from jsonObject whatever the status, so after a non-200 status it
		// receives null.
		case TaskConst.GARDEN_ADD: {

			Garden gardenAdd = new Garden(jsonObject);
			resultObject = gardenAdd;
			break;
		}
		// Builds Products from the array under the key array. Example: {"array":[{..},{..}]} gives
		// a two-element list. An empty array gives an empty list, which still succeeds. With the
		// key absent the list stays null, so the listener gets onTaskFailed even at status 200.
		case TaskConst.PRODUCT_LIST: {

			String key = "array";

			ArrayList<Product> productList = null;
			if (Utils.existAttribute(jsonObject, key)) {
				productList = new ArrayList<Product>();
				// getJSONArray(key) is looked up again on each pass. Nothing alters the array
				// inside the loop, so the bound stays fixed.
				for (int i = 0; i < jsonObject.getJSONArray(key).length(); i++) {
					Product product = new Product(jsonObject.getJSONArray(key)
							.getJSONObject(i));
					productList.add(product);
				}
			}
			resultObject = productList;
			break;
		}
		case TaskConst.GARDEN_UPDATE: {

			Garden gardenUpdate = new Garden(jsonObject);
			resultObject = gardenUpdate;
			break;
		}
		// Removal replies are wrapped in the same entity type as add and update: Device here, and
		// Garden for GARDEN_REMOVE.
		case TaskConst.DEVICE_REMOVE: {

			Device deviceRemove = new Device(jsonObject);
			resultObject = deviceRemove;
			break;
		}
		case TaskConst.DEVICE_UPDATE: {

			Device deviceUpdate = new Device(jsonObject);
			resultObject = deviceUpdate;
			break;
		}
		case TaskConst.DEVICE_ADD: {

			Device deviceAdd = new Device(jsonObject);
			resultObject = deviceAdd;
			break;
		}
		case TaskConst.GARDEN_REMOVE: {

			Garden gardenRemove = new Garden(jsonObject);
			resultObject = gardenRemove;
			break;
		}

		case TaskConst.SIGNUP: {

			Signup signup = new Signup(jsonObject);
			resultObject = signup;
			break;
		}
		// Same pattern as PRODUCT_LIST, giving Notification objects from the array key and a null
		// list when the key is missing.
		case TaskConst.NOTIFICATION_LIST: {

			String key = "array";

			ArrayList<Notification> notificationList = null;
			if (Utils.existAttribute(jsonObject, key)) {
				notificationList = new ArrayList<Notification>();
				for (int i = 0; i < jsonObject.getJSONArray(key).length(); i++) {
					Notification notification = new Notification(
							jsonObject.getJSONArray(key).getJSONObject(i));
					notificationList.add(notification);
				}
			}
			resultObject = notificationList;
			break;
		}
		// SETTING_ADD and SETTING_LIST each produce one Settings object, so the listener tells
		// them apart only by taskType.
		case TaskConst.SETTING_ADD: {

			Settings settingsAdd = new Settings(jsonObject);
			resultObject = settingsAdd;
			break;
		}
		case TaskConst.SETTING_LIST: {

			Settings settingObject = new Settings(jsonObject);
			resultObject = settingObject;
			break;
		}
		// The only case that hands over a String, the JSON text. The null check keeps a non-200
		// response from throwing here and leads it to onTaskFailed.
		case TaskConst.SETTING_UPDATE:

			resultObject = jsonObject != null ? jsonObject.toString() : null;
			break;
		// Phase lists sit under phaseList, not array. GETSUBPHASE uses the same key and the same
		// Phases type.
		case TaskConst.GETPHASE: {

			String key = "phaseList";

			ArrayList<Phases> phaseList = null;
			if (Utils.existAttribute(jsonObject, key)) {
				phaseList = new ArrayList<Phases>();
				for (int i = 0; i < jsonObject.getJSONArray(key).length(); i++) {
					Phases phases = new Phases(jsonObject.getJSONArray(key)
							.getJSONObject(i));
					phaseList.add(phases);
				}
			}
			resultObject = phaseList;
			break;
		}
		// Passes the JSON through like the REST-style cases, even though its request went out
		// through uploadPhoto.
		case TaskConst.ADDPHASE:

			resultObject = jsonObject;
			break;
		case TaskConst.GETSUBPHASE: {

			String key = "phaseList";

			ArrayList<Phases> subPhaseList = null;
			if (Utils.existAttribute(jsonObject, key)) {
				subPhaseList = new ArrayList<Phases>();
				for (int i = 0; i < jsonObject.getJSONArray(key).length(); i++) {
					Phases phases = new Phases(jsonObject.getJSONArray(key)
							.getJSONObject(i));
					subPhaseList.add(phases);
				}
			}
			resultObject = subPhaseList;
			break;
		}
		// Product types come back as Product objects from the array key, the same mapping as
		// PRODUCT_LIST.
		case TaskConst.PRODUCT_GROUP: {

			String key = "array";

			ArrayList<Product> productGroup = null;
			if (Utils.existAttribute(jsonObject, key)) {
				productGroup = new ArrayList<Product>();
				for (int i = 0; i < jsonObject.getJSONArray(key).length(); i++) {
					Product product = new Product(jsonObject.getJSONArray(key)
							.getJSONObject(i));
					productGroup.add(product);
				}
			}
			resultObject = productGroup;
			break;
		}
		// Covers task types with no case here, such as LOGOUT, NOTIFICATION_COUNT,
		// NOTIFICATION_REMOVE and SETTING_REMOVE, which keep the raw JSON as their result.
		default:
			break;
		}
        // A null object always goes to onTaskFailed, whatever respCode is, and a non-null one
        // succeeds only at 200. Example: PRODUCT_LIST with status 200 and no array key calls
        // onTaskFailed(null, taskType, 200, reason).
        if (resultObject != null){
            if (respCode == 200)
                this.callback.onTaskComplete(resultObject, this.taskType);
            else
                this.callback.onTaskFailed(resultObject, this.taskType, respCode, responseMessage);
        }else{
        	this.callback.onTaskFailed(resultObject, this.taskType, respCode, responseMessage);
        }
    }

}
