/*
 * Drives a one-row list form for recording an orchard phase entry: the user picks a phase, then a
 * sub-phase loaded for that phase, types a note, attaches a photo and submits. The constructor
 * takes its dependencies from the passed map and, unless state is being restored, requests the
 * phase list. Choosing a phase and pressing submit start further requests through launchTask, and
 * onTaskComplete routes each JSON reply by task code to refill the pickers or reset the form.
 * getView rebinds the view fields on every call, so click handlers and task callbacks act on the
 * row view bound last. Selections, note and photo live in fields so an owner can read them out and
 * bring them back with useSavedInstanceState.
 */
package com.pelritec.datatarim.adapters;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.pelritec.datatarim.R;
import com.pelritec.datatarim.constants.AppConst;
import com.pelritec.datatarim.constants.TaskConst;
import com.pelritec.datatarim.entities.OrchardAir;
import com.pelritec.datatarim.entities.OrchardPhase;
import com.pelritec.datatarim.entities.OrchardPhaseList;
import com.pelritec.datatarim.entities.OrchardSubPhase;
import com.pelritec.datatarim.entities.OrchardSubPhaseList;
import com.pelritec.datatarim.support.Alerts;
import com.pelritec.datatarim.support.Utils;
import com.pelritec.datatarim.tasks.AsyncTaskListener;
import com.pelritec.datatarim.tasks.TaskHandler;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

public class PhasesAdapterOne extends BaseAdapter implements ListAdapter, Serializable, AsyncTaskListener<String>{

	
	/**
	 * Holds only the latest task; each launchTask call replaces it with a new handler.
	 */
	private TaskHandler taskHandler;
	
	/**
	 * Expected keys are "token", "rootUrl", "device_id", "mPrefs", "orchardAir",
	 * "useSavedInstanceState" and "separatedListAdapter", each read once by the constructor.
	 */
	public HashMap<String, Object> map = new HashMap<String, Object>();
	public String token;
	public String rootUrl;
	public SharedPreferences mPrefs;
	public OrchardAir orchardAir;
	public String deviceId;
	/**
	 * Notified after a successful submit so the enclosing list redraws the reset row.
	 */
	public SeparatedListAdapter separatedListAdapter;
	
	/**
	 * Photo for the entry; submit refuses to send while it has no value, and a successful submit
	 * sets it back to null.
	 */
	public Bitmap bitmap;
	public String note;
	/**
	 * Sent as "type" on submit; set to an empty string whenever a new sub-phase list arrives.
	 */
	public String selectedSubPhaseId;
	public String selectedPhaseId;
	
	public ArrayList<OrchardPhase> orchardPhaseArray = new ArrayList<OrchardPhase>();
	public ArrayList<OrchardSubPhase> orchardSubPhaseArray = new ArrayList<OrchardSubPhase>();
	/**
	 * When true, getView reveals every section and refills labels, note and image from the fields
	 * instead of showing a blank form, and the constructor skips the initial phase request; a
	 * successful submit turns it off.
	 */
	public boolean useSavedInstanceState = false;
	
	private static final long serialVersionUID = 1L;
	private Context context;
	/**
	 * Parallel to phaseTitleStr: the dialog shows titles, and the index the user taps is looked up
	 * here to get the id, so setOrchardPhaseArray always rebuilds both together.
	 */
	private String[] phaseIdStr;
	private String[] phaseTitleStr;
	/**
	 * Same pairing for sub-phases; when these are null or empty the sub-phase button skips its
	 * dialog and opens the rest of the form directly.
	 */
	private String[] subPhaseIdStr;
	private String[] subPhaseTitleStr;

	/**
	 * These view references are reassigned in every getView call and used later by dialogs and
	 * task callbacks.
	 */
	private RelativeLayout phaseLayout;
	private TextView phaseTextView;
	private RelativeLayout subPhaseLayout;
	private TextView subPhaseTextView;
	private EditText noteEditText;
	private TextView addImageTextView;
	private ImageView imageImageView;
	private RelativeLayout addPhaseLayout;
	
