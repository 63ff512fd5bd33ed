/*
 * Builds a list of email contacts from the device address book, with no email repeated, and stores
 * it as JSON text under "contacts" in "PREF". loadContacts parses that text back, so syncContact
 * must have stored a value first; otherwise the empty default is not a JSON array and a
 * JSONException is thrown.
 */
package com.pelritec.datatarim.sync;

import android.content.ContentResolver;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.provider.ContactsContract;

import com.pelritec.datatarim.support.Utils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ContactSync {

	
	Context context;

	public ContactSync(Context context) {
		this.context = context;
	}

	public JSONArray loadContacts() throws JSONException {
		SharedPreferences settings = context.getSharedPreferences("PREF", Context.MODE_PRIVATE);
		JSONArray contacts = new JSONArray(settings.getString("contacts", ""));
		return contacts;
	}

	/**
	 * Walks contacts sorted by display name without regard to case, queries each contact's email
	 * rows, and adds one object with "email" and "name" for every email not already listed. When
	 * two contacts share an email, the first in sort order keeps it. The finished list replaces
	 * whatever was stored before.
	 */
	public void syncContact() {
		JSONArray contacts = new JSONArray();
		JSONObject contact;

		ContentResolver cr = context.getContentResolver();
		String[] projection = new String[] {
		         ContactsContract.Contacts._ID,
		         ContactsContract.Contacts.DISPLAY_NAME
		};
		
		String direction = "COLLATE NOCASE;";
		
		String sortOrder = ContactsContract.Contacts.DISPLAY_NAME
				+ " " + direction;
		Cursor cur = cr.query(ContactsContract.Contacts.CONTENT_URI,
				projection, null, null,
				sortOrder);
		// An empty address book skips the loop and stores an empty array "[]".
		if (cur.getCount() > 0) {
			while (cur.moveToNext()) {
				String id = cur.getString(cur
						.getColumnIndex(ContactsContract.Contacts._ID));
				String name = cur.getString(cur
						.getColumnIndex(ContactsContract.Contacts.DISPLAY_NAME));

				Cursor emailCur = cr.query(
						ContactsContract.CommonDataKinds.Email.CONTENT_URI, null,
						ContactsContract.CommonDataKinds.Email.CONTACT_ID
								+ " = ?", new String[] { id }, null);
				while (emailCur.moveToNext()) {
					String email = emailCur
							.getString(emailCur
									.getColumnIndex(ContactsContract.CommonDataKinds.Email.DATA));

					// Null or blank emails are skipped, and the duplicate check compares each new
					// email against every entry already collected.
					if (email != null && !email.equals("") && checkContactExistInList(contacts, email) == false) {
						try {
							contact = new JSONObject();
							contact.put("email", email);
							contact.put("name", name);
							contacts.put(contact);							
						} catch (JSONException e) {
							Utils.mudoPrintStackTrace(e);
						}
					}
				}
				// Each contact's email cursor is closed before the next contact is read.
				emailCur.close();
			}
		}
		cur.close();
		SharedPreferences settings = context.getSharedPreferences("PREF", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = settings.edit();
		editor.putString("contacts", contacts.toString());
		editor.commit();
	}
	
	/**
	 * Matching is exact and case-sensitive. An entry without an "email" key is logged and skipped,
	 * and the search goes on.
	 */
	public static boolean checkContactExistInList(JSONArray contacts, String email) {
		for (int i = 0; i < contacts.length(); i++) {
			try {
				if (contacts.getJSONObject(i).getString("email").equals(email) == true)
					return true;
			} catch (JSONException e) {
				Utils.mudoPrintStackTrace(e);
			}
		}
		return false;
	}
}
