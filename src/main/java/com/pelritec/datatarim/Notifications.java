/*
 * Lists notifications fetched from the server. onCreate fills one map with preferences, token,
 * root URL and device id, then starts a TaskHandler for the NOTIFICATIONS task. When the task
 * completes, its JSON result is stored in that same map as a string, and an adapter built from the
 * map fills the list. A failed response shows a toast; the other failure callbacks do nothing.
 */
package com.pelritec.datatarim;

import android.content.Intent;
import android.os.Bundle;
import android.widget.ListView;
import android.widget.Toast;

import com.pelritec.datatarim.adapters.AdapterHandler;
import com.pelritec.datatarim.adapters.NotificationAdapter;
import com.pelritec.datatarim.constants.TaskConst;
import com.pelritec.datatarim.support.Alerts;
import com.pelritec.datatarim.support.Utils;
import com.pelritec.datatarim.tasks.AsyncTaskListener;
import com.pelritec.datatarim.tasks.TaskHandler;

import java.util.HashMap;

import org.json.JSONObject;

public class Notifications extends BaseActivity implements AsyncTaskListener<String> {

    private NotificationAdapter notificationAdapter;
    private HashMap<String, Object> map;
    private TaskHandler taskHandler;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.notifications);
        Utils.overrideFonts(this, findViewById(android.R.id.content));

        try {
            map = new HashMap<String, Object>();
            map.put("mPrefs", mPrefs);
            map.put("token", mPrefs.getString("token", null));
            map.put("rootUrl", rootUrl);
            map.put("device_id", deviceId);
            launchTask(TaskConst.NOTIFICATIONS, map, rootUrl);
        } catch (Exception e) {
            Alerts.unExpectedErrorAlert(Notifications.this, false);
        }
    }

    public void launchTask(int which, HashMap<String, Object> _map, String rootUrl) {
        // Each call creates and executes a fresh TaskHandler, and the field keeps only the latest
        // one.
        taskHandler = new TaskHandler(this, this, which, _map, rootUrl, true);
        taskHandler.execute();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }


    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onBackPressed() {
        finish();
        // Called after finish so the spin animations apply to this screen's exit.
        overridePendingTransition(R.anim.spin_up, R.anim.spin_down);
    }

    @Override
    public void onTaskComplete(Object result, int which) {
        // The result is cast to JSONObject. A null or other type throws inside or before the try,
        // depending on the case; within the try, the error alert is shown.
        JSONObject json = (JSONObject) result;
        try {
            // The JSON is added to the request map as text under "notifications". The whole map is
            // then handed to AdapterHandler to build the list adapter.
            map.put("notifications", json.toString());
            ListView notificationListView = (ListView) findViewById(R.id.notification_listview);
            notificationAdapter = AdapterHandler.getNotificationAdapter(Notifications.this, map);
            notificationListView.setAdapter(notificationAdapter);
        } catch (Exception e) {
            Alerts.unExpectedErrorAlert(Notifications.this, false);
        }
    }

    @Override
    public void onTaskFailed(Object result, int which, int respCode, String respStr) {
        // Shows, for example, "ResponseCode : 404 - Not Found" for a 404 response with that text.
        Toast.makeText(this, "ResponseCode : " + respCode + " - " + respStr, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onTaskFailedByInternalError(Object result, int which) {

    }

    @Override
    public void onTaskCompleteWithRespCode(Object result, int which, int respCode) {

    }

    @Override
    public void onTaskFailedByFatalError() {

    }
}