	private RelativeLayout noteLayout;
	private RelativeLayout imageLayout;
	
	/**
	 * The map must hold a Boolean under "useSavedInstanceState" because it is unboxed; when not
	 * restoring, the phases for orchardAir's id are requested and the reply arrives in
	 * onTaskComplete under ORCHARD_PHASE.
	 */
	public PhasesAdapterOne(Context context, HashMap<String, Object> map){
		this.context = context;
		this.map = map;
		token = (String) this.map.get("token");
		rootUrl = (String) this.map.get("rootUrl");
		deviceId = (String) this.map.get("device_id");
		mPrefs = (SharedPreferences) this.map.get("mPrefs");
		orchardAir = (OrchardAir) this.map.get("orchardAir");
		useSavedInstanceState = (Boolean) this.map.get("useSavedInstanceState");
		separatedListAdapter = (SeparatedListAdapter) this.map.get("separatedListAdapter");
		if(!useSavedInstanceState){
			HashMap<String, Object> params = new HashMap<String, Object>();
			params.put("mPrefs", mPrefs);
			params.put("token", token);
			params.put("rootUrl", rootUrl);
			params.put("device_id", deviceId);
			params.put("orchardId", orchardAir.getId());
			launchTask(TaskConst.ORCHARD_PHASE, params, rootUrl, true);
		}
	}
		
	@Override
	public int getCount() {
		// The whole form is a single row.
		return 1;
	}

	public void setUseSavedInstanceState(boolean useSavedInstanceState){
		this.useSavedInstanceState = useSavedInstanceState;
	}
	
	public void setBitMapObject(Bitmap bitmap){
		this.bitmap = bitmap;
	}
	
	/**
	 * Example: three phases give three-element id and title arrays in list order, so tapping
	 * dialog item 2 selects the third phase's id; an empty list gives zero-length arrays.
	 */
	public void setOrchardPhaseArray(ArrayList<OrchardPhase> orchardPhaseArray){
		this.orchardPhaseArray = orchardPhaseArray;
		
		this.phaseIdStr = new String[this.orchardPhaseArray.size()];
		this.phaseTitleStr = new String[this.orchardPhaseArray.size()];
				
		for(int i=0; i<this.orchardPhaseArray.size(); i++){
			this.phaseIdStr[i] = this.orchardPhaseArray.get(i).getId();
			this.phaseTitleStr[i] = this.orchardPhaseArray.get(i).getTitle();
		}
	}
	
	public ArrayList<OrchardPhase> getOrchardPhaseArray(){
		return this.orchardPhaseArray;
	}
	
	public void setOrchardSubPhaseArray(ArrayList<OrchardSubPhase> orchardSubPhaseArray){
		this.orchardSubPhaseArray = orchardSubPhaseArray;

		this.subPhaseIdStr = new String[this.orchardSubPhaseArray.size()];
		this.subPhaseTitleStr = new String[this.orchardSubPhaseArray.size()];
		
		for(int i=0; i<this.orchardSubPhaseArray.size(); i++){
			this.subPhaseIdStr[i] = this.orchardSubPhaseArray.get(i).getId();
			this.subPhaseTitleStr[i] = this.orchardSubPhaseArray.get(i).getTitle();
		}
				
	}
	
	public ArrayList<OrchardSubPhase> getOrchardSubPhaseArray(){
		return this.orchardSubPhaseArray;
	}
	
	public void setSelectedPhaseId(String selectedPhaseId){
		this.selectedPhaseId = selectedPhaseId;
	}

	public String getSelectedPhaseId(){
		return this.selectedPhaseId;
	}
	
	public void setSelectedSubPhaseId(String selectedSubPhaseId){
		this.selectedSubPhaseId = selectedSubPhaseId;
	}
	
	public String getSelectedSubPhaseId(){
		return this.selectedSubPhaseId;
	}
	
	public void setNote(String note){
		this.note = note;
	}
	
