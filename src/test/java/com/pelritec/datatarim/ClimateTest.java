/*
 * Drives the climate tab of the logged-in main screen against the farm server inherited from
 * WithFarmServer, and checks the app's rows, pager pages, map and dialogs against what the server
 * answers directly. The helpers reach into ClimateFragment: climate finds the fragment by its
 * "climate" tag, and section picks one child adapter of its SeparatedListAdapter by key. The keys
 * used here are "6" for the orchard pager, "8" for days, "10" for chilling, "12" for the device
 * map and "14" for devices. Every test calls Screens.loggedIn and then loaded before reading rows,
 * so that its assertions see filled sections.
 */
package com.pelritec.datatarim;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.DataSetObserver;
import android.location.Location;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.Polyline;
import com.pelritec.datatarim.adapters.MainAdapterEight;
import com.pelritec.datatarim.adapters.MainAdapterOne;
import com.pelritec.datatarim.adapters.MainAdapterTen;
import com.pelritec.datatarim.adapters.SeparatedListAdapter;
import com.pelritec.datatarim.entities.OrchardChilling;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class ClimateTest extends WithFarmServer {

	/** What the stand-in answers the logged-in user for a path, read beside the app. */
	private JSONObject api(Activity activity, String method, String path) throws Exception {
		// Uses the token the app saved in its "PREF" preferences, so the request is made as the
		// same user the app is showing.
		String token = activity.getSharedPreferences("PREF", 0).getString("token", "");
		// The token is joined with "&" when the path already has a query and with "?" otherwise.
		// For example, "orchards/1/weather/latest" gets "?token=" followed by the token.
		HttpURLConnection connection = (HttpURLConnection) new URL(server.getRootUrl() + path + (path.contains("?") ? "&" : "?") + "token=" + token).openConnection();
		connection.setRequestMethod(method);
		// HttpURLConnection throws from getInputStream on an error status, so a refused request
		// fails the test instead of yielding JSON.
		try (InputStream in = connection.getInputStream()) {
			return new JSONObject(new String(in.readAllBytes(), StandardCharsets.UTF_8));
		}
	}

	private static ClimateFragment climate(Activity main) {
		return (ClimateFragment) main.getFragmentManager().findFragmentByTag("climate");
	}

	/** The climate tab once 110 has built its sections and 112 to 114 have filled them. */
	private static SeparatedListAdapter loaded(Activity main, int devices) {
		// Waits for the device section to hold exactly the expected number of rows and for days
		// and chilling to be non-empty. Because the count is exact, a caller that passes the next
		// orchard's count (2 after swiping from the first orchard's 3) waits for that orchard's
		// devices, not the old ones.
		Screens.waitFor(() -> climate(main).separatedListAdapter.getAdapters().get("14") != null
				&& section(main, "14").getCount() == devices && section(main, "8").getCount() > 0 && section(main, "10").getCount() > 0);
		return climate(main).separatedListAdapter;
	}

	/**
	 * Keys that are not present give null, which callers use to tell whether the tab has built
	 * that section yet.
	 */
	private static BaseAdapter section(Activity main, String key) {
		return (BaseAdapter) climate(main).separatedListAdapter.getAdapters().get(key);
	}

	private static String text(View view, int id) {
		return ((TextView) view.findViewById(id)).getText().toString();
	}

	/**
	 * Builds the pager row fresh (convertView null) from section "6" and then finds a page by its
	 * "pos" + position tag. findViewWithTag returns null for a page the pager has not
	 * instantiated.
	 */
	private static View page(Activity main, int position) {
		ListView list = climate(main).mainListView;
		View pagerRow = section(main, "6").getView(0, null, list);
		return ((ViewPager) pagerRow.findViewById(R.id.pager)).findViewWithTag("pos" + position);
	}

	/** The device map, once its row is shown as scrolling down to it would show it. */
	private static GoogleMap map(Activity main) {
		// The returned view is dropped. The call is made only to build the map row, as scrolling
		// to it would, so that the MapFragment with id mat_mapId can be found next.
		section(main, "12").getView(0, null, climate(main).mainListView);
		return ((MapFragment) main.getFragmentManager().findFragmentById(R.id.mat_mapId)).getMap();
	}

	@Test
	public void theClimateTabShowsTheOrchardsReadingsDaysChillingMapAndDevices() throws Exception {
		Activity main = Screens.loggedIn();
		loaded(main, 3);
		// Reads the same latest readings the app shows, so the expected values follow the server's
		// data rather than fixed numbers.
		JSONObject latest = api(main, "GET", "orchards/1/weather/latest");

		View page = page(main, 0);
		assertEquals("Elma Bah\u00e7esi", text(page, R.id.garden_textView_id));
		// Math.round on the double gives a long, so a reading of 18.6 is expected on screen as
		// "19".
		assertEquals(String.valueOf(Math.round(latest.getJSONObject("avg").getDouble("airTemperature"))), text(page, R.id.degree_value_tv_id));
		assertEquals(String.valueOf(Math.round(latest.getJSONObject("avg").getDouble("soilHumidity"))), text(page, R.id.main_adapter_three_textView7_id));
		assertEquals(latest.getJSONObject("avg").getJSONObject("wind").getString("label"), text(page, R.id.main_adapter_four_textView1_id));
		assertTrue(text(page, R.id.update_textView_id).startsWith(main.getString(R.string.updated_date) + " "));

		ListView list = climate(main).mainListView;
		// Exactly six day rows are expected, and the first is headed with the app's "today"
		// string.
		assertEquals(6, section(main, "8").getCount());
		View today = section(main, "8").getView(0, null, list);
		assertEquals(main.getString(R.string.today), text(today, R.id.mas_header_textView1_id));
		// The chilling section must have one row for each entry in the server's chillings array.
		int chillings = api(main, "GET", "orchards/1/weather/chilling/table").getJSONArray("chillings").length();
		assertEquals(chillings, section(main, "10").getCount());

		List<Marker> markers = map(main).getMarkers();
		assertEquals(3, markers.size());
		// performMarkerClick returns the inflated info window, whose title and altitude label are
		// then read.
		View info = map(main).performMarkerClick(markers.get(0));
		assertEquals("Kuzey Parsel", text(info, R.id.marker_title));
		assertTrue(text(info, R.id.marker_altitude).startsWith(main.getString(R.string.altitude) + ": "));

		View device = section(main, "14").getView(0, null, list);
		assertEquals("Kuzey Parsel", text(device, R.id.matw_header_textView1_id));
		// Clicking the header of a device row loads its days. The wait re-binds the same view by
		// passing it back as convertView, so the assertions after it read that same object.
		device.findViewById(R.id.matw_linearLayout1_Id).performClick();
		Screens.waitFor(() -> text(section(main, "14").getView(0, device, list), R.id.row1Col1Id).length() > 0);
		assertEquals(main.getString(R.string.today), text(device, R.id.row1Col1Id));
		assertEquals(View.VISIBLE, device.findViewById(R.id.relativeLayoutId_1).getVisibility());
	}

	@Test
	public void aNeighbouringPageShowsItsOwnOrchardsTitleAndChartOverHttpsAndNoOtherReadings() {
		Activity main = Screens.loggedIn();
		loaded(main, 3);
		String token = main.getSharedPreferences("PREF", 0).getString("token", "");
		// ViewPager keeps the page next to the current one instantiated, which is why page 1 can
		// be found while page 0 is shown.
		View next = page(main, 1);
		assertEquals("Kiraz Bah\u00e7esi", text(next, R.id.garden_textView_id));
		// Only the current page gets readings, so the neighbour's temperature and update texts
		// stay empty.
		assertEquals("", text(next, R.id.degree_value_tv_id));
		assertEquals("", text(next, R.id.update_textView_id));
		String chart = shadowOf((WebView) next.findViewById(R.id.webview)).getLastLoadedUrl();
		// The chart's WebView must have loaded orchard 2's app-graph address over https, with the
		// user's token as the first query parameter.
		assertTrue(chart, chart.startsWith("https://orchards.example/api/public/orchards/2/weather/app-graph?token=" + token + "&"));
	}

	@Test
	public void scrollingBackToTheDeviceMapNeitherRedrawsItNorReloadsTheList() {
		Activity main = Screens.loggedIn();
		SeparatedListAdapter adapter = loaded(main, 3);
		ListView list = climate(main).mainListView;
		List<Marker> markers = map(main).getMarkers();
		// A one-element array, because the anonymous observer can only change state it reaches
		// through an effectively final variable.
		int[] changes = {0};
		adapter.registerDataSetObserver(new DataSetObserver() {
			@Override
			public void onChanged() {
				changes[0]++;
			}
		});
		// Jumps near the end of the list and then back to the top and down again, settling after
		// each jump. The map row is therefore detached and reattached, as it would be by user
		// scrolling.
		list.setSelection(list.getCount() - 3);
		Screens.settle();
		list.setSelection(0);
		Screens.settle();
		list.setSelection(list.getCount() - 3);
		Screens.settle();
		// The map adapter's row must be attached again, no data-set change may have been notified,
		// and the marker list must equal the one read before scrolling.
		assertTrue(((MainAdapterTen) section(main, "12")).row.isAttachedToWindow());
		assertEquals(0, changes[0]);
		assertEquals(markers, ((MapFragment) main.getFragmentManager().findFragmentById(R.id.mat_mapId)).getMap().getMarkers());
	}

	@Test
	public void aLinkInTheChartIsReadOffTheUiThreadAndThenOpens() throws Exception {
		Activity main = Screens.loggedIn();
		loaded(main, 3);
		WebView chart = (WebView) page(main, 0).findViewById(R.id.webview);
		String shown = shadowOf(chart).getLastLoadedUrl();
		String link = server.getRootUrl() + "orchards?token=" + main.getSharedPreferences("PREF", 0).getString("token", "");
		// Returning true means the app takes over the link itself. The shown URL is unchanged
		// straight after the call, and only later does the WebView load the link.
		assertTrue(shadowOf(chart).getWebViewClient().shouldOverrideUrlLoading(chart, link));
		assertEquals(shown, shadowOf(chart).getLastLoadedUrl());
		Screens.waitFor(() -> link.equals(shadowOf(chart).getLastLoadedUrl()));
	}

	@Test
	public void aClickedDevicesDaysStayWithItsRowAndItsOrchard() {
		Activity main = Screens.loggedIn();
		loaded(main, 3);
		ListView list = climate(main).mainListView;
		BaseAdapter devices = section(main, "14");
		View first = devices.getView(0, null, list);
		first.findViewById(R.id.matw_linearLayout1_Id).performClick();
		Screens.waitFor(() -> text(devices.getView(0, first, list), R.id.row1Col1Id).length() > 0);

		String firstDays = Screens.texts(first.findViewById(R.id.relativeLayoutId_1));

		// Position 1 is bound into the first row's view, as a ListView recycles rows. The expanded
		// days must therefore follow the position, not the recycled view: the second row shows
		// them hidden, and the first row built fresh shows them visible.
		View second = devices.getView(1, first, list);
		View firstAgain = devices.getView(0, null, list);
		assertEquals(View.GONE, second.findViewById(R.id.relativeLayoutId_1).getVisibility());
		assertEquals(View.VISIBLE, firstAgain.findViewById(R.id.relativeLayoutId_1).getVisibility());

		second.findViewById(R.id.matw_linearLayout1_Id).performClick();
		Screens.waitFor(() -> devices.getView(1, second, list).findViewById(R.id.relativeLayoutId_1).getVisibility() == View.VISIBLE);
		// After the second device is expanded, its days must differ from the first's, and the
		// first device must still show the days captured earlier.
		assertNotEquals(firstDays, Screens.texts(second.findViewById(R.id.relativeLayoutId_1)));
		assertEquals(firstDays, Screens.texts(devices.getView(0, firstAgain, list).findViewById(R.id.relativeLayoutId_1)));

		// Another orchard's devices show no days of the devices clicked before
		((ViewPager) section(main, "6").getView(0, null, list).findViewById(R.id.pager)).setCurrentItem(1);
		// Swiping to page 1 switches to the second orchard, whose two devices replace the three.
		// Its first row must come up collapsed.
		loaded(main, 2);
		View other = devices.getView(0, null, list);
		assertEquals("\u00dcst Teras", text(other, R.id.matw_header_textView1_id));
		assertEquals(View.GONE, other.findViewById(R.id.relativeLayoutId_1).getVisibility());
	}

	@Test
	public void aChillingPeriodWithoutAnEndShowsItsStartYearAlone() throws Exception {
		Activity main = Screens.loggedIn();
		loaded(main, 3);
		MainAdapterEight chilling = (MainAdapterEight) section(main, "10");
		// Replaces the chilling data with a single period parsed from JSON with a null end.
		// setCount(1) makes the adapter report just that row.
		chilling.setOrchardChillingArray(new ArrayList<OrchardChilling>(List.of(new OrchardChilling(new JSONObject(
				"{\"title\": \"Toplam\", \"start\": \"2026-11-01\", \"end\": null, \"chilling\": {\"utah\": 7300, \"classic\": 3600}}")))));
		chilling.setCount(1);
		View row = chilling.getView(0, null, climate(main).mainListView);
		// The header joins the title with the start year. A start of "2026-11-01" gives "Toplam
		// 2026" and a range of "01Nov - " with nothing after the dash.
		assertEquals("Toplam 2026", text(row, R.id.mae_header_textView1_id));
		assertEquals("01Nov - ", text(row, R.id.mae_header_textView2_id));
	}

	@Test
	public void swipingPullingAndTheTabReloadTheOrchards() throws Exception {
		Activity main = Screens.loggedIn();
		loaded(main, 3);
		ViewPager pager = (ViewPager) section(main, "6").getView(0, null, climate(main).mainListView).findViewById(R.id.pager);
		// Swiping the pager to page 1 reloads for the second orchard. The wait for two devices,
		// the pager's title text and a map with two markers all confirm the switch.
		pager.setCurrentItem(1);
		loaded(main, 2);
		Screens.waitFor(() -> "Kiraz Bah\u00e7esi".equals(((MainAdapterOne) section(main, "6")).tv.getText().toString()));
		assertEquals(2, map(main).getMarkers().size());

		BaseAdapter before = section(main, "6");
		// refresh() on the list reloads the orchards. A new section "6" adapter object marks the
		// reload as done.
		climate(main).mainListView.refresh();
		Screens.waitFor(() -> section(main, "6") != before);
		// After the reload, the pager must still be on page 1 and show orchard 2's rounded
		// temperature as the server reports it.
		assertEquals(1, ((ViewPager) section(main, "6").getView(0, null, climate(main).mainListView).findViewById(R.id.pager)).getCurrentItem());
		assertEquals("Kiraz Bah\u00e7esi", text(page(main, 1), R.id.garden_textView_id));
		assertEquals(String.valueOf(Math.round(api(main, "GET", "orchards/2/weather/latest").getJSONObject("avg").getDouble("airTemperature"))), text(page(main, 1), R.id.degree_value_tv_id));

		ClimateFragment shown = climate(main);
		// Tapping the climate tab again replaces the fragment. The wait needs both a new fragment
		// and an adapter on its list before the list is checked as attached.
		main.findViewById(R.id.climate_view_id).performClick();
		Screens.waitFor(() -> climate(main) != shown && climate(main).mainListView.getAdapter() != null);
		assertTrue(climate(main).mainListView.isAttachedToWindow());
	}

	@Test
	public void aPullThatTheServerRefusesEndsSoTheNextPullReloads() {
		Activity main = Screens.loggedIn();
		loaded(main, 3);
		SharedPreferences prefs = main.getSharedPreferences("PREF", 0);
		String token = prefs.getString("token", "");
		// Swaps in a token the server refuses. The pull must then end with a toast starting with
		// the 401 response code.
		prefs.edit().putString("token", "eskimis").commit();
		pull(climate(main).mainListView);
		assertTrue(Screens.toast().startsWith("ResponseCode : 401"));

		// With the real token back, a second pull must produce a new section "6" adapter. This
		// shows the refused pull did not leave a refresh pending that blocks the next one.
		prefs.edit().putString("token", token).commit();
		BaseAdapter before = section(main, "6");
		pull(climate(main).mainListView);
		Screens.waitFor(() -> section(main, "6") != before);
	}

	/** A finger dragged down the list from its top, as a user pulls to refresh. */
	private static void pull(ListView list) {
		// All three events share the same downTime, as every event of one gesture must. The finger
		// moves from y 10 to y 400 at x 100 over 200 ms.
		long start = SystemClock.uptimeMillis();
		list.dispatchTouchEvent(MotionEvent.obtain(start, start, MotionEvent.ACTION_DOWN, 100, 10, 0));
		list.dispatchTouchEvent(MotionEvent.obtain(start, start + 100, MotionEvent.ACTION_MOVE, 100, 400, 0));
		list.dispatchTouchEvent(MotionEvent.obtain(start, start + 200, MotionEvent.ACTION_UP, 100, 400, 0));
	}

	@Test
	public void anOrchardWithoutReadingsShowsDashes() throws Exception {
		// Registers a new user with the profile in the query and the password in the POST body.
		// That user's only orchard, "Bos", has no readings and no devices.
		HttpURLConnection register = (HttpURLConnection) new URL(server.getRootUrl()
				+ "auth/register?username=veli&fname=V&lname=K&email=v@example.com&phone=1&orchard_name=Bos&language=tr").openConnection();
		register.setRequestMethod("POST");
		register.setDoOutput(true);
		register.getOutputStream().write("password=veli123".getBytes(StandardCharsets.UTF_8));
		assertEquals(200, register.getResponseCode());

		Activity main = Screens.logIn(Screens.loginScreen(), "veli", "veli123");
		// loaded cannot be used here, because this orchard has no devices. The test waits only for
		// the device section to exist.
		Screens.waitFor(() -> climate(main).separatedListAdapter.getAdapters().get("14") != null);
		View page = page(main, 0);
		assertEquals("Bos", text(page, R.id.garden_textView_id));
		assertEquals("--", text(page, R.id.degree_value_tv_id));
		assertEquals("--", text(page, R.id.update_textView_id));
		assertEquals(0, map(main).getMarkers().size());
	}

	@Test
	public void aDevicesInfoWindowLeadsToDirections() {
		Activity main = Screens.loggedIn();
		loaded(main, 3);
		// Takes the second marker. Confirming its info-window dialog must start
		// GoogleMapDrivingActivity.
		Marker marker = map(main).getMarkers().get(1);
		map(main).performInfoWindowClick(marker);
		AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// peekNextStartedActivity leaves the intent queued, so it can be checked and then handed
		// to Screens.next.
		Screens.waitFor(() -> shadowOf(main).peekNextStartedActivity() != null);

		Intent intent = shadowOf(main).peekNextStartedActivity();
		assertEquals(GoogleMapDrivingActivity.class.getName(), intent.getComponent().getClassName());
		GoogleMapDrivingActivity driving = (GoogleMapDrivingActivity) Screens.next(main);
		assertEquals("G\u00fcney Parsel", driving.getTitle().toString());
		Marker shown = driving.googleMap.getMarkers().get(0);
		assertEquals(marker.getPosition(), shown.getPosition());
		// The driving screen must show the device's marker at the same position, centre the camera
		// on it, and preselect driving mode.
		assertEquals(marker.getPosition(), driving.googleMap.getCameraPosition().target);
		assertTrue(((RadioButton) driving.findViewById(R.id.rb_driving)).isChecked());

		Location fix = new Location("gps");
		fix.setLatitude(39.9);
		fix.setLongitude(32.8);
		// A location fix triggers a route. Its polyline must run from the fix (39.9, 32.8) to the
		// device's position, and the device's marker becomes the second marker.
		driving.googleMap.performMyLocationChange(fix);
		Screens.waitFor(() -> driving.googleMap.getPolylines().size() == 1);
		List<LatLng> route = driving.googleMap.getPolylines().get(0).getPoints();
		assertEquals(new LatLng(39.9, 32.8), route.get(0));
		assertEquals(marker.getPosition(), route.get(route.size() - 1));
		assertEquals("G\u00fcney Parsel", driving.googleMap.getMarkers().get(1).getTitle());

		Polyline drivingRoute = driving.googleMap.getPolylines().get(0);
		// Choosing walking must replace the polyline. The server's directions recorder must have
		// seen the modes in order: driving, then walking.
		driving.findViewById(R.id.rb_walking).performClick();
		Screens.waitFor(() -> driving.googleMap.getPolylines().get(0) != drivingRoute);
		assertEquals(List.of("driving", "walking"), server.directions.modes);
	}
}
