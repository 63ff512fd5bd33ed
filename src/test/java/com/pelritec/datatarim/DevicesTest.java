/*
 * Drives the devices tab: reading the device rows, adding a device by id and title through the
 * form at the head of the list, deleting one through a confirm dialog, and adding a named virtual
 * device at the user's location marker on the devices map. devicesTab opens the tab only after the
 * climate tab has handed its orchard data to MainActivity ("orchardAir"). row and the form lookups
 * search laid-out child views, not adapter positions, which is why the tall screen qualifier
 * matters. devices reads the DevicesAdapterTwo under key "16" to check what the adapter holds.
 */
package com.pelritec.datatarim;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.location.Location;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.model.Marker;
import com.pelritec.datatarim.adapters.DevicesAdapterTwo;
import com.pelritec.datatarim.adapters.SeparatedListAdapter;
import com.pelritec.datatarim.entities.OrchardDevice;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;

/** A tall phone screen, so that the map, the form and every device row are laid out at once. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h800dp")
public class DevicesTest extends WithFarmServer {

	/**
	 * The same toast text is expected for every refusal, both from the form and from the
	 * marker-name dialog.
	 */
	private static final String FILL_ALL_FIELDS = "L\u00FCtfen t\u00FCm alanlar\u0131 doldurunuz";

	@Test
	public void theListShowsTheOrchardsDevices() {
		ListView list = devicesTab(Screens.loggedIn());
		String shown = Screens.texts(list);
		// Screens.texts joins each row's texts with newlines: title, device id, battery state and
		// battery percent.
		assertTrue(shown, shown.contains("Kuzey Parsel\nXM-1001\nPilde\n86%\n"));
		assertTrue(shown, shown.contains("G\u00FCney Parsel\nXM-1002\n\u015Earj oluyor\n100%\n"));
		assertTrue(shown, shown.contains("Depo Yan\u0131\nXM-1003\nPilde\n41%\n"));
		// This title belongs to a device of a different orchard, so this orchard's list must not
		// show it.
		assertFalse(shown, shown.contains("\u00DCst Teras"));
	}

	/** Opens the add-device form and types a device id and title into it. */
	private static void openFormAndType(ListView list, String deviceId, String title) {
		// Expands the form row. The edit texts are then found through the list, so the form must
		// be laid out.
		list.findViewById(R.id.devices_adapter_one_linearLayout1_id).performClick();
		((EditText) list.findViewById(R.id.devices_adapter_one_editText1_id)).setText(deviceId);
		((EditText) list.findViewById(R.id.devices_adapter_one_editText2_id)).setText(title);
	}

	@Test
	public void aDeviceAddedByIdAndTitleIsStoredAndListed() {
		Activity main = Screens.loggedIn();
		ListView list = devicesTab(main);
		openFormAndType(list, "XM-9001", "\u00C7e\u015Fme Ba\u015F\u0131");
		list.findViewById(R.id.devices_adapter_one_textView1_id).performClick();
		// Waits for the new device's row. The save button is then expected to be gone.
		Screens.waitFor(() -> Screens.texts(list).contains("\u00C7e\u015Fme Ba\u015F\u0131\nXM-9001\nPilde\n99%\n"));
		assertEquals(View.GONE, list.findViewById(R.id.devices_adapter_one_textView1_id).getVisibility());

		// Reopening the tab reloads the list, so the device still being there shows it was stored
		// on the server.
		assertTrue(Screens.texts(devicesTab(main)).contains("\u00C7e\u015Fme Ba\u015F\u0131\nXM-9001\n"));
	}

	@Test
	public void aConfirmedDeleteRemovesTheDeviceAndKeepsWhatIsTypedInTheForm() {
		Activity main = Screens.loggedIn();
		ListView list = devicesTab(main);
		openFormAndType(list, "XM-9001", "Yeni");
		// The delete icon of the row with that title opens a confirm dialog. Confirming it must
		// leave two devices in the adapter while the texts typed in the form stay as they were.
		row(list, "G\u00FCney Parsel").findViewById(R.id.devices_adapter_two_imageView1_id).performClick();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Silmek istedi\u011Finize emin misiniz?", shadowOf(dialog).getMessage().toString());
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		Screens.waitFor(() -> !Screens.texts(list).contains("G\u00FCney Parsel"));
		assertEquals(2, devices(list).size());
		assertEquals("XM-9001", ((EditText) list.findViewById(R.id.devices_adapter_one_editText1_id)).getText().toString());
		assertEquals("Yeni", ((EditText) list.findViewById(R.id.devices_adapter_one_editText2_id)).getText().toString());

		// After a fresh reload, the other two devices remain and the deleted one is gone.
		String reopened = Screens.texts(devicesTab(main));
		assertTrue(reopened, reopened.contains("Kuzey Parsel") && reopened.contains("Depo Yan\u0131"));
		assertFalse(reopened, reopened.contains("G\u00FCney Parsel"));
	}

	@Test
	public void aNamedVirtualDeviceIsAddedAtTheMarkerAndListedFirst() {
		ListView list = devicesTab(Screens.loggedIn());
		Marker marker = markerAtMyLocation(list, 37.7662, 30.5581);
		View info = map(list).performMarkerClick(marker);
		// The marker's info window shows its coordinates joined by ", ".
		assertTrue(Screens.texts(info).contains("37.7662, 30.5581"));
		nameDialog(list, marker).setText("Sulama Havuzu");
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();

		Screens.waitFor(() -> Screens.texts(list).contains("Sulama Havuzu"));
		// The named device must come first, directly after the form's header row. Its stored lat
		// and lon must equal the fix.
		assertTrue(Screens.texts(list), Screens.texts(list).startsWith("+ Yeni cihaz ekle\nSulama Havuzu\n"));
		OrchardDevice added = devices(list).get(0);
		assertEquals("37.7662, 30.5581", added.getLat() + ", " + added.getLon());
	}

	@Test
	public void emptyFieldsAndAnEmptyNameAreRefused() {
		Activity main = Screens.loggedIn();
		ListView list = devicesTab(main);
		list.findViewById(R.id.devices_adapter_one_linearLayout1_id).performClick();
		EditText id = (EditText) list.findViewById(R.id.devices_adapter_one_editText1_id);
		EditText name = (EditText) list.findViewById(R.id.devices_adapter_one_editText2_id);
		View save = list.findViewById(R.id.devices_adapter_one_textView1_id);
		// Three refusals in turn: both fields empty, only the id filled, and only the title
		// filled.
		save.performClick();
		assertEquals(FILL_ALL_FIELDS, Screens.toast());
		id.setText("XM-9001");
		save.performClick();
		assertEquals(FILL_ALL_FIELDS, Screens.toast());
		id.setText("");
		name.setText("Yeni");
		save.performClick();
		assertEquals(FILL_ALL_FIELDS, Screens.toast());

		Marker marker = markerAtMyLocation(list, 37.7662, 30.5581);
		map(list).performMarkerClick(marker);
		// The name dialog is opened but left empty, and confirming it must also be refused.
		// Reopening the tab still shows three devices.
		nameDialog(list, marker);
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		assertEquals(FILL_ALL_FIELDS, Screens.toast());
		assertEquals(3, devices(devicesTab(main)).size());
	}

	/**
	 * To the devices tab once the climate tab has handed over its orchard; from the devices tab
	 * itself by way of the climate tab. Returns the list once its devices are laid out.
	 */
	private static ListView devicesTab(Activity main) {
		MainActivity host = (MainActivity) main;
		// If the devices tab is already showing, the test goes back through the climate tab and
		// waits for a new map data object. This ensures the check below sees a fresh hand-over,
		// not the old one.
		if (main.findViewById(R.id.devices_listview) != null) {
			Object handedOver = host.getMapData();
			main.findViewById(R.id.climate_view_id).performClick();
			Screens.waitFor(() -> host.getMapData() != handedOver);
		}
		Screens.waitFor(() -> host.getMapData() != null && host.getMapData().get("orchardAir") != null);
		main.findViewById(R.id.devices_view_id).performClick();
		// Done only when the list has its adapter, holds devices, and has one child view for each
		// adapter item, that is, once every row is laid out.
		Screens.waitFor(() -> {
			ListView list = (ListView) main.findViewById(R.id.devices_listview);
			return list != null && list.getAdapter() != null && !devices(list).isEmpty()
					&& list.getChildCount() == list.getAdapter().getCount();
		});
		return (ListView) main.findViewById(R.id.devices_listview);
	}

	private static List<OrchardDevice> devices(ListView list) {
		SeparatedListAdapter adapter = (SeparatedListAdapter) list.getAdapter();
		// Key "16" holds the device rows inside the SeparatedListAdapter.
		return ((DevicesAdapterTwo) adapter.getAdapters().get("16")).getOrchardDeviceArray();
	}

	private static View row(ListView list, String title) {
		for (int i = 0; i < list.getChildCount(); i++) {
			TextView titleView = (TextView) list.getChildAt(i).findViewById(R.id.devices_adapter_two_textView1_id);
			if (titleView != null && titleView.getText().toString().equals(title)) {
				return list.getChildAt(i);
			}
		}
		throw new AssertionError("no row " + title);
	}

	private static GoogleMap map(ListView list) {
		// The devices MapView is a sibling of the list within the list's parent.
		return ((MapView) ((View) list.getParent()).findViewById(R.id.device_map_id)).getMap();
	}

	/** A location fix puts the user's marker on the devices map; returns it. */
	private static Marker markerAtMyLocation(ListView list, double lat, double lng) {
		Location location = new Location("gps");
		location.setLatitude(lat);
		location.setLongitude(lng);
		map(list).performMyLocationChange(location);
		for (Marker marker : map(list).getMarkers()) {
			// Compares with == because the marker is expected to carry exactly the doubles given
			// in the fix.
			if (marker.getPosition().latitude == lat && marker.getPosition().longitude == lng) {
				return marker;
			}
		}
		throw new AssertionError("no marker at my location");
	}

	/** Taps the marker's info window and returns the name field of the dialog it opens. */
	private static EditText nameDialog(ListView list, Marker marker) {
		map(list).performInfoWindowClick(marker);
		// The dialog's custom view is the name field itself.
		return (EditText) shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getView();
	}
}