	/**
	 * Reads the text box itself rather than the note field, so getView must have bound
	 * noteEditText first; setNote only shows up through the restore step at the end of getView.
	 */
	public String getNote(){
		return noteEditText.getText().toString();
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = convertView;
		
		// Inflates and applies fonts only when no recycled view is offered.
		if (view == null){
			LayoutInflater vi = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			view = vi.inflate(R.layout.phases_adapter_one, null);
			Utils.overrideFonts(context, view);
		}
		// Lookups run for reused views too, so the fields point at the view being returned.
		phaseLayout = (RelativeLayout) view.findViewById(R.id.phase_adapter_one_relativeLayout1_id);
		phaseTextView = (TextView) view.findViewById(R.id.phase_adapter_one_textView1_id);
		subPhaseLayout = (RelativeLayout) view.findViewById(R.id.phase_adapter_one_relativeLayout2_id);
		subPhaseTextView = (TextView) view.findViewById(R.id.phase_adapter_one_textView2_id);
		noteEditText = (EditText) view.findViewById(R.id.phase_adapter_one_editText1_id);
		addImageTextView  = (TextView) view.findViewById(R.id.phase_adapter_one_textView3_id);
		imageImageView = (ImageView) view.findViewById(R.id.phase_adapter_one_imageView1_id);
		addPhaseLayout = (RelativeLayout) view.findViewById(R.id.phase_adapter_one_relativeLayout5_id);

		noteLayout = (RelativeLayout) view.findViewById(R.id.phase_adapter_one_relativeLayout3_id);
		imageLayout = (RelativeLayout) view.findViewById(R.id.phase_adapter_one_relativeLayout4_id);
		
		// New listeners replace the earlier ones on each call, so they do not pile up the way a
		// second text watcher would.
		phaseLayout.setOnClickListener(new CustomClickListener(Types.PHASE));
		subPhaseLayout.setOnClickListener(new CustomClickListener(Types.SUBPHASE));
		addImageTextView.setOnClickListener(new CustomClickListener(Types.IMAGE));
		addPhaseLayout.setOnClickListener(new CustomClickListener(Types.ADD));
		
		// Keeps note in step with the text box so a restored row can refill it at the end of
		// getView. Added once per inflated row, as a reused row keeps its watcher.
		if(convertView == null) noteEditText.addTextChangedListener(new TextWatcher()
		{
		    public void  afterTextChanged (Editable s){
		    	note = noteEditText.getText().toString();
		    }
		    public void  beforeTextChanged (CharSequence s, int start, int count, int after){}
		    public void  onTextChanged (CharSequence s, int start, int before, int count){}
		});
		
		
		// Restoring: every section is shown, labels fall back to generic text, then saved
		// selections overwrite them when their ids are found.
		if(useSavedInstanceState){
			
			noteLayout.setVisibility(View.VISIBLE);
			imageLayout.setVisibility(View.VISIBLE);
			addPhaseLayout.setVisibility(View.VISIBLE);
			
			subPhaseLayout.setVisibility(View.VISIBLE);
			subPhaseTextView.setText(context.getResources().getString(R.string.subphase_name));
			noteEditText.setHint(context.getResources().getString(R.string.note));
			
			// Linear search for the saved sub-phase id; with ids [a, b, c] and selection b the
			// loop stops at 1, while an id not in the list, or a null selection, ends at the size
			// and the generic label stays.
			int counter = 0;
			while(counter < orchardSubPhaseArray.size() && !orchardSubPhaseArray.get(counter).getId().equals(selectedSubPhaseId))
				counter +=1;
			
			if(counter<orchardSubPhaseArray.size()){
				subPhaseTextView.setText(orchardSubPhaseArray.get(counter).getTitle());
			}
			
			counter = 0;
			while(counter < orchardPhaseArray.size() && !orchardPhaseArray.get(counter).getId().equals(selectedPhaseId))
				counter +=1;
			
			if(counter<orchardPhaseArray.size()){
				phaseTextView.setText(orchardPhaseArray.get(counter).getTitle());
			}
			
			if(bitmap != null){
				imageImageView.setVisibility(View.VISIBLE);
				imageImageView.setImageBitmap(bitmap);
			}
			
			// Setting the text fires the watcher, which writes the same value back into note.
			noteEditText.setText(note);
		}
		
		return view;
	}
	
