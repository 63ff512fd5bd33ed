/*
 * Keeps the user's favourite deals as a JSON array in memory and as text under "deals" in "PREF".
 * The constructor reads the server root URL and the session, device and registration ids once.
 * syncFavs downloads the favourite list, adds a dayLeft count to each deal and stores the list.
 * readFavsFromLocal runs that sync while the shared Subroutines.isSyncDone flag is false, then
 * loads the stored list into memory. addFavo, deleteFavo and isDealInFavs work on the in-memory
 * list, so they return false until a list has been loaded or downloaded.
 */
package com.pelritec.datatarim.sync;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;

import com.pelritec.datatarim.R;
import com.pelritec.datatarim.support.DateManager;
import com.pelritec.datatarim.support.Subroutines;
import com.pelritec.datatarim.support.UrlContentReader;
import com.pelritec.datatarim.support.Utils;

import java.io.IOException;
import java.net.MalformedURLException;
import java.net.SocketTimeoutException;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FavoSync {
	Context context;
	SyncFavsListener syncListener;
	/**
	 * Stays null until a download gets respCode "200" or readFavsFromLocal runs.
	 */
	private JSONArray deals;
	String deviceId, sessionId, registrationId;
	String rootURL;
	DownloadFavsTask dlTask;

	public FavoSync(Context context) {
		this.context = context;
		this.rootURL = context.getResources().getString(	R.string.live_url);
		
		SharedPreferences settings = context.getSharedPreferences("PREF", Context.MODE_PRIVATE);
		
		// A missing session or device id stays null and is written into the request URL as the
		// text "null".
		this.sessionId = settings.getString("session_id", null);
		this.deviceId = settings.getString("device_id", null);

		C2dmSync c2dmSyncHandler = new C2dmSync(context);
		this.registrationId = c2dmSyncHandler.getRegistrationIdFromLocal();
		
	}

	/**
	 * Appends to the in-memory list and rewrites the whole stored text from it. Returns false and
	 * stores nothing if no list has been loaded.
	 */
	public boolean addFavo(JSONObject deal) {
		if (deals != null) {
			deals.put(deal);
			
			SharedPreferences settings = context.getSharedPreferences("PREF", Context.MODE_PRIVATE);
			SharedPreferences.Editor editor = settings.edit();
			editor.putString("deals", deals.toString());
			editor.commit();

			return true;
		}
		return false;
	}

	/**
	 * Appends this object to the stored list and leaves the in-memory list unchanged. Unreadable
	 * stored text counts as an empty list, as in readFavsFromLocal.
	 */
	public boolean addFavoDeal(JSONObject deal) {

		SharedPreferences settings = context.getSharedPreferences("PREF", Context.MODE_PRIVATE);
		JSONArray stored;
		try {
			stored = new JSONArray(settings.getString("deals", ""));
		} catch (JSONException e) {
			Utils.mudoPrintStackTrace(e);
			stored = new JSONArray();
		}
		stored.put(deal);
		SharedPreferences.Editor editor = settings.edit();
		editor.putString("deals", stored.toString());
		editor.commit();

		return true;
	}

	/**
	 * Rebuilds the list without every deal whose "itemId" equals the given id, not just the first
	 * match, then stores it. If a JSONException stops the rebuild, deals and the stored text are
	 * left unchanged, but the method still returns true.
	 */
	public boolean deleteFavo(String kampanyaId) {
		if (deals != null) {
			try {
				JSONArray _deals = new JSONArray();
				for (int i=0; i<deals.length(); i++) {
					JSONObject _deal = deals.getJSONObject(i);
					if (_deal.getString("itemId").equals(kampanyaId) == false)
						_deals.put(_deal);
						
				}
				deals = _deals;
				SharedPreferences settings = context.getSharedPreferences("PREF", Context.MODE_PRIVATE);
				SharedPreferences.Editor editor = settings.edit();
				editor.putString("deals", deals.toString());
				editor.commit();
			} catch (JSONException e) {
				Utils.mudoPrintStackTrace(e);
			}
				
			return true;
		}
		return false;
	}

	public boolean deleteFavoDeal(String kampanyaId) {
		
		return true;
	}

	/**
	 * Returns true whenever the reply parses as a JSON object, even if respCode is missing or not
	 * "200"; only a "200" reply replaces deals. Network exceptions from UrlContentReader pass up
	 * to the caller.
	 */
	private boolean downloadFavs() throws Exception {
		String url = rootURL + "deal/deal_list.jsp";
		// usdId joins the two ids with a colon, for example session "s1" and device "d9" give
		// usdId=s1:d9.
		url += "?usdId=" + sessionId + ":" + deviceId;
		url += "&type=D";
		url += "&favo=1";
		url += "&token=" + registrationId;
		url += "&dType=A";

		String result = new UrlContentReader().getUrlResponse(url);

		try {
			JSONObject jsonObject = new JSONObject(result);
			if (jsonObject.has("respCode")) {
				if (jsonObject.getString("respCode").equals("200")) {

					deals = jsonObject.getJSONArray("data");
					
					DateManager manager = new DateManager();
					
					for (int i=0; i<deals.length(); i++) {
						JSONObject _tmpDealObj = deals.getJSONObject(i);
						String enDate = "";
						
						// dayLeft is one less than DateManager's remaining-day count for en_date,
						// so 5 becomes 4, and an empty en_date gives 0. A deal without "en_date"
						// throws a JSONException, and the method returns false after deals has
						// already been replaced.
						if (!_tmpDealObj.getString("en_date").equals(""))
						{
							enDate = _tmpDealObj.getString("en_date");
							
							_tmpDealObj.put("dayLeft", manager.getRemainingDay(enDate) - 1);
						}
						else
						{
							_tmpDealObj.put("dayLeft", 0);
						}
					}
				}
			}
			return true;
		}
		catch (JSONException e) {
			Utils.mudoPrintStackTrace(e);
		}
		
		return false;
	}

	public JSONArray getDeals() {
		return deals;
	}

	/**
	 * Stops at the first match on "itemId". Returns false when no list is loaded, and also when an
	 * entry without "itemId" ends the search.
	 */
	public boolean isDealInFavs(String itemId) {
		if (deals != null) {
			try {
				for (int i = 0; i < deals.length(); i++) {
					if (deals.getJSONObject(i).getString("itemId").equals(itemId))
						return true;
				}
			} catch (JSONException e) {
				Utils.mudoPrintStackTrace(e);
			}
		}
		return false;
	}

	/**
	 * Only MalformedURLException and IOException are caught here. In those cases the flag stays
	 * false, so the next call tries again. Whatever the download does, the list is then loaded
	 * from storage. Unreadable stored text becomes an empty list.
	 */
	public void readFavsFromLocal() throws Exception {
		if (Subroutines.getInstance().isSyncDone == false) {
			try {
				syncFavs();
				Subroutines.getInstance().isSyncDone = true;
			} catch (MalformedURLException e) {
				Utils.mudoPrintStackTrace(e);
			} catch (IOException e) {
				Utils.mudoPrintStackTrace(e);
			}
		}
		
		SharedPreferences settings = context.getSharedPreferences("PREF", Context.MODE_PRIVATE);
		try {
			deals = new JSONArray(settings.getString("deals", ""));
		} catch (JSONException e) {
			Utils.mudoPrintStackTrace(e);
			deals = new JSONArray();
		}
	}

	public void setSyncFavsListener(SyncFavsListener listener) {
		this.syncListener = listener;
	}

	/**
	 * Writes to storage only when the reply parsed and deals is non-null. A reply that is not
	 * "200" writes back whatever list is already in memory.
	 */
	public void syncFavs() throws Exception {
		boolean success = downloadFavs();
		
		if (success && deals != null) {
			SharedPreferences settings = context.getSharedPreferences("PREF", Context.MODE_PRIVATE);
			SharedPreferences.Editor editor = settings.edit();
			editor.putString("deals", deals.toString());
			editor.commit();
		}
	}

	public interface SyncFavsListener {
		
		public void FinishedSuccess();
		public void FinishedFail();
	}
	
	/**
	 * Sends the same request as downloadFavs off the main thread and reports to syncListener from
	 * that background thread. FinishedSuccess follows any reply that parses, including one that is
	 * not "200". FinishedFail follows only exceptions outside the JSON, timeout, URL and IO cases.
	 */
	private class DownloadFavsTask extends AsyncTask<Void, Void, Void> {
		@Override
		protected Void doInBackground(Void... params) {

			String url = rootURL + "deal/deal_list.jsp";
			url += "?usdId=" + sessionId + ":" + deviceId;
			url += "&type=D";
			url += "&favo=1";
			url += "&token=" + registrationId;
			url += "&dType=A";

			try {
				String result = new UrlContentReader().getUrlResponse(url);

				JSONObject jsonObject = new JSONObject(result);
				if (jsonObject.has("respCode")) {
					if (jsonObject.getString("respCode").equals("200")) {

						deals = jsonObject.getJSONArray("data");
						
						DateManager manager = new DateManager();
						
						for (int i=0; i<deals.length(); i++) {
							JSONObject _tmpDealObj = deals.getJSONObject(i);
							String enDate = "";
							
							if (!_tmpDealObj.getString("en_date").equals(""))
							{
								enDate = _tmpDealObj.getString("en_date");
								
								_tmpDealObj.put("dayLeft", manager.getRemainingDay(enDate) - 1);
							}
							else
							{
								_tmpDealObj.put("dayLeft", 0);
							}
						}
					}
				}
				
				syncListener.FinishedSuccess();
			} catch (JSONException e) {
				Utils.mudoPrintStackTrace(e);
			} catch (SocketTimeoutException e) {
				Utils.mudoPrintStackTrace(e);
			} catch (MalformedURLException e) {
				Utils.mudoPrintStackTrace(e);
			} catch (IOException e) {
				Utils.mudoPrintStackTrace(e);
			} catch (Exception e) {
				e.printStackTrace();
				
				dlTask.cancel(true);
				syncListener.FinishedFail();
			}
			return null;
		}
	} 
}
