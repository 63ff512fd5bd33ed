/*
 * Builds a one-row form where the user picks a garden from the mainItem list, then a main phase
 * and a sub phase loaded from the server, then adds a note and an image and submits them. The
 * constructor starts a GETPHASE task. onTaskComplete fills the title and id arrays that the choice
 * dialogs read, and an empty GETSUBPHASE result reveals the note, image and add sections. Every
 * tap goes through CustomClickListener, which first checks for a session and then branches on its
 * Types value. The chosen ids are kept in adapter fields, and the ADDPHASE request reads them from
 * there.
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

import com.pelritec.datatarim.LoginActivity;
import com.pelritec.datatarim.R;
import com.pelritec.datatarim.constants.TaskConst;
import com.pelritec.datatarim.entities.MainItem;
import com.pelritec.datatarim.entities.Phases;
import com.pelritec.datatarim.support.Utils;
import com.pelritec.datatarim.tasks.AsyncTaskListener;
import com.pelritec.datatarim.tasks.TaskHandler;

import java.util.ArrayList;
import java.util.HashMap;

public class PhaseAdapter extends BaseAdapter implements ListAdapter, AsyncTaskListener<String>
{
	private Context context;
	private EditText userNameEdit;
	private EditText passwordEdit;
	ArrayList<MainItem> mainItemList = new ArrayList<MainItem>();
	private HashMap<String, Object> map;
	private String sessionId="";
	public SharedPreferences mPrefs;
	 /**
	  * Each title array is index-aligned with its id array, for farms, phases and sub phases
	  * alike. The item index picked in a dialog therefore also selects the matching id.
	  */
	 private String[] farmTitleStr;
	 private String[] phaseTitleStr;
	 private String[] subPhaseTitleStr;
	 private String[] farmIdStr;
	 private String[] phaseIdStr;
	 private String[] subPhaseIdStr;
		private RelativeLayout farmNameLayout;
		private RelativeLayout mainPhaseLayout;
		private RelativeLayout subPhaseLayout;
		private RelativeLayout phaseNoteLayout;
		private RelativeLayout phaseImageLayout;
		private RelativeLayout addPhaseLayout;
		
		
		/**
		 * These view references are overwritten on every getView call, so the listeners and task
		 * callbacks act on the most recently bound row.
		 */
		private TextView farmNameTextView;
		private TextView mainPhaseTextView;
		private TextView subPhaseTextView;
		private EditText phaseNoteEditText;
		private TextView phaseImageTextView;
		
		/**
		 * An empty or null globSubPhaseId means no sub phase is chosen, and ADDPHASE then falls
		 * back to globPhaseId.
		 */
		private String globPhaseId;
		private String globSubPhaseId;
		 private String rootUrl;
		 private ArrayList<Phases> phaseList;
		 private TaskHandler taskHandler;
		 /**
		  * This is the image sent with ADDPHASE. It stays null until setBitMapObject is called.
		  */
		 private Bitmap bitmap;
		 private ImageView imageId;
		 private String orchardId;
	/**
	 * Expects the map keys "rootUrl", "mPrefs", "mainItem", "session_id" and "device_id". It
	 * copies each MainItem's garden title and id into the farm arrays, then asks for phases with
	 * phaseId "0" and no progress dialog, so the main phases load while the form is already on
	 * screen.
	 */
	public PhaseAdapter(Context context, HashMap<String, Object> map)
	{
		this.context = context;
		this.map = map;
		this.rootUrl = (String) this.map.get("rootUrl");
		this.mPrefs = (SharedPreferences) this.map.get("mPrefs");
		this.mainItemList = (ArrayList<MainItem>) this.map.get("mainItem");
		this.sessionId = (String) this.map.get("session_id");
		this.farmTitleStr = new String[mainItemList.size()];
		this.farmIdStr = new String[mainItemList.size()];

		for(int i = 0; i < mainItemList.size(); i++)
	    {
			this.farmTitleStr[i] = mainItemList.get(i).getGardenTitle();
			this.farmIdStr[i] = mainItemList.get(i).getGardenId();
	    }
		HashMap<String, Object> params = new HashMap<String, Object>();
		params.put("session_id", this.map.get("session_id"));
		params.put("device_id", this.map.get("device_id"));
		params.put("phaseId", "0");
		// 1182: load the main phases
		launchTask(TaskConst.GETPHASE, params, rootUrl, false);
	}
	
	
	public int getCount()
	{
		// The form is a single row, whatever the data holds.
		return 1;
	}
	
	public Object getItem(int arg0)
	{
		return null;
	}
	
	public long getItemId(int arg0)
	{
		return 0;
	}
	/**
	 * Keeps the image for the next ADDPHASE request and shows it in the row's preview. getView
	 * must already have bound imageId, since this writes to it directly.
	 */
	public void setBitMapObject(Bitmap bitmap)
	{
	      this.bitmap = bitmap;
	      imageId.setVisibility(View.VISIBLE);
	      imageId.setImageBitmap(this.bitmap);
	}
	
	
	public View getView(int position, View convertView, ViewGroup arg2)
	{
		View row = convertView;
        if(row == null)
        {
            LayoutInflater inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            row = inflater.inflate(R.layout.activity_phase_row, null);
            // Fonts are overridden only when a row is first inflated. A recycled row keeps the
            // fonts it already has.
            Utils.overrideFonts(context, row);
        }
        this.farmNameLayout = (RelativeLayout) row.findViewById(R.id.farmNameLayout);
        this.mainPhaseLayout = (RelativeLayout) row.findViewById(R.id.mainPhaseLayout);
        this.subPhaseLayout = (RelativeLayout) row.findViewById(R.id.subPhaseLayout);
        this.phaseNoteLayout = (RelativeLayout) row.findViewById(R.id.phaseNoteLayout);
        this.phaseImageLayout = (RelativeLayout) row.findViewById(R.id.phaseImageLayout);
        this.addPhaseLayout = (RelativeLayout) row.findViewById(R.id.addPhaseLayout);
        
        this.farmNameTextView = (TextView) row.findViewById(R.id.farmNameTextView);
        this.mainPhaseTextView = (TextView) row.findViewById(R.id.mainPhaseTextView);
        this.subPhaseTextView = (TextView) row.findViewById(R.id.subPhaseTextView);
        this.phaseNoteEditText = (EditText) row.findViewById(R.id.phaseNoteEditText);
        this.phaseImageTextView = (TextView) row.findViewById(R.id.phaseImageTextView);
        
        this.imageId = (ImageView) row.findViewById(R.id.imageId);

        // All five listeners get the same six layouts. Only the Types value differs, and that
        // alone chooses the branch taken in onClick.
        this.farmNameLayout.setOnClickListener(new CustomClickListener(Types.FARMNAME, this.farmNameLayout, this.mainPhaseLayout,this.subPhaseLayout,this.phaseNoteLayout, this.phaseImageLayout, this.addPhaseLayout));
        this.mainPhaseLayout.setOnClickListener(new CustomClickListener(Types.MAINPHASE, this.farmNameLayout, this.mainPhaseLayout,this.subPhaseLayout,this.phaseNoteLayout, this.phaseImageLayout, this.addPhaseLayout));
        this.subPhaseLayout.setOnClickListener(new CustomClickListener(Types.SUBPHASE, this.farmNameLayout, this.mainPhaseLayout,this.subPhaseLayout,this.phaseNoteLayout, this.phaseImageLayout, this.addPhaseLayout));
        this.phaseImageLayout.setOnClickListener(new CustomClickListener(Types.PHASEIMAGEBUTTON, this.farmNameLayout, this.mainPhaseLayout,this.subPhaseLayout,this.phaseNoteLayout, this.phaseImageLayout, this.addPhaseLayout));
        this.addPhaseLayout.setOnClickListener(new CustomClickListener(Types.ADDPHASE, this.farmNameLayout, this.mainPhaseLayout,this.subPhaseLayout,this.phaseNoteLayout, this.phaseImageLayout, this.addPhaseLayout));
        
        return row;
	}
	

	/**
	 * Each call creates a new TaskHandler, which replaces the one held in taskHandler. Its results
	 * come back to this adapter through the AsyncTaskListener callbacks, told apart by taskCode.
	 */
	public void launchTask(int taskCode, HashMap<String, Object> dataSet, String rootUrl, boolean showProgressDialog)
	{
		taskHandler = new TaskHandler(context,this, taskCode, dataSet, rootUrl, showProgressDialog);
		taskHandler.execute();
	}

	public void onTaskComplete(Object result, int taskCode)
	{

			switch (taskCode)
			{
			case TaskConst.GETPHASE:
			    // The result is cast to a list of Phases, and its names and ids are copied into
			    // index-aligned arrays for the main phase dialog. For example, a result of three
			    // phases gives arrays of length 3, and choosing item 1 later stores phaseIdStr[1].
			    this.phaseList = (ArrayList<Phases>) result;
			    this.phaseTitleStr = new String[phaseList.size()];
			    this.phaseIdStr = new String[phaseList.size()];
			    for(int i = 0; i < phaseList.size(); i++)
			    {
			    	this.phaseTitleStr[i] = phaseList.get(i).getName();
			    	this.phaseIdStr[i] = phaseList.get(i).getId();
			    }
				break;
				
			case TaskConst.GETSUBPHASE:
			    // Both phase results share the phaseList field, so after a sub phase load it holds
			    // the sub phases, not the main ones.
			    this.phaseList = (ArrayList<Phases>) result;
			    this.subPhaseTitleStr = new String[phaseList.size()];
			    this.subPhaseIdStr = new String[phaseList.size()];
			    for(int i = 0; i < phaseList.size(); i++)
			    {
			    	this.subPhaseTitleStr[i] = phaseList.get(i).getName();
			    	this.subPhaseIdStr[i] = phaseList.get(i).getId();
			    }
			    
			    // no sub phases: the main phase can be added directly
			    if(phaseList.size() == 0)
			    {
				    // These are the same sections that choosing a sub phase reveals. Showing them
				    // here lets a main phase with no sub phases still be submitted.
				    this.phaseNoteLayout.setVisibility(View.VISIBLE);
				    this.phaseImageLayout.setVisibility(View.VISIBLE);
				    this.addPhaseLayout.setVisibility(View.VISIBLE);			    	
			    }
				break;
				
			case TaskConst.ADDPHASE:
				// Only a message is shown. The selections, note and image stay as they were, so
				// pressing add again sends the same entry.
				Toast.makeText(context, "Evre başarıyla eklenmiştir..", Toast.LENGTH_SHORT).show();
				break;
			}

	}

	/**
	 * Nothing happens here; the form changes only through onTaskComplete.
	 */
	public void onTaskCompleteWithRespCode(Object result, int taskCode, int respCode)
	{
	}

	public void onTaskFailedByFatalError()
	{

	}

	public void onTaskFailed(Object result, int taskCode, int respCode, String responseMessage)
	{
		// Shows the server's response code and message. No selection or field is reset.
		Toast.makeText(context, "ResponseMessage : " + respCode + " - " + responseMessage, Toast.LENGTH_SHORT).show();
	}

	public void onTaskFailedByInternalError(Object result, int taskCode)
	{
			

		// Internal errors show a generic message. Fatal errors, handled above, show nothing at
		// all.
		Toast.makeText(context, "Beklenmedik bir hata oluştu.!\nLütfen Tekrar deneyiniz", Toast.LENGTH_SHORT).show();
	}
	   /**
	    * Identifies which section of the row a listener serves.
	    */
	   private enum Types
	   {
		 FARMNAME, MAINPHASE, SUBPHASE, PHASEIMAGEBUTTON, ADDPHASE
	   }
	   
	    /**
	     * Holds the Types value plus the six section views it was created with, and acts on the
	     * adapter's shared fields.
	     */
	    private class CustomClickListener implements View.OnClickListener 
	    {
	      private Types types;
	      private View farmName;
	      private View mainPhase;
	      private View subPhase;
	      private View phaseNote;
	      private View phaseImage;
	      private View addPhase;
	      public CustomClickListener(Types types, View farmName, View mainPhase, View subPhase, View phaseNote,
	    		  View phaseImage, View addPhase) {
	        this.types = types;
	        this.farmName = farmName;
	        this.mainPhase = mainPhase;
	        this.subPhase = subPhase;
	        this.phaseNote = phaseNote;
	        this.phaseImage = phaseImage;
	        this.addPhase = addPhase;
	      }
	      @Override
	      public void onClick(View v) 
	      {
	  		// Without a session every section shows a sign-up prompt instead. Pressing OK opens
	  		// LoginActivity and finishes the current screen, which requires context to be an
	  		// Activity.
	  		if(sessionId == null || sessionId.equals(""))
	  		{
	  			AlertDialog.Builder alert = new AlertDialog.Builder(context);
	  			alert.setMessage("Fonksiyonlara ulaşabilmeniz için ÜYE olmanız gereklidir.\nHemen ÜYE ol!");
	  			alert.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
	  				public void onClick(DialogInterface dialog, int whichButton) {
	  					context.startActivity(new Intent(context, LoginActivity.class));
	  					((Activity)context).finish();
	  				}
	  			});
	  			alert.show();
	  		}
	  		else
	  		{
				if(this.types == Types.FARMNAME)
				{
				   AlertDialog.Builder builder = new AlertDialog.Builder(context);

					builder.setTitle("Bahçeler");
				    // The dialog items and the id lookups use the same array order, so temp[item]
				    // and tempId[item] describe the same garden.
				    final CharSequence[] temp = farmTitleStr;
				    final CharSequence[] tempId = farmIdStr;
						builder.setItems(temp, new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int item)
							{
								farmNameTextView.setText(temp[item]);
								orchardId = (String) tempId[item];
								// Choosing a garden sets orchardId for ADDPHASE and reveals the
								// main phase section, the next step of the form.
								mainPhaseLayout.setVisibility(View.VISIBLE);
							}
						}).show();
				    	
				}
				else if(this.types == Types.MAINPHASE)
				{

					AlertDialog.Builder builder = new AlertDialog.Builder(context);

					builder.setTitle("Ana Evreler");
				    final CharSequence[] temp = phaseTitleStr;
						builder.setItems(temp, new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int item)
							{
								mainPhaseTextView.setText(temp[item]);
								globPhaseId = phaseIdStr[item];
								// a sub phase picked under the previous main phase no longer applies
								globSubPhaseId = "";
						    	// The sub phase section is shown right away, but its dialog has
						    	// entries only once the GETSUBPHASE task started below completes.
						    	subPhaseLayout.setVisibility(View.VISIBLE);
								HashMap<String, Object> params = new HashMap<String, Object>();
								params.put("session_id", map.get("session_id"));
								params.put("device_id", map.get("device_id"));
								params.put("phaseId", globPhaseId);
								// 1202: load the sub phases of the chosen main phase
								launchTask(TaskConst.GETSUBPHASE, params, rootUrl, true);
							}
						}).show();
				}
				else if(this.types == Types.SUBPHASE)
				{
					AlertDialog.Builder builder = new AlertDialog.Builder(context);

					builder.setTitle("Alt Evreler");
				    final CharSequence[] temp = subPhaseTitleStr;
						builder.setItems(temp, new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int item)
							{
								subPhaseTextView.setText(temp[item]);
								globSubPhaseId = subPhaseIdStr[item];
							    phaseNoteLayout.setVisibility(View.VISIBLE);
							    phaseImageLayout.setVisibility(View.VISIBLE);
							    addPhaseLayout.setVisibility(View.VISIBLE);
							}
						});
						// The dialog opens only when the last sub phase load returned at least one
						// entry. With none, tapping does nothing, because the later sections are
						// already visible.
						if(subPhaseTitleStr != null && subPhaseTitleStr.length > 0)
						{
							builder.show();
						}
				}
				else if(this.types == Types.PHASEIMAGEBUTTON)
				{

					  // Each of the three buttons dismisses the options dialog before acting.
					  final Dialog alert_first;
				      alert_first = new Dialog(context);
				      alert_first.setContentView(R.layout.custom_alert);
				      alert_first.setTitle("Resim Seçenekleri");

					  final Button takePhoto = (Button) alert_first.findViewById(R.id.resim_cek);
					  final Button chooseGalery = (Button) alert_first.findViewById(R.id.galeriden_sec);
					  final Button cancel = (Button) alert_first.findViewById(R.id.cancel);
					  
					  cancel.setOnClickListener(new View.OnClickListener()
					  {
					      public void onClick(View v) 
					      {
					    		alert_first.dismiss();
					      }
					  });
					  takePhoto.setOnClickListener(new View.OnClickListener()
					  {
					      public void onClick(View v) 
					      {
					    	  alert_first.dismiss();
					    	  
								Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
								intent.putExtra("outputX", 200);
								intent.putExtra("outputY", 200);
								intent.putExtra("aspectX", 1);
								intent.putExtra("aspectY", 1);
								intent.putExtra("scale", true);
				    	        ((Activity)context).startActivityForResult(intent, 10);
					      }
					  });
					  chooseGalery.setOnClickListener(new View.OnClickListener()
					  {
					      public void onClick(View v) 
					      {
							    alert_first.dismiss();
							  
								Intent pickPhoto = new Intent(Intent.ACTION_PICK);
								pickPhoto.setType("image/*");
								pickPhoto.putExtra("outputX", 600);
								pickPhoto.putExtra("outputY", 600);
								pickPhoto.putExtra("aspectX", 1);
								pickPhoto.putExtra("aspectY", 1);
								pickPhoto.putExtra("scale", true);
								((Activity)context).startActivityForResult(pickPhoto , 9);
					      }
					  });
					 
					  alert_first.show();                
				}
				else if(this.types == Types.ADDPHASE)
				{
					// The phase id sent prefers the sub phase. With globPhaseId "5" and
					// globSubPhaseId "", phaseId is "5"; after a sub phase "12" is picked, it is
					// "12".
					HashMap<String, Object> params = new HashMap<String, Object>();
					params.put("session_id", map.get("session_id"));
					params.put("device_id", map.get("device_id"));
					if(globSubPhaseId != null && !globSubPhaseId.equals(""))
					{
						params.put("phaseId", globSubPhaseId);
					}
					else
					{
						params.put("phaseId", globPhaseId);
					}
					// The note is read at the moment of submitting. The bitmap may be null when no
					// image was chosen, and orchardId is whatever garden was last picked.
					params.put("note", phaseNoteEditText.getText().toString());
					params.put("bitmap", bitmap);
					params.put("orchardId", orchardId);

					// 1193: save the phase entry
					launchTask(TaskConst.ADDPHASE, params, rootUrl, true);
				}
	  		}
	      }
	    }
}
