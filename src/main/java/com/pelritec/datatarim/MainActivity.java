/*
 * Hosts three tabs that each swap a fragment into main_layout_id: climate, devices and phases. On
 * a first launch it shows a new ClimateFragment. When recreated from saved state it reads the
 * phase data back and shows a PhasesFragment built from the same bundle. Camera and gallery
 * results are decoded and handed to the phases fragment's adapter. Through FragmentCommunicator,
 * fragments pass a string or a map via two carrier fields, and read the token, preferences, device
 * id, root URL and a shared map view from this activity.
 */
package com.pelritec.datatarim;

import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;

import com.pelritec.datatarim.constants.AppConst;
import com.pelritec.datatarim.entities.OrchardAir;
import com.pelritec.datatarim.entities.OrchardPhase;
import com.pelritec.datatarim.entities.OrchardSubPhase;
import com.pelritec.datatarim.support.Alerts;
import com.pelritec.datatarim.support.Utils;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;

public class MainActivity extends BaseActivity implements FragmentCommunicator {
	public static final String pageTag = "MainActivity -->>";
	/**
	 * Static, so every instance shares it. Each onCreate overwrites it, and the tab listeners read
	 * it when they are clicked.
	 */
	public static FragmentManager fragmentManager = null;
	/**
	 * A transaction can be committed only once, so each tab click begins a new one and stores it
	 * here.
	 */
	public FragmentTransaction fragmentTransaction;
	public ClimateFragment climateFragment;
	public PhasesFragment phasesFragment;
	public DevicesFragment devicesFragment;
	public LinearLayout climateView, devicesView, phasesView;
	private HashMap<String, Object> carrierDataMap;
	private String carrierDataStr;
	public OrchardAir orchardAir;
	public ArrayList<OrchardPhase> orchardPhaseArray = new ArrayList<OrchardPhase>();
	public ArrayList<OrchardSubPhase> orchardSubPhaseArray = new ArrayList<OrchardSubPhase>();
	/**
	 * Mirrors the phases fragment's selection and note. It is filled from a restored bundle in
	 * onCreate and copied again in onSaveInstanceState.
	 */
	public String selectedPhaseId, selectedSubPhaseId, note;
	public boolean useSavedInstanceState = false;
	public View gMapView;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		Utils.overrideFonts(this, findViewById(android.R.id.content));
		Log.i(pageTag, "onCreate method started.");
		try {
			fragmentManager = getFragmentManager();
			fragmentTransaction = fragmentManager.beginTransaction();
			// A null bundle means a fresh start. Otherwise the activity is being recreated, and
			// the keys written by onSaveInstanceState are read back.
			if (savedInstanceState == null) {
				useSavedInstanceState = false;
				climateFragment = new ClimateFragment();
				fragmentTransaction.replace(R.id.main_layout_id, climateFragment, "climate");
				fragmentTransaction.commit();
				Log.i(pageTag, "savedInstanceState is returned NULL. ClimateFragment is initializing...");
			} else {
				useSavedInstanceState = true;
				orchardAir = (OrchardAir) savedInstanceState.getSerializable("orchardAir");
				orchardPhaseArray = (ArrayList<OrchardPhase>) savedInstanceState.getSerializable("orchardPhaseArray");
				orchardSubPhaseArray = (ArrayList<OrchardSubPhase>) savedInstanceState.getSerializable("orchardSubPhaseArray");
				selectedPhaseId = savedInstanceState.getString("selectedPhaseId");
				selectedSubPhaseId = savedInstanceState.getString("selectedSubPhaseId");
				note = savedInstanceState.getString("note");
				// The fragment gets the whole bundle and reads the same keys itself, so its fields
				// match the values just set here.
				phasesFragment = new PhasesFragment(savedInstanceState, useSavedInstanceState);
				fragmentTransaction.replace(R.id.main_layout_id, phasesFragment, "phases");
				fragmentTransaction.commit();
			}
			climateView = (LinearLayout) findViewById(R.id.climate_view_id);
			devicesView = (LinearLayout) findViewById(R.id.devices_view_id);
			phasesView = (LinearLayout) findViewById(R.id.phases_view_id);
			climateView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Every click builds a new fragment instance. The tab therefore starts from
					// its initial state instead of reusing an earlier one.
					climateFragment = new ClimateFragment();
					fragmentTransaction = fragmentManager.beginTransaction();
					fragmentTransaction.replace(R.id.main_layout_id, climateFragment, "climate");
					fragmentTransaction.commit();

				}
			});
			devicesView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// orchardAir on this activity is set only from a restored bundle or while
					// saving state. Until then it is null, and the fragment is built without it.
					if (orchardAir != null) {
						devicesFragment = new DevicesFragment(orchardAir);
					} else {
						devicesFragment = new DevicesFragment();
					}
					fragmentTransaction = fragmentManager.beginTransaction();
					fragmentTransaction.replace(R.id.main_layout_id, devicesFragment, "devices");
					fragmentTransaction.commit();
				}
			});
			phasesView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (orchardAir != null) {
						phasesFragment = new PhasesFragment(orchardAir);
					} else {
						phasesFragment = new PhasesFragment();
					}
					fragmentTransaction = fragmentManager.beginTransaction();
					fragmentTransaction.replace(R.id.main_layout_id, phasesFragment, "phases");
					fragmentTransaction.commit();

				}
			});
		} catch (Exception e) {
			Alerts.unExpectedErrorAlert(MainActivity.this, false);
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		Log.i(pageTag, "onActivityResult method started.");
		try {
			// The camera's request delivers the bitmap in the "data" extra; the gallery's delivers a
			// content Uri that is decoded here.
			if (requestCode == AppConst.RESULT_CODE_PHASES_IMAGE_TAKE_PHOTO && resultCode == RESULT_OK) {
				if (data != null && data.getExtras() != null) {
					// The photo may be null; that case is only logged, and the null is still
					// passed to the adapter.
					Bitmap photo = (Bitmap) data.getExtras().get("data");
					if (data.getExtras().get("data") == null) {
						Log.i(pageTag, "detected null photo....");
					} else {
						Log.i(pageTag, "photo is not null....");
					}
					// The adapter is flagged and given the image, then the outer list adapter is
					// notified so the row redraws. This needs phasesFragment and its adapters to
					// exist; if they do not, the resulting exception reaches the catch.
					phasesFragment.phaseAdapterOne.setUseSavedInstanceState(true);
					phasesFragment.phaseAdapterOne.setBitMapObject(photo);
					phasesFragment.separatedListAdapter.notifyDataSetChanged();
				}
			} else if (requestCode == AppConst.RESULT_CODE_PHASES_IMAGE_CHOOSE_GALERY && resultCode == RESULT_OK) {
				// Default options decode the image at full size. A null data Intent or Uri throws,
				// which the catch turns into the error alert.
				BitmapFactory.Options options = new BitmapFactory.Options();
				InputStream ist = getContentResolver().openInputStream(data.getData());
				Bitmap bitmap = BitmapFactory.decodeStream(ist, null, options);
				ist.close();
				phasesFragment.phaseAdapterOne.setUseSavedInstanceState(true);
				phasesFragment.phaseAdapterOne.setBitMapObject(bitmap);
				phasesFragment.separatedListAdapter.notifyDataSetChanged();
				Log.i(pageTag, "Image is captured.");
			}
		} catch (Exception e) {
			Alerts.unExpectedErrorAlert(MainActivity.this, false);
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		Log.i(pageTag, "onPause method started.");
	}

	@Override
	public void onResume() {
		super.onResume();
		Log.i(pageTag, "onResume method started.");
	}

	/**
	 * super is not called, so a Back press only logs and the activity stays open.
	 */
	@Override
	public void onBackPressed() {
		Log.i(pageTag, "onBackPressed method started.");
	}

	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		Log.i(pageTag, "onRestoreInstanceState method...");

	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		Log.i(pageTag, "onSaveInstanceState method.");
		// Only the phases tab's state is saved, and only once that tab and its adapter have been
		// created. The same values are also copied onto this activity's fields.
		try {
			if (phasesFragment != null && phasesFragment.phaseAdapterOne != null) {
				outState.putBoolean("createPhasesFragment", true);
				outState.putSerializable("orchardAir", phasesFragment.orchardAir);
				outState.putSerializable("orchardPhaseArray", phasesFragment.phaseAdapterOne.getOrchardPhaseArray());
				outState.putSerializable("orchardSubPhaseArray", phasesFragment.phaseAdapterOne.getOrchardSubPhaseArray());
				outState.putString("selectedPhaseId", phasesFragment.phaseAdapterOne.getSelectedPhaseId());
				outState.putString("selectedSubPhaseId", phasesFragment.phaseAdapterOne.getSelectedSubPhaseId());
				outState.putString("note", phasesFragment.phaseAdapterOne.getNote());
				orchardAir = phasesFragment.orchardAir;
				orchardPhaseArray = phasesFragment.orchardPhaseArray;
				orchardSubPhaseArray = phasesFragment.orchardSubPhaseArray;
				selectedPhaseId = phasesFragment.phaseAdapterOne.getSelectedPhaseId();
				selectedSubPhaseId = phasesFragment.phaseAdapterOne.getSelectedSubPhaseId();
				note = phasesFragment.phaseAdapterOne.getNote();
			}
		} catch (Exception e) {
			Alerts.unExpectedErrorAlert(MainActivity.this, false);
		}
		// Called after the try block, so the framework still saves its own state even if copying
		// the phase data failed.
		super.onSaveInstanceState(outState);
	}

	/**
	 * Only the last value is kept; getStringData returns it until the next call replaces it.
	 */
	@Override
	public void dataCarrier(String data) {
		carrierDataStr = data;
	}

	/**
	 * Last map wins. PhasesFragment reads its "orchardAir" entry to pick up data sent from another
	 * fragment.
	 */
	@Override
	public void dataCarrier(HashMap<String, Object> map) {
		carrierDataMap = map;
	}

	@Override
	public String getStringData() {
		return carrierDataStr;
	}

	@Override
	public HashMap<String, Object> getMapData() {
		return carrierDataMap;
	}

	@Override
	public String getToken() {
		// Returns null when no token is stored. PhasesFragment treats that as not logged in and
		// redirects to login.
		return mPrefs.getString("token", null);
	}

	@Override
	public SharedPreferences getMprefs() {
		return mPrefs;
	}

	@Override
	public String getMobileDeviceId() {
		return deviceId;
	}

	@Override
	public String getRootUrl() {
		return rootUrl;
	}

	/**
	 * The view is held on the activity, so it stays across fragment replacements until setGMap
	 * replaces it.
	 */
	@Override
	public View getGMap() {
		return gMapView;
	}

	@Override
	public void setGMap(View v) {
		gMapView = v;
	}
}
