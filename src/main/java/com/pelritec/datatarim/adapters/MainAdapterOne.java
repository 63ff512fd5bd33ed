/*
 * Adapter that fills one list row with a ViewPager holding one page per orchard in the orchard
 * list; each page shows air and soil readings and a chart in a WebView. The constructor reads
 * shared objects from the given map, restores the pager position and list view from the map held
 * by the FragmentCommunicator, and writes the list view and current reading back into it. Swiping
 * stores the new position in that shared map and launches an ORCHARD_AIR_INNER task. Its result
 * fills the shown page and launches climate, chilling and device-list tasks, whose results go to
 * the sub-adapters under keys "8", "10", "12" and "14" of the SeparatedListAdapter. getView must
 * run before any task result arrives, because onTaskComplete reads viewPager.
 */
package com.pelritec.datatarim.adapters;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Build;
import android.os.StrictMode;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.pelritec.datatarim.FragmentCommunicator;
import com.pelritec.datatarim.R;
import com.pelritec.datatarim.constants.TaskConst;
import com.pelritec.datatarim.entities.OrchardAir;
import com.pelritec.datatarim.entities.OrchardChilling;
import com.pelritec.datatarim.entities.OrchardChillingList;
import com.pelritec.datatarim.entities.OrchardClimate;
import com.pelritec.datatarim.entities.OrchardClimateList;
import com.pelritec.datatarim.entities.OrchardDevice;
import com.pelritec.datatarim.entities.OrchardDeviceList;
import com.pelritec.datatarim.entities.OrchardList;
import com.pelritec.datatarim.support.Alerts;
import com.pelritec.datatarim.support.Logger;
import com.pelritec.datatarim.support.Utils;
import com.pelritec.datatarim.tasks.AsyncTaskListener;
import com.pelritec.datatarim.tasks.TaskHandler;

import eu.erikw.PullToRefreshListView;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * MainAdapterOne class used for <head> element of listview
 *
 */