	/**
	 * Tells a CustomClickListener which control it serves.
	 */
	private enum Types{
		PHASE, SUBPHASE, IMAGE, ADD
	}
	
    /**
     * One listener class for all four controls, branching on the type given at construction.
     */
    private class CustomClickListener implements View.OnClickListener {
    	
    	private Types types;
    	
    	public CustomClickListener(Types types) {
    		
    		this.types = types;
    	}

        @Override
        public void onClick(View v) {
        	
        	if(types.equals(Types.PHASE)){
            	AlertDialog.Builder builder = new AlertDialog.Builder(context);
                builder.setTitle(context.getResources().getString(R.string.phases));
                // Picking a phase shows its title, stores its id and requests that phase's
                // sub-phases with the id as "parentId".
                final CharSequence[] c = phaseTitleStr;
                builder.setItems(c, new DialogInterface.OnClickListener() {
                    
                	@Override
                    public void onClick(DialogInterface dialog, int itemIndex) {
                		phaseTextView.setText(c[itemIndex]);
                		selectedPhaseId = phaseIdStr[itemIndex];
                		
                		HashMap<String, Object> map = new HashMap<String, Object>();
                		map.put("mPrefs", mPrefs);
                		map.put("token", token);
                		map.put("rootUrl", rootUrl);
                		map.put("device_id", deviceId);
                		map.put("orchardId", orchardAir.getId());
                		map.put("parentId", selectedPhaseId);
                		
                		launchTask(TaskConst.ORCHARD_PHASE_SUB, map, rootUrl, true);
                    }
                });
                builder.show();
        	}else if(types.equals(Types.SUBPHASE)){
        		// Picking a sub-phase stores its id and reveals the note, image and submit
        		// sections.
        		AlertDialog.Builder builder = new AlertDialog.Builder(context);
                builder.setTitle(context.getResources().getString(R.string.subphase_name));
                final CharSequence[] c = subPhaseTitleStr;
                builder.setItems(c, new DialogInterface.OnClickListener() {
                    
                	@Override
                    public void onClick(DialogInterface dialog, int itemIndex) {
                		subPhaseTextView.setText(c[itemIndex]);
                		selectedSubPhaseId = subPhaseIdStr[itemIndex];
                		noteLayout.setVisibility(View.VISIBLE);
                		imageLayout.setVisibility(View.VISIBLE);
                		addPhaseLayout.setVisibility(View.VISIBLE);
                    }
                });
                // With no sub-phases loaded the dialog is skipped and the remaining sections open
                // anyway, so an entry can be made while selectedSubPhaseId is still empty or null.
                if(subPhaseIdStr == null || subPhaseIdStr.length == 0){
                	noteLayout.setVisibility(View.VISIBLE);
            		imageLayout.setVisibility(View.VISIBLE);
            		addPhaseLayout.setVisibility(View.VISIBLE);
                }else
                	builder.show();
        	}else if(types.equals(Types.IMAGE)){
        		// Custom dialog from R.layout.custom_alert offering camera, gallery and cancel
        		// buttons.
        		final Dialog alert_first = new Dialog(context);
    			alert_first.setContentView(R.layout.custom_alert);
    			alert_first.setTitle(context.getResources().getString(R.string.take_photo_options));
    			Button takePhoto = (Button) alert_first.findViewById(R.id.resim_cek);
    			Button chooseGalery = (Button) alert_first.findViewById(R.id.galeriden_sec);
    			Button cancel = (Button) alert_first.findViewById(R.id.cancel);
    			cancel.setOnClickListener(new View.OnClickListener(){
    	            public void onClick(View v) {
    	                alert_first.dismiss();
    	            }
    	        });
    			takePhoto.setOnClickListener(new View.OnClickListener(){
    	            public void onClick(View v) {
    	                alert_first.dismiss();
    	                // The context must be an Activity or the cast below fails. Results arrive
    	                // in that Activity under the camera's or the gallery's request code, and
    	                // it is expected to hand the image back through setBitMapObject.
    	                Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
    			    	// Requests a 200 by 200 square result; whether these extras are honored
    			    	// depends on the app that handles the intent.
    			    	intent.putExtra("outputX", 200);
    					intent.putExtra("outputY", 200);
    					intent.putExtra("aspectX", 1);
    					intent.putExtra("aspectY", 1);
    					intent.putExtra("scale", true);
    			    	((Activity) context).startActivityForResult(intent, AppConst.RESULT_CODE_PHASES_IMAGE_TAKE_PHOTO);
    	            }
    	        });
    			chooseGalery.setOnClickListener(new View.OnClickListener(){
    	            public void onClick(View v) {
    	                alert_first.dismiss();
    	                Intent pickPhoto = new Intent(Intent.ACTION_PICK);
    					pickPhoto.setType("image/*");
    					// The gallery request asks for a 600 by 600 square instead.
    					pickPhoto.putExtra("outputX", 600);
    					pickPhoto.putExtra("outputY", 600);
    					pickPhoto.putExtra("aspectX", 1);
    					pickPhoto.putExtra("aspectY", 1);
    					pickPhoto.putExtra("scale", true);
    					((Activity) context).startActivityForResult(pickPhoto , AppConst.RESULT_CODE_PHASES_IMAGE_CHOOSE_GALERY);
    	            }
    	        });
    			alert_first.show();
        	}else if(types.equals(Types.ADD)){
        		// Submit is blocked until a photo is attached; it then sends the sub-phase id as
        		// "type", the current note text and the bitmap.
        		if(!Utils.isObjectHasValue(bitmap)){
        			Toast.makeText(context, context.getResources().getString(R.string.choose_phase_image), Toast.LENGTH_SHORT).show();
        		}else{
        			
            		HashMap<String, Object> map = new HashMap<String, Object>();
            		map.put("mPrefs", mPrefs);
            		map.put("token", token);
            		map.put("rootUrl", rootUrl);
            		map.put("device_id", deviceId);
            		map.put("orchardId", orchardAir.getId());
            		
            		map.put("type", selectedSubPhaseId);
            		map.put("comment", noteEditText.getText().toString());
            		map.put("bitmap", bitmap);
            		
            		launchTask(TaskConst.ORCHARD_PHASE_ADD, map, rootUrl, true);	
        		}
        	}
        	
        }
    }
    
    
	/**
	 * Runs a new TaskHandler with this adapter as its listener, so the result comes back to
	 * onTaskComplete or a failure callback carrying the same code.
	 */
	public void launchTask(int code, HashMap<String, Object> params, String url, boolean isProgress){
		taskHandler = new TaskHandler(context, this, code, params, url, isProgress);
		taskHandler.execute();
	}
	
	
	@Override
	public void onTaskComplete(Object data, int taskCode) {
		OrchardPhaseList orchardPhaseList;
		OrchardSubPhaseList orchardSubPhaseList;
		// Every reply is treated as a JSONObject.
		JSONObject object = (JSONObject) data;
		
		switch (taskCode) {
		
			// Phase list reply: rebuild the picker arrays, then join the strings under errors.type
			// with no separator; message stays empty here, so a shown error starts with a space.
			case TaskConst.ORCHARD_PHASE:
				try{
					orchardPhaseList = new OrchardPhaseList(object);
					orchardPhaseArray = orchardPhaseList.getOrchardPhaseArray();
					setOrchardPhaseArray(orchardPhaseArray);
					String message = "";
					String errors = "";
					if(object != null){
						if(object.has("errors")){
							// From here on object refers to the nested errors object, not the full
							// reply.
							object = object.getJSONObject("errors");	
							if(object != null){
								if(object.has("type")){
									JSONArray array = object.getJSONArray("type");
									for(int i=0; i<array.length(); i++){
										errors += array.getString(i);
									}
								}
							}
						}	
					}
					if(!errors.isEmpty())
						Toast.makeText(context, message + " " + errors, Toast.LENGTH_SHORT).show();
				}catch(Exception e){ Alerts.unExpectedErrorAlert(context, false); }
				break;
				
			case TaskConst.ORCHARD_PHASE_SUB:
				try{
					// A new phase makes the previous sub-phase choice meaningless, so it is
					// cleared and the sub-phase label reset before the new list is loaded.
					selectedSubPhaseId = "";
					subPhaseTextView.setText("Alt Evre Seç");
					orchardSubPhaseList = new OrchardSubPhaseList(object);
					orchardSubPhaseArray = orchardSubPhaseList.getOrchardSubPhaseArray();
					setOrchardSubPhaseArray(orchardSubPhaseArray);
					// Reveals the sub-phase button, which stays hidden until the first sub-phase
					// reply or a restore.
					subPhaseLayout.setVisibility(View.VISIBLE);
					subPhaseTextView.setText(context.getResources().getString(R.string.subphase_name));
					noteEditText.setHint(context.getResources().getString(R.string.note));
					String message = "";
					String errors = "";
					if(object != null){
						if(object.has("errors")){
							object = object.getJSONObject("errors");	
							if(object != null){
								if(object.has("type")){
									JSONArray array = object.getJSONArray("type");
									for(int i=0; i<array.length(); i++){
										errors += array.getString(i);
									}
								}
							}
						}	
					}
					if(!errors.isEmpty())
						Toast.makeText(context, message + " " + errors, Toast.LENGTH_SHORT).show();
				}catch(Exception e){ Alerts.unExpectedErrorAlert(context, false); }
				break;
				
			case TaskConst.ORCHARD_PHASE_ADD:
				try{
					String message = "";
					// The server message, if any, is shown in front of the joined error strings.
					if(object.has("message"))
						message = object.getString("message");
					String errors = "";
					if(object != null){
						if(object.has("errors")){
							object = object.getJSONObject("errors");	
							if(object != null){
								if(object.has("type")){
									JSONArray array = object.getJSONArray("type");
									for(int i=0; i<array.length(); i++){
										errors += array.getString(i);
									}
								}
							}
						}	
					}
					if(!errors.isEmpty())
						Toast.makeText(context, message + " " + errors, Toast.LENGTH_SHORT).show();
					else{
						// Success returns the form to its starting look: phase label reset, every
						// section but the phase picker hidden, note and photo emptied, and restore
						// turned off so a redraw does not bring the old values back; the selected
						// ids and loaded lists are kept.
						Toast.makeText(context, context.getResources().getString(R.string.phase_added_successfully), Toast.LENGTH_SHORT).show();
						phaseTextView.setText(context.getResources().getString(R.string.phase_name));
						noteEditText.setText("");
						subPhaseLayout.setVisibility(View.GONE);
						noteLayout.setVisibility(View.GONE);
						imageLayout.setVisibility(View.GONE);
						addPhaseLayout.setVisibility(View.GONE);
						subPhaseTextView.setText(context.getResources().getString(R.string.subphase_name));
						noteEditText.setText("");
						noteEditText.setHint(context.getResources().getString(R.string.note));
						setBitMapObject(null);
						imageImageView.setImageBitmap(null);
						useSavedInstanceState = false;
						// Asks the enclosing adapter to redraw with the reset row.
						separatedListAdapter.notifyDataSetChanged();
					}
				}catch(Exception e){ Alerts.unExpectedErrorAlert(context, false); }
				break;
		}
	}


	/**
	 * Replies that carry a response code are not handled here.
	 */
	@Override
	public void onTaskCompleteWithRespCode(Object data, int taskCode,
			int errCode) {
		
		
	}


	@Override
	public void onTaskFailed(Object data, int taskCode, int resCode,
			String errMsg) {
		
		// Shows the response code and error message as a short toast.
		Toast.makeText(context, "ResponseMessage : " + resCode + " - " + errMsg, Toast.LENGTH_SHORT).show();
		
	}


	/**
	 * Internal and fatal task failures are not handled here.
	 */
	@Override
	public void onTaskFailedByInternalError(Object data, int taskCode) {
		
		
	}


	@Override
	public void onTaskFailedByFatalError() {
		
		
	}
}
