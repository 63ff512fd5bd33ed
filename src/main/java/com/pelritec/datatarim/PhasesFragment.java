/*
 * Shows the phase list for an orchard. On activity creation it asks the host, through
 * FragmentCommunicator, for a login token. With no token it opens login and finishes the host.
 * Otherwise it takes orchardAir from map data carried from another fragment, or else from saved
 * state. It then builds a settings map, creates a PhasesAdapterOne through AdapterHandler and
 * seeds it with the phase arrays, selected ids and note. That adapter is wrapped in a
 * SeparatedListAdapter on the list. onSaveInstanceState copies the adapter's current values back
 * into fields and the bundle, under the keys MainActivity and the bundle constructor read.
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
import android.widget.ListView;

import com.pelritec.datatarim.adapters.AdapterHandler;
import com.pelritec.datatarim.adapters.PhasesAdapterOne;
import com.pelritec.datatarim.adapters.SeparatedListAdapter;
import com.pelritec.datatarim.entities.OrchardAir;
import com.pelritec.datatarim.entities.OrchardPhase;
import com.pelritec.datatarim.entities.OrchardSubPhase;
import com.pelritec.datatarim.support.Alerts;

import java.util.ArrayList;
import java.util.HashMap;

public class PhasesFragment extends Fragment {
	public static final String pageTag = "PhasesFragment -->>";
	// request code for onActivityResult method
	public int REQUEST_CODE_PHASE = 100;

	public PhasesAdapterOne phaseAdapterOne;
	public SeparatedListAdapter separatedListAdapter;
	public HashMap<String, Object> map;
	public ArrayList<OrchardPhase> orchardPhaseArray = new ArrayList<OrchardPhase>();
	public ArrayList<OrchardSubPhase> orchardSubPhaseArray = new ArrayList<OrchardSubPhase>();
	public boolean useSavedInstanceState = false;
	public OrchardAir orchardAir;
	public String selectedPhaseId, selectedSubPhaseId, note;
	/**
	 * The framework recreates fragments through the public no-argument constructor. In that case
	 * the fields set by the other constructors are not restored, and state comes from
	 * savedInstanceState in onActivityCreated.
	 */
	public PhasesFragment() {

	}

	/**
	 * Reads the keys written by MainActivity.onSaveInstanceState or by this class's
	 * onSaveInstanceState. A missing key leaves the matching field null.
	 */
	public PhasesFragment(Bundle b, boolean useSavedInstanceState) {
		orchardAir = (OrchardAir) b.getSerializable("orchardAir");
		orchardPhaseArray = (ArrayList<OrchardPhase>) b.getSerializable("orchardPhaseArray");
		orchardSubPhaseArray = (ArrayList<OrchardSubPhase>) b.getSerializable("orchardSubPhaseArray");
		selectedPhaseId = b.getString("selectedPhaseId");
		selectedSubPhaseId = b.getString("selectedSubPhaseId");
		note = b.getString("note");
		this.useSavedInstanceState = useSavedInstanceState;

	}

	/**
	 * Used by the phases tab when the host already holds orchardAir; the arrays keep their empty
	 * defaults.
	 */
	public PhasesFragment(OrchardAir orchardAir) {
		this.orchardAir = orchardAir;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Inflate the layout for this fragment
		Log.i("****", "onCreateView methodu - PhasesFragment");
		return inflater.inflate(R.layout.phases_fragment, container, false);
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		Log.i("****", "onAttach methodu - PhasesFragment");

	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Log.i("****", "onCreate methodu - PhasesFragment");
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		Log.i("****", "onActivityCreated methodu - PhasesFragment");
		try {
			map = new HashMap<String, Object>();
			// The host must implement FragmentCommunicator. Otherwise the cast throws and the
			// catch shows the error alert.
			FragmentCommunicator fragmentCommunicator = (FragmentCommunicator) getActivity();
			// not logged in ?
			if (fragmentCommunicator.getToken() == null) {
				Intent intent = new Intent(getActivity(), LoginActivity.class);

				// is user pressed back button for exit ?
				if (getActivity().getIntent().getBooleanExtra("exit", false)) {
					intent.putExtra("exit", true);
				}
				// The host finishes right after starting login, so the phases screen does not stay
				// behind it.
				getActivity().startActivityForResult(intent, REQUEST_CODE_PHASE);
				getActivity().finish();
			} else {
				// if data has been transferred from another fragment ?
				if (fragmentCommunicator.getMapData() != null && fragmentCommunicator.getMapData().get("orchardAir") != null) {
					// Carried map data takes priority over saved state. In this branch the arrays,
					// ids and note keep whatever the constructor set.
					orchardAir = (OrchardAir) fragmentCommunicator.getMapData().get("orchardAir");
				}
				// if savedInstanceData exists ?
				else if (savedInstanceState != null) {
					orchardAir = (OrchardAir) savedInstanceState.getSerializable("orchardAir");
					orchardPhaseArray = (ArrayList<OrchardPhase>) savedInstanceState.getSerializable("orchardPhaseArray");
					orchardSubPhaseArray = (ArrayList<OrchardSubPhase>) savedInstanceState.getSerializable("orchardSubPhaseArray");
					selectedPhaseId = savedInstanceState.getString("selectedPhaseId");
					selectedSubPhaseId = savedInstanceState.getString("selectedSubPhaseId");
					useSavedInstanceState = true;
					note = savedInstanceState.getString("note");
				}
				// get listview from this fragment's layout
				ListView phasesListView = (ListView) getView().findViewById(R.id.phases_fragment_listView1_id);
				// create separatedListAdapter instance
				separatedListAdapter = new SeparatedListAdapter(getActivity());
				map.put("separatedListAdapter", separatedListAdapter);
				map.put("mPrefs", fragmentCommunicator.getMprefs());
				map.put("token", fragmentCommunicator.getToken());
				map.put("rootUrl", fragmentCommunicator.getRootUrl());
				map.put("orchardAir", orchardAir);
				// True only when state came from the bundle constructor or from the
				// savedInstanceState branch above.
				map.put("useSavedInstanceState", useSavedInstanceState);
				map.put("device_id", fragmentCommunicator.getMobileDeviceId());
				// create PhasesAdapterOne instance
				phaseAdapterOne = AdapterHandler.getPhasesAdapterOne(getActivity(), map);
				// Pushed in after the adapter is created. On a fresh tab these are empty lists
				// with null ids and a null note.
				phaseAdapterOne.setNote(note);
				phaseAdapterOne.setOrchardPhaseArray(orchardPhaseArray);
				phaseAdapterOne.setOrchardSubPhaseArray(orchardSubPhaseArray);
				phaseAdapterOne.setSelectedPhaseId(selectedPhaseId);
				phaseAdapterOne.setSelectedSubPhaseId(selectedSubPhaseId);
				// add section and adapter to adapter
				separatedListAdapter.addSection("1", phaseAdapterOne, false);
				// create hashmap for adaptergroup data
				HashMap<String, Object> adapterMap = new HashMap<String, Object>();
				// The same adapter is also registered in a separate map passed to setAdapters, in
				// addition to the section added above.
				adapterMap.put("17", phaseAdapterOne);
				separatedListAdapter.setAdapters(adapterMap);
				// set adapter to listview
				phasesListView.setAdapter(separatedListAdapter);
				// notify adapter data has been changed
				separatedListAdapter.notifyDataSetChanged();
			}
		} catch (Exception e) {
			Alerts.unExpectedErrorAlert(getActivity(), false);
		}

	}

	// when activity is destroy (system destroyed activity or save data while
	// phone orientation is changed)
	@Override
	public void onSaveInstanceState(Bundle outState) {

		// phaseAdapterOne is null if onActivityCreated took the login branch or failed; the
		// fragment's own fields, which hold the state it was given, are saved then.
		try {
			if (phaseAdapterOne != null) {
				// recreate data stamp for transfers
				orchardPhaseArray = phaseAdapterOne.orchardPhaseArray;
				// The fields follow the adapter, so the fields saved below hold the user's current
				// selection, not the initial values.
				orchardSubPhaseArray = phaseAdapterOne.orchardSubPhaseArray;
				selectedPhaseId = phaseAdapterOne.getSelectedPhaseId();
				selectedSubPhaseId = phaseAdapterOne.getSelectedSubPhaseId();
				note = phaseAdapterOne.getNote();
			}
			// save datas
			outState.putSerializable("orchardAir", orchardAir);
			// These keys are the ones MainActivity.onCreate and the bundle constructor read back
			// after recreation.
			outState.putSerializable("orchardPhaseArray", orchardPhaseArray);
			outState.putSerializable("orchardSubPhaseArray", orchardSubPhaseArray);
			outState.putString("selectedPhaseId", selectedPhaseId);
			outState.putString("selectedSubPhaseId", selectedSubPhaseId);
			outState.putString("note", note);
		} catch (Exception e) {
			Alerts.unExpectedErrorAlert(getActivity(), false);
		}

		// Runs after the try block, so the framework saves its own fragment state even if copying
		// failed.
		super.onSaveInstanceState(outState);
	}

	@Override
	public void onStart() {
		super.onStart();
		Log.i("****", "onStart methodu - PhasesFragment");

	}

	@Override
	public void onResume() {
		super.onResume();
		Log.i("****", "onResume methodu - PhasesFragment");
	}

	@Override
	public void onPause() {
		super.onPause();
		Log.i("****", "onPause methodu - PhasesFragment");

	}

	@Override
	public void onStop() {
		super.onStop();
		Log.i("****", "onStop methodu - PhasesFragment");

	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		Log.i("****", "onDestroyView methodu - PhasesFragment");
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		Log.i("****", "onDestroy methodu - PhasesFragment");
	}

}