public class MainAdapterOne extends BaseAdapter implements ListAdapter,
		AsyncTaskListener<String> {

	/**
	 * Public view references that instantiateItem and onTaskComplete reassign, so they always
	 * point at the views of the page most recently built or filled, not at a fixed page.
	 */
	public TextView tv, degreeTv, updateTv, airHumidityTv, windTv,
			airHumidityPercentageTv, airHumidityTextTv, soilTemperatureTv,
			soilHumidityTv, soilTemperatureDegreeTv, soilHumidityPercentageTv,
			soilTemperatureTextTv, soilHumidityTextTv;
	/**
	 * May be replaced in the constructor by the list view already stored in the communicator's
	 * map.
	 */
	private PullToRefreshListView mainListView;
	private LayoutInflater inflater;
	private Context context;
	private OrchardList orchardList;
	private DisplayMetrics displaymetrics;
	/**
	 * Holds the WebView most recently set up, either by instantiateItem or by an ORCHARD_AIR_INNER
	 * result.
	 */
	public WebView webView;
	/**
	 * The single row view; it is inflated once and every later getView call returns this same
	 * object.
	 */
	public View myView;
	private TaskHandler taskHandler;
	/**
	 * Replaced by the constructor's argument, so this initial empty map is discarded.
	 */
	private HashMap<String, Object> map = new HashMap<String, Object>();
	/**
	 * Readings shown on the current page. They are seeded from the constructor map, replaced when
	 * an ORCHARD_AIR_INNER result arrives, and can also be set through
	 * ViewPagerAdapter.setOrchardAir.
	 */
	private OrchardAir orchardAir;
	private String deviceId, rootUrl, token;
	private SeparatedListAdapter separatedListAdapter;
	private SharedPreferences mPrefs;
	public FragmentCommunicator fragmentCommunicator;
	private ViewPager viewPager;
	private PagerAdapter pagerAdapter;
	/**
	 * Index of the shown orchard page; restored from the communicator, updated on swipe, and used
	 * to find the page by its "pos" tag.
	 */
	private int pagerPosition = 0;
	/**
	 * Index 0 is empty so a parsed two-digit month indexes directly, e.g. "03" parses to 3 and
	 * gives "March".
	 */
	private String[] monthStr = { "", "January", "February", "March", "April",
			"May", "June", "July", "August", "September", "October",
			"November", "December" };
	/**
	 * Finished page loads counted by MyWebViewClient; it is shared by every client because it
	 * lives on the outer class.
	 */
	public int count = 0;
	/**
	 * pageControl turns true after the first swipe, after which instantiateItem stops filling
	 * readings; pagerNotInflated makes getView inflate the pager only once.
	 */
	public boolean pageControl = false, pagerNotInflated = true, checkUrl = true;

	/**
	 * public constructor of {@link MainAdapterOne}
	 * 
	 * @param context
	 *            - {@link Context} of activity that use {@link MainAdapterOne}
	 * @param map
	 *            - {@link HashMap} holding the values used by this adapter
	 */
	public MainAdapterOne(Context context, HashMap<String, Object> map) {
		// Get data of {@link HashMap} and use it in this class
		this.context = context;
		// Lookups below cast without checks, so each key must hold the expected type or be absent
		// (giving null).
		this.map = map;
		this.token = (String) map.get("token");
		this.rootUrl = (String) map.get("rootUrl");
		this.deviceId = (String) map.get("device_id");
		this.mPrefs = (SharedPreferences) map.get("mPrefs");
		this.separatedListAdapter = (SeparatedListAdapter) map
				.get("separatedListAdapter");
		this.orchardList = (OrchardList) map.get("orchardList");
		// The context must implement FragmentCommunicator (and, below, be an Activity), or these
		// casts throw ClassCastException.
		fragmentCommunicator = (FragmentCommunicator) context;
		this.mainListView = (PullToRefreshListView) map.get("mainListView");
		this.orchardAir = (OrchardAir) map.get("orchardAir");

		// measure dimensions of displayable screen of device which is used
		displaymetrics = new DisplayMetrics();
		((Activity) context).getWindowManager().getDefaultDisplay()
				.getMetrics(displaymetrics);

		// If the communicator already holds a map, its pagerPosition and mainListView take over
		// from the values just read, so a rebuilt adapter reopens the same page.
		HashMap<String, Object> hashMap = new HashMap<String, Object>();
		if (fragmentCommunicator.getMapData() != null) {
			hashMap = fragmentCommunicator.getMapData();
			if (hashMap.get("pagerPosition") != null)
				pagerPosition = (Integer) hashMap.get("pagerPosition");
			if (hashMap.get("mainListView") != null)
				mainListView = (PullToRefreshListView) hashMap
						.get("mainListView");
		}
		// The list view and current reading are put into the map (the existing one or a new one)
		// and handed back through dataCarrier; onTaskComplete and PageListener later call
		// getMapData and put into it without null checks.
		hashMap.put("mainListView", mainListView);
		hashMap.put("orchardAir", orchardAir);
		fragmentCommunicator.dataCarrier(hashMap);
	}

	@Override
	public int getCount() {
		// The whole adapter is one row: the pager.
		return 1;
	}

	@Override
	public Object getItem(int i) {
		// No item data is exposed; the row content lives in the pager pages.
		return null;
	}

	@Override
	public long getItemId(int i) {
		// With a single row, the id is always 0.
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Loads xml then returns view object all controls of adapter
		View vi = convertView;

		// A non-null convertView is ignored, and myView is returned in every case.
		if (vi == null) {
			if (pagerNotInflated) {
				// Inflate layout
				vi = ((LayoutInflater) context
						.getSystemService(Context.LAYOUT_INFLATER_SERVICE))
						.inflate(R.layout.test_activity, null);
				// Kept so later calls return the same view with its pager instead of building a
				// second pager.
				myView = vi;

				Utils.overrideFonts(context, vi);

				viewPager = (ViewPager) vi.findViewById(R.id.pager);
				pagerAdapter = new ViewPagerAdapter(context);
				viewPager.setAdapter(pagerAdapter);
				// Reopens the page restored in the constructor, or page 0 when nothing was stored.
				viewPager.setCurrentItem(pagerPosition);
				viewPager.setOnPageChangeListener(new PageListener());

				// Cleared so the pager and its adapter are created only once for this adapter.
				pagerNotInflated = false;
			}
		}
		return myView;
	}

	/**
	 * Launches {@link AsyncTask} to get data from related url
	 * 
	 * @param type
	 *            - the task code of the request
	 * @param map
	 *            - {@link HashMap} which has values to pass to url
	 * @param url
	 *            - url which is used for request
	 * @param showLoader
	 *            - whether a loader is shown while the task runs
	 */
	public void launchTask(int type, HashMap<String, Object> map,
			String url, boolean showLoader) {
		// A fresh TaskHandler is made per request; it reports back to this adapter through the
		// AsyncTaskListener callbacks, with type as the task code.
		taskHandler = new TaskHandler(context, this, type, map, url,
				showLoader);
		taskHandler.execute();
	}

	@Override
	public void onTaskCompleteWithRespCode(Object result, int taskCode,
			int respCode) {

	}

	/**
	 * Dispatches on task code: the air reading fills the current page and starts three more
	 * requests, and the other three codes feed sub-adapters of the sectioned list.
	 */
	@Override
	public void onTaskComplete(Object result, int taskCode) {
		// After running {@link AsyncTask} updates the adapters held by
		// {@link SeparatedListAdapter}

		JSONObject json = (JSONObject) result;
		switch (taskCode) {
		case TaskConst.ORCHARD_AIR_INNER:
			try {
				// Gets response and manipulate it then invoke its related
				// items
				orchardAir = new OrchardAir(json);
				// The new reading is stored in the shared map and then read back, so orchardAir
				// ends up as whatever the map holds under "orchardAir".
				HashMap<String, Object> hashMap = new HashMap<String, Object>();
				hashMap = fragmentCommunicator.getMapData();
				hashMap.put("orchardAir", orchardAir);
				fragmentCommunicator.dataCarrier(hashMap);

				orchardAir = (OrchardAir) fragmentCommunicator.getMapData()
						.get("orchardAir");
				// Finds the page that instantiateItem tagged "pos" plus its index; if that page is
				// not currently built, v is null.
				View v = viewPager.findViewWithTag("pos" + pagerPosition);
				degreeTv = (TextView) v.findViewById(R.id.degree_value_tv_id);
				degreeTv.setText(orchardAir.getAirTemperature());
				tv = (TextView) v.findViewById(R.id.garden_textView_id);
				tv.setText(orchardAir.getTitle());
				String lastUpdate;
				// The update stamp must be at least 16 characters, with year, month, day and
				// hour:minute at fixed offsets 0-4, 5-7, 8-10 and 11-16. For example, day "07"
				// prints as 7 and month "03" prints as March. Missing, empty or "null" text shows
				// "--".
				if (orchardAir.getUpDate() != null
						&& !orchardAir.getUpDate().equals("")
						&& !orchardAir.getUpDate().equals("null")) {
					String year, month, day, hour;
					year = orchardAir.getUpDate().substring(0, 4);
					month = orchardAir.getUpDate().substring(5, 7);
					day = orchardAir.getUpDate().substring(8, 10);
					hour = orchardAir.getUpDate().substring(11, 16);
					lastUpdate = "Last update: " + Integer.parseInt(day) + " "
							+ monthStr[Integer.parseInt(month)] + " "
							+ Integer.parseInt(year) + " " + hour;
				} else
					lastUpdate = "--";
				updateTv = (TextView) v.findViewById(R.id.update_textView_id);
				updateTv.setText(lastUpdate);
				airHumidityTv = (TextView) v
						.findViewById(R.id.main_adapter_three_textView1_id);
				airHumidityTv.setText(orchardAir.getAirHumudity());
				soilTemperatureTv = (TextView) v
						.findViewById(R.id.main_adapter_three_textView4_id);
				soilTemperatureTv.setText(orchardAir.getSoilTemperature());
				soilHumidityTv = (TextView) v
						.findViewById(R.id.main_adapter_three_textView7_id);
				soilHumidityTv.setText(orchardAir.getSoilHumudity());

				windTv = (TextView) v
						.findViewById(R.id.main_adapter_four_textView1_id);
				windTv.setText(orchardAir.getLabel());
				// watch chart
				StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder()
						.permitAll().build();
				StrictMode.setThreadPolicy(policy);

				// The chart is requested at the screen's pixel width with a fixed height of 130,
				// so the server can size it to the device.
				int width = displaymetrics.widthPixels;
				// The chart address combines the orchard id, the session token and the size.
				String webUrl = "https://orchards.example/api/public/orchards/"
						+ orchardAir.getId()
						+ "/weather/app-graph?token="
						+ token
						+ "&width=" + width + "&height=130";
				webView = (WebView) v.findViewById(R.id.webview);
				webView.setBackgroundColor(Color.TRANSPARENT);
				// LOAD_NO_CACHE makes each load fetch the chart again instead of showing a stored
				// copy.
				webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
				// Before 4.2 a page's script can reach every public method through the bridge
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1)
					webView.addJavascriptInterface(new MyJavaScriptInterface(),
							"HTMLOUT");
				webView.setWebViewClient(new MyWebViewClient());
				webView.getSettings().setJavaScriptEnabled(true);
				webView.loadUrl(webUrl);

				// Request parameters come from the communicator rather than from the fields set in
				// the constructor; the orchard id is the one just received.
				HashMap<String, Object> serverMap = new HashMap<String, Object>();
				serverMap.put("mPrefs", fragmentCommunicator.getMprefs());
				serverMap.put("token", fragmentCommunicator.getToken());
				serverMap.put("rootUrl", fragmentCommunicator.getRootUrl());
				serverMap.put("device_id", fragmentCommunicator.getMobileDeviceId());
				serverMap.put("orchardId", orchardAir.getId());

				// Climate, chilling and device-list data for the same orchard are each requested
				// here, and each result returns through onTaskComplete under its own code.
				launchTask(TaskConst.ORCHARD_CLIMATE, serverMap, fragmentCommunicator.getRootUrl(),
						false);
				launchTask(TaskConst.ORCHARD_CHILLING, serverMap, fragmentCommunicator.getRootUrl(),
						false);
				launchTask(TaskConst.ORCHARD_DEVICE_LIST, serverMap, fragmentCommunicator.getRootUrl(),
						false);
			} catch (JSONException e) {
				// On a JSON error the page keeps its old values and none of the three follow-up
				// requests is launched.
				e.printStackTrace();
			}
			break;
		// Climate entries go to the sub-adapter stored under key "8"; its row count is set to the
		// number of entries, so an empty array gives zero rows.
		case TaskConst.ORCHARD_CLIMATE:
			try {
				// Gets response and manipulate it then invoke its related
				// items

				MainAdapterSix mainAdapterSix = ((MainAdapterSix) separatedListAdapter
						.getAdapters().get("8"));
				ArrayList<OrchardClimate> orchardClimateArray = new ArrayList<OrchardClimate>();
				OrchardClimateList orchardClimateList = new OrchardClimateList(
						json);
				orchardClimateArray = orchardClimateList
						.getOrchardClimateArray();
				mainAdapterSix.setCount(orchardClimateArray.size());
				mainAdapterSix.setOrchardClimateArray(orchardClimateArray);
				// Redraws the sectioned list so the sub-adapters' new counts and data are shown.
				separatedListAdapter.notifyDataSetChanged();
			} catch (Exception e) {
				// Any failure is reported with the same generic alert and the list is left
				// unchanged, whether it is bad JSON, a missing key giving null, or a wrong cast.
				Alerts.unExpectedErrorAlert(context, false);
			}
			break;
		// Chilling entries go to the adapter under "10", and the adapter under "12" is marked
		// ready and given the current air reading.
		case TaskConst.ORCHARD_CHILLING:
			try {
				// Gets response and manipulate it then invoke its related
				// items
				MainAdapterEight mainAdapterEight = (MainAdapterEight) separatedListAdapter
						.getAdapters().get("10");
				ArrayList<OrchardChilling> orchardChillingArray = new ArrayList<OrchardChilling>();
				OrchardChillingList orchardChillingList = new OrchardChillingList(
						json);
				orchardChillingArray = orchardChillingList
						.getOrchardChillingArray();
				mainAdapterEight.setCount(orchardChillingArray.size());
				mainAdapterEight.setOrchardChillingArray(orchardChillingArray);

				MainAdapterTen mainAdapterTen = (MainAdapterTen) separatedListAdapter
						.getAdapters().get("12");
				mainAdapterTen.setStatus(true);
				mainAdapterTen.setOrchardAir(orchardAir);
				separatedListAdapter.notifyDataSetChanged();
			} catch (Exception e) {
				Alerts.unExpectedErrorAlert(context, false);
			}
			break;
		// One device list feeds both the adapter under "14" and the one under "12", which share
		// the same array object.
		case TaskConst.ORCHARD_DEVICE_LIST:
			try {
				// Gets response and manipulate it then invoke its related
				// items
				MainAdapterTwelve mainAdapterTwelve = (MainAdapterTwelve) separatedListAdapter
						.getAdapters().get("14");
				MainAdapterTen mainAdapterTen = (MainAdapterTen) separatedListAdapter
						.getAdapters().get("12");
				ArrayList<OrchardDevice> orchardDeviceArray = new ArrayList<OrchardDevice>();
				OrchardDeviceList orchardDeviceList = new OrchardDeviceList(
						json);
				orchardDeviceArray = orchardDeviceList.getOrchardDeviceArray();
				mainAdapterTwelve.setCount(orchardDeviceArray.size());
				mainAdapterTwelve.setOrchardDeviceArray(orchardDeviceArray);
				mainAdapterTen.setOrchardDeviceArray(orchardDeviceArray);
				separatedListAdapter.notifyDataSetChanged();
			} catch (Exception e) {
				Alerts.unExpectedErrorAlert(context, false);
			}
			break;
		}
	}

	@Override
	public void onTaskFailed(Object result, int taskCode, int respCode,
			String responseMessage) {
		// The failure is shown to the user as a short toast with the HTTP code and message;
		// nothing else is retried or reset.
		Toast.makeText(context, "ResponseMessage : " + respCode + " - "
				+ responseMessage, Toast.LENGTH_SHORT).show();
	}

	@Override
	public void onTaskFailedByInternalError(Object result, int taskCode) {

	}

	@Override
	public void onTaskFailedByFatalError() {

	}

	/**
	 * ViewPagerAdapter class used for viewpager
	 */
	public class ViewPagerAdapter extends PagerAdapter {
		/**
		 * Used only to get the inflater and font assets for each page.
		 */
		private Context context;

		public ViewPagerAdapter(Context context) {
			this.context = context;
		}

		/**
		 * Writes the outer adapter's reading, which instantiateItem uses for the page at
		 * pagerPosition.
		 */
		public void setOrchardAir(OrchardAir orchardAirs) {
			MainAdapterOne.this.orchardAir = orchardAirs;
		}

		/**
		 * Every page counts as changed, so a notifyDataSetChanged on the pager rebuilds all pages.
		 */
		@Override
		public int getItemPosition(Object object) {
			// POSITION_NONE makes it possible to reload the PagerAdapter
			return POSITION_NONE;
		}

		@Override
		public int getCount() {
			// One page per orchard; orchardList must be non-null when the pager asks for its
			// count.
			return orchardList.getOrchardArray().size();
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			// Each page object is the root of main_adapter_one, which must be a LinearLayout for
			// this cast and for destroyItem.
			return view == ((LinearLayout) object);
		}

		@Override
		public Object instantiateItem(ViewGroup container, final int position) {
			// The inflater is stored in the outer field and fetched again for each page.
			inflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			View itemView = inflater.inflate(R.layout.main_adapter_one,
					container, false);
			// This tag is what onTaskComplete searches for to fill the page at pagerPosition.
			itemView.setTag("pos" + position);
			Utils.overrideFonts(context, itemView);
			// The outer view fields now point at this page's views; a later page build overwrites
			// them again.
			tv = (TextView) itemView.findViewById(R.id.garden_textView_id);
			degreeTv = (TextView) itemView
					.findViewById(R.id.degree_value_tv_id);
			degreeTv.setTypeface(Typeface.createFromAsset(context.getAssets(),
					"fonts-datatarim/Lato-Hairline.ttf"));
			updateTv = (TextView) itemView.findViewById(R.id.update_textView_id);
			updateTv.setTypeface(Typeface.createFromAsset(context.getAssets(),
					"fonts-datatarim/Lato-Light.ttf"));
			airHumidityTv = (TextView) itemView
					.findViewById(R.id.main_adapter_three_textView1_id);
			airHumidityTv.setTypeface(Typeface.createFromAsset(context
					.getAssets(), "fonts-datatarim/Lato-Light.ttf"));
			airHumidityPercentageTv = (TextView) itemView
					.findViewById(R.id.main_adapter_three_textView2_id);
			airHumidityPercentageTv.setTypeface(Typeface.createFromAsset(
					context.getAssets(), "fonts-datatarim/Lato-Light.ttf"));
			airHumidityTextTv = (TextView) itemView
					.findViewById(R.id.main_adapter_three_textView3_id);
			airHumidityTextTv.setTypeface(Typeface.createFromAsset(context
					.getAssets(), "fonts-datatarim/Lato-Light.ttf"));
			soilTemperatureTv = (TextView) itemView
					.findViewById(R.id.main_adapter_three_textView4_id);
			soilTemperatureTv.setTypeface(Typeface.createFromAsset(context
					.getAssets(), "fonts-datatarim/Lato-Light.ttf"));
			soilTemperatureDegreeTv = (TextView) itemView
					.findViewById(R.id.main_adapter_three_textView5_id);
			soilTemperatureDegreeTv.setTypeface(Typeface.createFromAsset(
					context.getAssets(), "fonts-datatarim/Lato-Light.ttf"));
			soilTemperatureTextTv = (TextView) itemView
					.findViewById(R.id.main_adapter_three_textView6_id);
			soilTemperatureTextTv.setTypeface(Typeface.createFromAsset(context
					.getAssets(), "fonts-datatarim/Lato-Light.ttf"));
			soilHumidityTv = (TextView) itemView
					.findViewById(R.id.main_adapter_three_textView7_id);
			soilHumidityTv.setTypeface(Typeface.createFromAsset(context
					.getAssets(), "fonts-datatarim/Lato-Light.ttf"));
			soilHumidityPercentageTv = (TextView) itemView
					.findViewById(R.id.main_adapter_three_textView8_id);
			soilHumidityPercentageTv.setTypeface(Typeface.createFromAsset(
					context.getAssets(), "fonts-datatarim/Lato-Light.ttf"));
			soilHumidityTextTv = (TextView) itemView
					.findViewById(R.id.main_adapter_three_textView9_id);
			soilHumidityTextTv.setTypeface(Typeface.createFromAsset(context
					.getAssets(), "fonts-datatarim/Lato-Light.ttf"));
			windTv = (TextView) itemView
					.findViewById(R.id.main_adapter_four_textView1_id);
			// watch chart
			StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder()
					.permitAll().build();
			// The thread policy set on the calling thread is relaxed to permit all operations
			// before the chart loads.
			StrictMode.setThreadPolicy(policy);

			int width = displaymetrics.widthPixels;
			// The chart uses the id of the orchard at this page's position, so each page can load
			// its chart even without readings.
			String webUrl = "https://orchards.example/api/public/orchards/"
					+ orchardList.getOrchardArray().get(position).getId()
					+ "/weather/app-graph?token="
					+ token
					+ "&width=" + width + "&height=130";
			webView = (WebView) itemView.findViewById(R.id.webview);
			webView.setBackgroundColor(Color.TRANSPARENT);
			webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
			// The bridge object is added only on API 17 and above.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1)
				webView.addJavascriptInterface(new MyJavaScriptInterface(),
						"HTMLOUT");
			webView.setWebViewClient(new MyWebViewClient());
			webView.getSettings().setJavaScriptEnabled(true);
			webView.loadUrl(webUrl);

			// This chrome client overrides onProgressChanged with an empty body, so progress
			// updates are ignored.
			webView.setWebChromeClient(new WebChromeClient() {
				@Override
				public void onProgressChanged(WebView view, int progress) {
				}
			});
			// Every page gets its orchard title from the list, whether or not its readings are
			// filled below.
			tv.setText(orchardList.getOrchardArray().get(position)
					.getTitle());
			// ViewPager also builds neighbouring pages, so only the page whose index equals
			// pagerPosition takes orchardAir's values; the others keep their layout defaults until
			// a result fills them.
			if (!pageControl && position == pagerPosition) {
				// Fill in the shown page's readings until the user has swiped to another page
				degreeTv.setText(orchardAir.getAirTemperature());

				String lastUpdate;
				if (orchardAir.getUpDate() != null
						&& !orchardAir.getUpDate().equals("")
						&& !orchardAir.getUpDate().equals("null")) {
					String year, month, day, hour;
					year = orchardAir.getUpDate().substring(0, 4);
					month = orchardAir.getUpDate().substring(5, 7);
					day = orchardAir.getUpDate().substring(8, 10);
					hour = orchardAir.getUpDate().substring(11, 16);
					// Unlike the result path, this label uses the updated_date string resource as
					// its prefix.
					lastUpdate = context.getResources().getString(
							R.string.updated_date)
							+ " "
							+ Integer.parseInt(day)
							+ " "
							+ monthStr[Integer.parseInt(month)]
							+ " "
							+ Integer.parseInt(year) + " " + hour;
				} else
					lastUpdate = "--";
				updateTv.setText(lastUpdate);
				airHumidityTv.setText(orchardAir.getAirHumudity());
				soilTemperatureTv.setText(orchardAir.getSoilTemperature());
				soilHumidityTv.setText(orchardAir.getSoilHumudity());
				windTv.setText(orchardAir.getLabel());
			}
			((ViewPager) container).addView(itemView);
			// The page view doubles as the key object that isViewFromObject and destroyItem
			// receive.
			return itemView;
		}

		/**
		 * The page is detached from the pager; a later instantiateItem builds a new one from
		 * scratch.
		 */
		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			((ViewPager) container).removeView((LinearLayout) object);
		}
	}

	/**
	 * PageListener class used to change viewpager by swipe
	 */
	private class PageListener extends ViewPager.SimpleOnPageChangeListener {

		/**
		 * onTaskComplete then finds this page through the position stored here.
		 */
		@Override
		public void onPageSelected(int newPosition) {
			super.onPageSelected(newPosition);
			// When the user swipes the viewpager, the values of the selected
			// page are collected and its new data is requested
			pageControl = true;
			// Turning pageControl on stops instantiateItem from copying the previous orchard's
			// readings into newly built pages.
			pagerPosition = newPosition;
			HashMap<String, Object> serverMap = new HashMap<String, Object>();
			serverMap.put("mPrefs", fragmentCommunicator.getMprefs());
			serverMap.put("token", fragmentCommunicator.getToken());
			serverMap.put("rootUrl", fragmentCommunicator.getRootUrl());
			serverMap.put("device_id", fragmentCommunicator.getMobileDeviceId());
			// The orchard id comes from the list at the new index; the index must be within the
			// list.
			serverMap.put("orchardId", orchardList.getOrchardArray()
					.get(newPosition).getId());

			// The position is saved in the shared map so a rebuilt adapter reopens this page in
			// its constructor.
			HashMap<String, Object> hashMap = new HashMap<String, Object>();
			hashMap = fragmentCommunicator.getMapData();
			hashMap.put("pagerPosition", newPosition);
			fragmentCommunicator.dataCarrier(hashMap);

			// Fetches readings for the newly selected orchard; the result is handled in the
			// ORCHARD_AIR_INNER case.
			launchTask(TaskConst.ORCHARD_AIR_INNER, serverMap, fragmentCommunicator.getRootUrl(), false);
			Log.i("PageListener Position : ", newPosition + "");
		}
	}

	private class MyWebViewClient extends WebViewClient {
		public MyWebViewClient() {
			// Because count is an outer field, creating a client for any new page resets the
			// reload counter that every WebView shares.
			count = 0;
		}

		/**
		 * Returning true stops the WebView from following the link itself; the thread below loads
		 * it later.
		 */
		@Override
		public boolean shouldOverrideUrlLoading(final WebView view, final String url) {
			// The link is read off the UI thread, then loaded in the view whatever it answered
			new Thread(new Runnable() {
				@Override
				public void run() {
					// The body is read only on HTTP 200, joined without line breaks, and only
					// logged, so its text never reaches the page.
					String htmlContent = "";
					HttpURLConnection connn = null;
					try {

						URL mURL;
						mURL = new URL(url);
						URLConnection ucon = mURL.openConnection();
						connn = (HttpURLConnection) ucon;
						if (connn.getResponseCode() == HttpURLConnection.HTTP_OK) {
							InputStream in = connn.getInputStream();

							InputStreamReader inn = new InputStreamReader(in);
							BufferedReader bin = new BufferedReader(inn);
							String x = bin.readLine();
							while (x != null) {
								htmlContent = htmlContent + x;
								x = bin.readLine();
							}
							in.close();
							Logger.i("datatarim", "htmlContent : " + htmlContent);
						}
					} catch (MalformedURLException e) {
						e.printStackTrace();
					} catch (IOException e) {
						e.printStackTrace();
					} finally {
						// The connection is closed even after an exception; loading then still
						// goes ahead below.
						if (connn != null)
							connn.disconnect();
					}
					// loadUrl is posted back to the view's thread because a WebView may only be
					// used from the thread it was created on.
					view.post(new Runnable() {
						@Override
						public void run() {
							view.loadUrl(url);
						}
					});
				}
			}).start();
			return true;
		}

		/**
		 * With the shared counter starting at 0, the first two finishes (count 0 and 1) each
		 * trigger a reload and the third does not, so a page loads three times in total.
		 */
		@Override
		public void onPageFinished(WebView view, String url) {
			// reload the page until it has finished loading twice
			if (count < 2) {
				view.loadUrl(url);
			}
			count++;
		}

		@Override
		public void onReceivedError(WebView view, int errorCode,
				String description, String failingUrl) {
			// Load errors are only logged; nothing retries or tells the user.
			Logger.i("datatarim", "Error: " + description);
		}
	}

	/**
	 * Bound in the chart WebViews under the name HTMLOUT.
	 */
	private class MyJavaScriptInterface {
		public void showHTML(String result) {
			// The string is trimmed and written to the log; it is not stored or shown.
			Logger.i("datatarim", result.trim());
		}
	}
}
