/*
 * Drives a pull-to-refresh list of orchard climate data for the host activity, which must
 * implement FragmentCommunicator and supplies the token, root URL, preferences, device id and
 * saved pager state. Without a token the user is sent to LoginActivity and this activity closes.
 * With one, an ORCHARDS task loads the orchard list, and its completion starts the device-list and
 * air tasks for the selected orchard. Each task's result is added to the shared field map, and the
 * air result triggers building every section adapter into separatedListAdapter. The notification
 * and settings icons open their screens through the host activity.
 */
package com.pelritec.datatarim;

import android.app.Activity;
import android.app.Fragment;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Toast;

import com.pelritec.datatarim.adapters.AdapterHandler;
import com.pelritec.datatarim.adapters.MainAdapterEight;
import com.pelritec.datatarim.adapters.MainAdapterEleven;
import com.pelritec.datatarim.adapters.MainAdapterFive;
import com.pelritec.datatarim.adapters.MainAdapterNine;
import com.pelritec.datatarim.adapters.MainAdapterOne;
import com.pelritec.datatarim.adapters.MainAdapterSeven;
import com.pelritec.datatarim.adapters.MainAdapterSix;
import com.pelritec.datatarim.adapters.MainAdapterTen;
import com.pelritec.datatarim.adapters.MainAdapterTwelve;
import com.pelritec.datatarim.adapters.SeparatedListAdapter;
import com.pelritec.datatarim.constants.TaskConst;
import com.pelritec.datatarim.entities.OrchardAir;
import com.pelritec.datatarim.entities.OrchardDevice;
import com.pelritec.datatarim.entities.OrchardDeviceList;
import com.pelritec.datatarim.entities.OrchardList;
import com.pelritec.datatarim.support.Alerts;
import com.pelritec.datatarim.support.Utils;
import com.pelritec.datatarim.tasks.AsyncTaskListener;
import com.pelritec.datatarim.tasks.TaskHandler;

import eu.erikw.PullToRefreshListView;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONObject;

/**
 * Receives each TaskHandler result through the AsyncTaskListener callbacks and dispatches it by
 * task code.
 */
public class ClimateFragment extends Fragment implements AsyncTaskListener<String> {

	// referance to fragment communicator
	public FragmentCommunicator fragmentCommunicator;

	// pull to refresh Listview
	public PullToRefreshListView mainListView = null;

	// AsyncTask & UI related variables
	private HashMap<String, Object> map;

	// reference for orchard list
	private OrchardList orchardList;

	// main list view adapters
	private MainAdapterOne mainAdapterOne;
	/**
	 * Each adapter is rebuilt by AdapterHandler on every ORCHARD_AIR result and then added as a
	 * section of separatedListAdapter.
	 */
	private MainAdapterFive mainAdapterFive;
	private MainAdapterSix mainAdapterSix;
	private MainAdapterSeven mainAdapterSeven;
	private MainAdapterEight mainAdapterEight;
	private MainAdapterNine mainAdapterNine;
	private MainAdapterTen mainAdapterTen;
	private MainAdapterEleven mainAdapterEleven;
	private MainAdapterTwelve mainAdapterTwelve;

	// main listview adapter holder
	public SeparatedListAdapter separatedListAdapter = null;

	// google map
	private View gMapView = null;

	/**
	 * Holds only the most recently launched task; each launchTask call replaces it.
	 */
	private TaskHandler taskHandler;

	// request code for onActivityResult method
	public int REQUEST_CODE_CLIMATE = 100;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		Log.i("****", "onAttach methodu - ClimateFragment");
		// attachToRoot is false because the fragment framework adds the returned view to the
		// container itself.
		return inflater.inflate(R.layout.climate_fragment, container, false);
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		Log.i("****", "onAttach methodu - ClimateFragment");
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Log.i("****", "onCreate methodu - ClimateFragment");

	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		Log.i("****", "onActivityCreated methodu - ClimateFragment");

		// Applies the font override to the whole content view of the activity, not only this
		// fragment's layout.
		Utils.overrideFonts(getActivity(),
				getActivity().findViewById(android.R.id.content));

