/*
 * Collects static helpers that show feedback to the user as toasts or dialogs, all built against
 * the caller's Context. Several helpers can also simulate a back press. The rating dialog works
 * with AppProgressControler and with a shown flag kept in Subroutines, so no second prompt opens
 * while that flag is set.
 */
package com.pelritec.datatarim.support;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.pelritec.datatarim.R;

public class Alerts {
	public static void showCameraProblemlAlert(Context ctx){
		  Toast.makeText(ctx, ctx.getString(R.string.unknown_error) , Toast.LENGTH_LONG).show();
	  }
	
	public static void showFbLoginFailure(Context ctx){
		  Toast.makeText(ctx, ctx.getString(R.string.unknown_error) + " " +ctx.getString(R.string.unknown_error) , Toast.LENGTH_LONG).show();
	  }
	
	public static void showFbLoginSuccessAlert(Context ctx){
		  Toast.makeText(ctx, ctx.getString(R.string.unknown_error) , Toast.LENGTH_LONG).show();
	  }
	
	
	public static void showFillUserMailAlert(Context ctx){
		  Toast.makeText(ctx, ctx.getString(R.string.unknown_error) , Toast.LENGTH_LONG).show();
	  }
	
	public static void showFillUserNameAlert(Context ctx){
		  Toast.makeText(ctx, ctx.getString(R.string.unknown_error) , Toast.LENGTH_LONG).show();
	  }
	 

	 
	/**
	 * Builds a modal dialog whose single button only dismisses it; nothing else happens on close.
	 */
	public static void showInvalidSession(Context ctx){
		 
		  AlertDialog alertDialog = new AlertDialog.Builder(ctx).create();
		  alertDialog.setTitle("!");
		  alertDialog.setMessage(ctx.getString(R.string.please_select_lang));
		  alertDialog.setButton("ok", new DialogInterface.OnClickListener() {
			   public void onClick(DialogInterface dialog, int which) {
			      dialog.dismiss();
			   }
			});
		  alertDialog.show();
	  }
	 
	 
	/**
	 * When backFlag is true, ctx must be an Activity because it is cast directly. The helper then
	 * dispatches a back-key down event to it, as if the user pressed back after the toast
	 * appeared.
	 */
	public static void showNoNetworkConnectionAlert(Context ctx,boolean backFlag){
		  Toast.makeText(ctx, ctx.getString(R.string.check_internet) , Toast.LENGTH_SHORT).show();
		  if(backFlag){
	    		 Activity act = (Activity) ctx;
	    		 act.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
			}
	      }
	
	 /**
	  * Shows a three-button rating dialog only while Subroutines' isAppProgressAlertShown flag is
	  * false. The flag is raised before the dialog is built, so a repeated call returns without
	  * showing anything.
	  */
	 public static void showRateAlert(final Context ctx){
		 
		  if( Subroutines.getInstance().isAppProgressAlertShown == false) {
					  Subroutines.getInstance().isAppProgressAlertShown = true;
					  
					  final AlertDialog alertDialog;
					  alertDialog = new AlertDialog.Builder(ctx).create();
					  alertDialog.setTitle(R.string.error);
					  alertDialog.setMessage(ctx.getString(R.string.error));
					    
					  LinearLayout layout = new LinearLayout(ctx);
					  LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
					  layout.setLayoutParams(param);
					  layout.setOrientation(LinearLayout.VERTICAL);
					    
					  Button ratemudoBtn = new Button(ctx);
					  ratemudoBtn.setText(ctx.getString(R.string.error));
					  ratemudoBtn.setOnClickListener(new View.OnClickListener() {
						public void onClick(View v) {
							// Marking the reminder done stops AppProgressControler from counting
							// or reporting the prompt again; the store listing then opens through
							// a market URI.
							AppProgressControler.getInstance(ctx).setReminderDone();
							ctx.startActivity(new Intent(Intent.ACTION_VIEW,Uri.parse("market://details?id=com.pelritec.mudo")));
							alertDialog.dismiss();
						}
					  });
					  
					  layout.addView(ratemudoBtn);
					  
					  Button rateRemindBtn = new Button(ctx);
					  rateRemindBtn.setText(ctx.getString(R.string.error));
					  rateRemindBtn.setOnClickListener(new View.OnClickListener() {
						public void onClick(View v) {
							// Locking postpones the prompt until the next counted day. Clearing
							// the shown flag lets showRateAlert build a new dialog when that time
							// comes.
							AppProgressControler.getInstance(ctx).setReminderLock();
							Subroutines.getInstance().isAppProgressAlertShown = false;
							alertDialog.dismiss();
						}
					  });
					    
					  layout.addView(rateRemindBtn);
					  
					  Button rateNoBtn = new Button(ctx);
					  rateNoBtn.setText(ctx.getString(R.string.error));
					  rateNoBtn.setOnClickListener(new View.OnClickListener() {
						public void onClick(View v) {
							// Declining is stored the same way as rating, so the prompt does not
							// return; the shown flag stays set.
							AppProgressControler.getInstance(ctx).setReminderDone();
							alertDialog.dismiss();
						}
					  });
					    
					  layout.addView(rateNoBtn);
	  
				  alertDialog.setView(layout);
				  alertDialog.show();
		  }
	  }
	 
	  
	 public static void showRetryAlert(Context ctx){
		  Toast.makeText(ctx, ctx.getString(R.string.error) + " " +ctx.getString(R.string.error) , Toast.LENGTH_LONG).show();
	  }
	 