		try {

			fragmentCommunicator = (FragmentCommunicator) getActivity();

			// main list activity and it's components
			separatedListAdapter = new SeparatedListAdapter(getActivity());

			// A null token means the user has not logged in, so the list is never loaded.
			if (fragmentCommunicator.getToken() == null) {

				Intent intent = new Intent(getActivity(), LoginActivity.class);

				// Forwards the incoming "exit" flag to LoginActivity so it can act on it.
				if (getActivity().getIntent().getBooleanExtra("exit", false)) {
					intent.putExtra("exit", true);
				}
				getActivity().startActivityForResult(intent, REQUEST_CODE_CLIMATE);
				// Closes this activity right after launching login, so the login screen replaces
				// it.
				getActivity().finish();
			} else {

				// getView() is non-null here because onCreateView has already returned the
				// inflated layout.
				mainListView = (PullToRefreshListView) getView().findViewById(
						R.id.pull_to_refresh_listview);
				

				mainListView.setOnRefreshListener(new PullToRefreshListView.OnRefreshListener() {
					@Override
					public void onRefresh() {

						// for the asynctask
						map = new HashMap<String, Object>();
						map.put("separatedListAdapter", separatedListAdapter);
						map.put("mPrefs", fragmentCommunicator.getMprefs());
						map.put("token", fragmentCommunicator.getToken());
						map.put("rootUrl", fragmentCommunicator.getRootUrl());
						map.put("device_id", fragmentCommunicator.getMobileDeviceId());

						// first task code with given entries in map before,
						// this
						// central task handler launched
						HashMap<String, Object> launchMap = new HashMap<String, Object>();
						launchMap.put("mPrefs", fragmentCommunicator.getMprefs());
						launchMap.put("token", fragmentCommunicator.getToken());
						launchMap.put("rootUrl", fragmentCommunicator.getRootUrl());
						launchMap.put("device_id",
								fragmentCommunicator.getMobileDeviceId());
						
						// orchard list task
						launchTask(TaskConst.ORCHARDS, launchMap,
								fragmentCommunicator.getRootUrl(), true);
					}
				});

				// first garden call by this way
				map = new HashMap<String, Object>();
				map.put("separatedListAdapter", separatedListAdapter);
				map.put("mPrefs", fragmentCommunicator.getMprefs());
				map.put("token", fragmentCommunicator.getToken());
				map.put("rootUrl", fragmentCommunicator.getRootUrl());
				map.put("mainListView", mainListView);
				map.put("device_id", fragmentCommunicator.getMobileDeviceId());
				
				

				// first task code with given entries in map before,
				// this
				// central task handler launched
				HashMap<String, Object> launchMap = new HashMap<String, Object>();
				launchMap.put("mPrefs", fragmentCommunicator.getMprefs());
				launchMap.put("token", fragmentCommunicator.getToken());
				launchMap.put("rootUrl", fragmentCommunicator.getRootUrl());
				// The boolean passed to launchTask is the loader flag. Only the ORCHARDS task sets
				// it to true; the follow-up tasks pass false.
				launchMap.put("device_id", fragmentCommunicator.getMobileDeviceId());

				// orchard list task
				launchTask(TaskConst.ORCHARDS, launchMap,
						fragmentCommunicator.getRootUrl(), true);

				// Header icons; both open their screens through the activity with a custom spin
				// transition.
				ImageView notificationImage = (ImageView) getView()
						.findViewById(R.id.dt_notification);
				ImageView settingsImage = (ImageView) getView().findViewById(
						R.id.dt_settings);

				notificationImage.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						Intent intent = new Intent(getActivity(),
								Notifications.class);
						Bundle bundle = new Bundle();
						bundle.putString("testData", "testData for Notification !!");
						intent.putExtras(bundle);
						// Started from the activity, so the result is delivered to the activity
						// rather than to this fragment.
						getActivity().startActivityForResult(intent, REQUEST_CODE_CLIMATE);
						getActivity().overridePendingTransition(R.anim.spin_up,
								R.anim.spin_down);
					}
				});

				settingsImage.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {

						Intent intent = new Intent(getActivity(),
								SettingsActivity.class);
						Bundle bundle = new Bundle();
						bundle.putString("testData", "testData for Settings !!");
						// Passes the host's string data to SettingsActivity under "data".
						bundle.putString("data", fragmentCommunicator.getStringData());
						intent.putExtras(bundle);
						getActivity().startActivityForResult(intent, REQUEST_CODE_CLIMATE);
						getActivity().overridePendingTransition(R.anim.spin_up,
								R.anim.spin_down);
					}
				});
			}

		} catch (Exception e) {

			// Any exception during setup, including a failed cast or a missing view, shows the
			// generic error alert.
			Alerts.unExpectedErrorAlert(getActivity(), false);
		}

	}

	/**
	 * Creates a fresh TaskHandler for each call with this fragment as listener; the result comes
	 * back through onTaskComplete or the failure callbacks with the same taskCode.
	 */
	public void launchTask(int taskCode, HashMap<String, Object> map,
			String rootUrl, boolean loader) {

		taskHandler = new TaskHandler(getActivity(), this, taskCode, map,
				rootUrl, loader);
		taskHandler.execute();

	}

	@Override
	public void onStart() {
		// Logging only, from here through onDestroy; no state is saved or released.
		super.onStart();
		Log.i("****", "onStart methodu - ClimateFragment");
	}

	@Override
	public void onResume() {
		super.onResume();
		Log.i("****", "onResume methodu - ClimateFragment");
	}

	@Override
	public void onPause() {
		super.onPause();
		Log.i("****", "onPause methodu - ClimateFragment");
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		Log.i("****", "onSaveInstanceState methodu - ClimateFragment");
	}

	@Override
	public void onStop() {
		super.onStop();
		Log.i("****", "onStop methodu - ClimateFragment");
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		Log.i("****", "onDestroyView methodu - ClimateFragment");
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		Log.i("****", "onDestroy methodu - ClimateFragment");
	}

	@Override
	public void onTaskComplete(Object result, int taskCode) {
		// The ORCHARDS result starts the other two tasks, and the ORCHARD_AIR branch builds the
		// list from whatever the shared map holds at that point.
		switch (taskCode) {

		// orchard list
		case TaskConst.ORCHARDS:
			try {

				// The result is expected to be a JSONObject; any other type throws
				// ClassCastException and reaches the alert.
				JSONObject json = (JSONObject) result;
				orchardList = new OrchardList(json);
				map.put("orchardList", orchardList);

				// default garden id initialization
				int pagerPosition = 0;
				// The pager position defaults to 0 unless the host's map data holds
				// "pagerPosition"; for example, a saved 2 selects the third orchard's id, and with
				// no saved value the first orchard is used.
				if (fragmentCommunicator.getMapData() != null) {
					if (fragmentCommunicator.getMapData().get("pagerPosition") != null) {
						pagerPosition = (Integer) fragmentCommunicator
								.getMapData().get("pagerPosition");
					}
				}

				// pasaj id nin tumunde kullanılması
				map.put("orchardId", orchardList.getOrchardArray()
						.get(pagerPosition).getId());
				// An empty orchard array or an out-of-range position makes the get above throw, so
				// the error alert appears and no follow-up task starts.
				map.put("pagerPosition", pagerPosition);
				// orchard device list task, then orchard air task
				launchTask(TaskConst.ORCHARD_DEVICE_LIST, map,
						fragmentCommunicator.getRootUrl(), false);
				// Both follow-up tasks are launched one after the other and share map, each with
				// its loader flag set to false.
				launchTask(TaskConst.ORCHARD_AIR, map,
						fragmentCommunicator.getRootUrl(), false);

			} catch (Exception e) {
				Alerts.unExpectedErrorAlert(getActivity(), false);
			}
			break;

		// orchard device list
		case TaskConst.ORCHARD_DEVICE_LIST:

			try {

				JSONObject json = (JSONObject) result;

				// This empty list is replaced by the one parsed from the JSON.
				ArrayList<OrchardDevice> orchardDeviceArray = new ArrayList<OrchardDevice>();
				OrchardDeviceList orchardDeviceList = new OrchardDeviceList(json);
				orchardDeviceArray = orchardDeviceList
						.getOrchardDeviceArray();
				// Stored so the adapters built in the ORCHARD_AIR branch can read the devices from
				// map.
				map.put("orchardDeviceArray", orchardDeviceArray);

			} catch (Exception e) {
				Alerts.unExpectedErrorAlert(getActivity(), false);
			}
			break;

		// orchard air
		case TaskConst.ORCHARD_AIR:

			try {

				JSONObject json = (JSONObject) result;

				// The host's map view is put into map as "mainAdapterTenRow" so getMainAdapterTen
				// can use it as its row.
				gMapView = fragmentCommunicator.getGMap();

				OrchardAir orchardAir = new OrchardAir(json);
				map.put("orchardAir", orchardAir);
				map.put("mainAdapterTenRow", gMapView);

				// main list adapters built using AdapterHandler Class
				HashMap<String, Object> dataMap = new HashMap<String, Object>();
				dataMap.put("orchardAir", orchardAir);
				dataMap.put("pagerPosition", map.get("pagerPosition"));
				// Hands the air data and the loaded orchard's page back to the host activity.
				fragmentCommunicator.dataCarrier(dataMap);

				// Some builders take the shared map and read the loaded data from it; the Seven,
				// Nine and Eleven builders take only the activity.
				mainAdapterOne = AdapterHandler.getMainAdapterOne(getActivity(),
						map);
				mainAdapterFive = AdapterHandler.getMainAdapterFive(getActivity(),
						map);
				mainAdapterSix = AdapterHandler.getMainAdapterSix(getActivity(),
						map);
				mainAdapterSeven = AdapterHandler.getMainAdapterSeven(getActivity());
				mainAdapterEight = AdapterHandler.getMainAdapterEight(getActivity(),
						map);
				mainAdapterNine = AdapterHandler.getMainAdapterNine(getActivity());
				mainAdapterTen = AdapterHandler
						.getMainAdapterTen(getActivity(), map);
				mainAdapterEleven = AdapterHandler.getMainAdapterEleven(getActivity());
				mainAdapterTwelve = AdapterHandler.getMainAdapterTwelve(
						getActivity(), map);

				// Keeps the row that mainAdapterTen actually holds.
				gMapView = mainAdapterTen.getRow();

				// main list content content adding step in
				// separatedListAdapter class
				separatedListAdapter.addSection("1", mainAdapterOne, false);
				// Sections are titled "1" to "13" in display order, with empty adapters as
				// sections "4", "7", "10" and "13" between groups.
				separatedListAdapter.addSection("2", mainAdapterFive, false);
				separatedListAdapter.addSection("3", mainAdapterSix, false);
				separatedListAdapter.addSection("4",
						AdapterHandler.getEmptyAdapter(getActivity()), false);
				separatedListAdapter.addSection("5", mainAdapterSeven, false);
				separatedListAdapter.addSection("6", mainAdapterEight, false);
				separatedListAdapter.addSection("7",
						AdapterHandler.getEmptyAdapter(getActivity()), false);
				separatedListAdapter.addSection("8", mainAdapterNine, false);
				separatedListAdapter.addSection("9", mainAdapterTen, false);
				separatedListAdapter.addSection("10",
						AdapterHandler.getEmptyAdapter(getActivity()), false);
				separatedListAdapter.addSection("11", mainAdapterEleven, false);
				separatedListAdapter.addSection("12", mainAdapterTwelve, false);
				separatedListAdapter.addSection("13",
						AdapterHandler.getEmptyAdapter(getActivity()), false);

				// adapters handed to separatedListAdapter by key
				HashMap<String, Object> adapterMap = new HashMap<String, Object>();
				// The adapter keys run from "6" to "14" and differ from the section titles above;
				// setAdapters receives them exactly as given.
				adapterMap.put("6", mainAdapterOne);
				adapterMap.put("7", mainAdapterFive);
				adapterMap.put("8", mainAdapterSix);
				adapterMap.put("9", mainAdapterSeven);
				adapterMap.put("10", mainAdapterEight);
				adapterMap.put("11", mainAdapterNine);
				adapterMap.put("12", mainAdapterTen);
				adapterMap.put("13", mainAdapterEleven);
				adapterMap.put("14", mainAdapterTwelve);

				separatedListAdapter.setAdapters(adapterMap);
				// Attaching the adapter and then notifying makes the list show the sections just
				// added.
				mainListView.setAdapter(separatedListAdapter);

				// notifying purpose for ensure refreshing dynamic data to the
				// adapter classes
				separatedListAdapter.notifyDataSetChanged();
				// Ends the pull-to-refresh indicator once the list is filled, including on the
				// initial load.
				mainListView.onRefreshComplete();

			} catch (Exception e) {
				// A parse or adapter failure leaves the list as it was and shows the generic
				// alert.
				Alerts.unExpectedErrorAlert(getActivity(), false);
			}
			break;

		}

	}

	/**
	 * Empty: results delivered with a response code are ignored.
	 */
	@Override
	public void onTaskCompleteWithRespCode(Object result, int taskCode,
			int respCode) {

	}

	/**
	 * Failed tasks show a toast with the response code and message and end the pull-to-refresh
	 * state, so the user can pull again.
	 */
	@Override
	public void onTaskFailed(Object result, int taskCode, int respCode,
			String responseMessage) {

		// getActivity() supplies the Toast context, and mainListView must already be set, which
		// happens only on the logged-in path.
		Toast.makeText(getActivity(),
				"ResponseCode : " + respCode + " - " + responseMessage,
				Toast.LENGTH_SHORT).show();
		mainListView.onRefreshComplete();
	}

	/**
	 * Empty: internal task errors produce no message and leave the refresh indicator running.
	 */
	@Override
	public void onTaskFailedByInternalError(Object result, int taskCode) {

	}

	/**
	 * Empty: fatal task errors are ignored here as well.
	 */
	@Override
	public void onTaskFailedByFatalError() {

	}

}