	 /**
	  * Uses the same back-press step as the no-network alert, so backFlag true requires ctx to be
	  * an Activity.
	  */
	 public static void showSlowNetworkConnectionAlert(Context ctx,boolean backFlag){
		  Toast.makeText(ctx, ctx.getString(R.string.check_slow_internet) , Toast.LENGTH_SHORT).show();
		  if(backFlag){
	    		 Activity act = (Activity) ctx;
	    		 act.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
			}
	      }
	 
	 public static void showTwtPostFailureAlert(Context ctx){
		  Toast.makeText(ctx, ctx.getString(R.string.error) + " " +ctx.getString(R.string.error) , Toast.LENGTH_LONG).show();
	  }
	
	 public static void showTwtPostSuccessAlert(Context ctx){
		  Toast.makeText(ctx, ctx.getString(R.string.thank_you) + " " +ctx.getString(R.string.thank_you) , Toast.LENGTH_LONG).show();
	  }
	
	 
	public static void showWrongUserMailAlert(Context ctx){
		  Toast.makeText(ctx, ctx.getString(R.string.check_email_format) , Toast.LENGTH_LONG).show();
	  }
	
	/**
	 * Shows the error toast. When backFlag is true, it casts ctx to Activity and dispatches a
	 * back-key down event.
	 */
	public static void unExpectedErrorAlert(Context ctx,boolean backFlag){
		  Toast.makeText(ctx, ctx.getString(R.string.error) + " " +ctx.getString(R.string.unknown_error) , Toast.LENGTH_SHORT).show();
		  if(backFlag){
    		 Activity act = (Activity) ctx;
    		 act.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		 }
	}
	 
	 /**
	  * Lists what's-new text in a dialog. Only the OK button records that the dialog was seen, so
	  * Cancel leaves the preference unset.
	  */
	 public static void whatsNewAlert(final Context context)
	 {
			String msg = "";
		
			
			msg+=context.getString(R.string.content_desc) + "\n\n";
			
			msg+=context.getString(R.string.content_desc) + "\n\n";
			
			msg+=context.getString(R.string.content_desc) + "\n\n";
			
			AlertDialog.Builder alertDialog = new AlertDialog.Builder(context);
			alertDialog.setTitle("2.3 " + context.getString(R.string.content_desc));
			alertDialog.setMessage(msg);
			
			alertDialog.setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener(){
				public void onClick(DialogInterface dialog, int which) {
				}});
			
			alertDialog.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener(){
					public void onClick(DialogInterface dialog, int which) {
						// Writes updates_alert_is_shown_2.3 into the PREF file, the same file
						// AppProgressControler reads. commit writes the change synchronously.
						SharedPreferences settings = context.getSharedPreferences("PREF", Context.MODE_PRIVATE);
					    SharedPreferences.Editor editor = settings.edit();
					    editor.putBoolean("updates_alert_is_shown_2.3", true);
					    // Commit the edits!
					    editor.commit();
					}});
			
			alertDialog.create();
			alertDialog.show();
		}
}
