/*
 * Static helpers used across the app: yyyy-MM-dd date strings, splitting custom-scheme URL
 * parameters into a map, checking server JSON and turning error codes into PelritecException,
 * reading JSONObject fields with fallbacks of "--", false or 0, dp and sp to pixel conversion,
 * network, URL and email checks, and small view changes. The helpers keep no state between calls.
 * overrideFonts uses the typeFace inherited from BaseActivity.
 */
package com.pelritec.datatarim.support;

import android.app.DatePickerDialog;
import android.content.Context;
import android.content.res.Resources;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.GridView;
import android.widget.TextView;
import android.widget.Toast;

import com.pelritec.datatarim.BaseActivity;
import com.pelritec.datatarim.ex.PelritecException;

import java.math.BigDecimal;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.StringTokenizer;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Utils extends BaseActivity {

	/**
	 * Calendar.add carries across month and year boundaries, so five days back from the 3rd of a
	 * month falls in the previous month.
	 */
	public static String getCustomPastDate() {
		DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
		Calendar cal = Calendar.getInstance();
		cal.setTime(new Date(System.currentTimeMillis()));

		// Set minus value to get the past date based on the number
		cal.add(Calendar.DATE, -5);
		return dateFormat.format(cal.getTime());
	}

	public static String getCurrentDate() {
		DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
		Calendar cal = Calendar.getInstance();
		return dateFormat.format(cal.getTime());
	}

	public static HashMap<String, String> parseHtml5Url(String urlToParse) {
		HashMap<String, String> result = new HashMap<String, String>();
		if (urlToParse.contains("pelritec://?")) {
			String _url = urlToParse.replace("pelritec://?", "");
			while (!_url.equals("")) {
				int pos = _url.indexOf("|");
				// The last item has no trailing '|', so it runs to the end of the string.
				if (pos == -1)
					pos = _url.length();
				String _item = _url.substring(0, pos);
				int target = _item.indexOf("=");
				if (target != -1) {
					String key = _item.substring(0, target);
					String value = _item.substring(target + 1, _item.length());
					result.put(key, value);
				}
				// An empty remainder ends the loop, whether the last item has been read or the
				// input ends with '|'.
				if (pos != _url.length())
					_url = _url.substring(pos + 1);
				else
					_url = "";
			}
			return result;
		} else {	// it is not a valid pelritec url
			return result;
		}
	}

	public static void alertShort(Context context, String message) {
		Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
	}

	public static void alertLong(Context context, String message) {
		Toast.makeText(context, message, Toast.LENGTH_LONG).show();
	}

	/**
	 * Parse json response and throw PelritecException for error response codes
	 * 
	 * @param stringdata
	 **/
	public static JSONObject parseJson(String stringdata) throws JSONException,
			PelritecException {
		// Text that is not a JSON object throws JSONException here.
		JSONObject json = new JSONObject(stringdata);

		// An absent respCode, or one equal to "200", returns the object. Any other code must parse
		// as an int, or parseInt throws NumberFormatException instead of PelritecException.
		if (json.has("respCode") && !json.getString("respCode").equals("200")) {
			// Code "100" must carry a respArray; the JSON text of each element becomes one Error
			// in the list attached to the exception.
			if (json.getString("respCode").equals("100")) {
				JSONArray respArr = json.getJSONArray("respArray");
				ArrayList<Error> errorList = new ArrayList<Error>();
				for (int i = 0; i < respArr.length(); i++) {
					Error _error = new Error(respArr.getJSONObject(i).toString());
					errorList.add(_error);
				}
				if(json.has("respMsg")){
				throw new PelritecException(json.getString("respMsg"),
						Integer.parseInt(json.getString("respCode")), errorList);
				}else{
				throw new PelritecException(
						Integer.parseInt(json.getString("respCode")), errorList);
				}
				
			} else {
				if(json.has("respMsg")){
				throw new PelritecException(json.getString("respMsg"),
						Integer.parseInt(json.getString("respCode")));
				}else
					throw new PelritecException(
							Integer.parseInt(json.getString("respCode")));
			}
		}
		return json;
	}
	
	/**
	 * Going through Double.toString rounds the printed digits rather than the binary value:
	 * round(2.675, 2) gives 2.68. A negative places value rounds to tens or hundreds, so
	 * round(1234.5, -2) gives 1200.0. NaN or infinity make BigDecimal throw NumberFormatException.
	 */
	public static double round(double value, int places) {
		BigDecimal bigDecimal = new BigDecimal(Double.toString(value));
		bigDecimal = bigDecimal.setScale(places, BigDecimal.ROUND_HALF_UP);
		return bigDecimal.doubleValue();
	}

	/**
	 * Intentionally does nothing with the exception
	 * 
	 * @param e
	 **/
	public static void mudoPrintStackTrace(Exception e) {
	}

	/**
	 * applyDimension multiplies by the screen density and the cast drops the fraction: 3dp at
	 * density 1.33 is 3.99, which returns 3.
	 */
	public static int dpToPx(Context context, int dp) {
		Resources r = context.getResources();
		float px = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
				r.getDisplayMetrics());
		return (int) px;
	}

	/**
	 * Same as dpToPx, but the SP unit also applies the user's font scale.
	 */
	public static int spToPx(Context context, int sp) {
		Resources r = context.getResources();
		float px = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, sp,
				r.getDisplayMetrics());
		return (int) px;
	}

	/**
	 * Returns the first run of digits and ignores any sign: "ab12cd34" gives 12 and "-5" gives 5.
	 * A run too large for an int also throws NumberFormatException.
	 */
	public static int extractInt(String str) {
		Matcher matcher = Pattern.compile("\\d+").matcher(str);
		if (!matcher.find())
			throw new NumberFormatException("For input string [" + str + "]");
		return Integer.parseInt(matcher.group());
	}

	public static boolean isNetworkAvailable(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);

		// getActiveNetworkInfo is null when there is no default network, and a network that is
		// still connecting counts as unavailable.
		NetworkInfo netInfo = cm.getActiveNetworkInfo();
		if (netInfo != null && netInfo.isConnected()) {
			return true;
		} else {
			return false;
		}
	}

	public static boolean isUrl(final String candidate) {
		final String regexPattern = "\\b(https?|ftp|file)://[-a-zA-Z0-9+&@#/%?=~_|!:,.;]*[-a-zA-Z0-9+&@#/%=~_|]";
		try {
			Pattern patt = Pattern.compile(regexPattern);
			Matcher matcher = patt.matcher(candidate);
			return matcher.matches();
		} catch (RuntimeException e) {
			return false;
		}
	}

	/**
	 * The class is an inner class and not static, so building one needs a Utils instance.
	 */
	public class MyDatePickerDialog extends DatePickerDialog {
		public MyDatePickerDialog(Context context, OnDateSetListener callBack,
				int year, int monthOfYear, int dayOfMonth) {
			super(context, callBack, year, monthOfYear, dayOfMonth);
		}

		/**
		 * The picker is set up again with this dialog as its listener, so later changes still
		 * reach this method, and then the title is updated.
		 */
		@Override
		public void onDateChanged(DatePicker view, int year, int month, int day) {
			view.init(year, month, day, this);
			updateTitle(year, month, day);
		}

		/**
		 * The title is year, space, 1-based month, space; a month index of 0 shows as 1.
		 */
		private void updateTitle(int year, int month, int day) {
			String chosenDate = new StringBuilder()
					// Month is 0 based so add 1
					.append("" + year).append(" ").append(month + 1).append(" ")
					.toString();
			setTitle(chosenDate);
		}
	}

	public static boolean validateEmail(String email) {

		boolean emailMatchResult = false;
		boolean validCheck = false;
		String lastToken = null;

		Pattern pattern = Pattern.compile(".+@.+\\.[a-z]+");
		Matcher matcher = pattern.matcher(email);
		emailMatchResult = matcher.matches();
		StringTokenizer st = new StringTokenizer(email, ".");

		while (st.hasMoreTokens()) {
			lastToken = st.nextToken();
		}
		if (emailMatchResult) {
			if (lastToken.length() >= 2
					&& email.length() - 1 != lastToken.length()) {

				validCheck = true;
			} else {
				validCheck = false;
			}
		} else {
			validCheck = false;
		}
		return validCheck;
	}

	/**
	 * Walks the view tree depth-first. Each child call has its own try block, so an exception on
	 * one child is printed and its siblings are still handled.
	 */
	public static void overrideFonts(final Context context, final View v) {
		try {
			if (v instanceof ViewGroup) {
				ViewGroup vg = (ViewGroup) v;
				for (int i = 0; i < vg.getChildCount(); i++) {
					View child = vg.getChildAt(i);
					overrideFonts(context, child);
				}
			} else if (v instanceof TextView) {
				((TextView) v).setTypeface(typeFace);
			} else if (v instanceof Button) {
				((Button) v).setTypeface(typeFace);
			} else if (v instanceof GridView) {
				((TextView) v).setTypeface(typeFace);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * A null recordSet gives false. A key that holds JSON null still gives true, because has()
	 * only checks that the key is present.
	 */
	public static boolean existAttribute(JSONObject recordSet, String fieldName) {
		boolean returnValue = false;
		try {
			if (recordSet != null) {
				if (recordSet.has(fieldName))
					returnValue = true;
			}
		} catch (Exception e) {
			Logger.i("datatarim", "Exception in existAttribute : " + e.getMessage());
		}
		return returnValue;
	}

	// Filter string
	public static String filterString(JSONObject recordSet, String fieldName) {
		// A missing key makes get() throw, and a null recordSet throws too; both are caught and
		// give "--".
		String returnValue;
		try {
			returnValue = "--";
			if (recordSet.get(fieldName) != null)
				returnValue = recordSet.getString(fieldName);
		} catch (Exception e) {
			returnValue = "--";
		}
		return returnValue;
	}
	
	// Filter boolean
	public static boolean filterBoolean(JSONObject recordSet, String fieldName) {
		// Anything getBoolean cannot turn into a boolean is caught and gives false.
		boolean returnValue;
		try {
			returnValue = false;
			if (recordSet.get(fieldName) != null)
				returnValue = recordSet.getBoolean(fieldName);
		} catch (Exception e) {
			returnValue = false;
		}
		return returnValue;
	}

	// Filter double
	public static Double filterDouble(JSONObject recordSet, String fieldName) {
		// Numbers and numeric strings are read; anything else, a missing key or a null recordSet
		// gives 0.0.
		Double returnValue;
		try {
			returnValue = 0.0;
			if (recordSet.get(fieldName) != null)
				returnValue = recordSet.getDouble(fieldName);
		} catch (Exception e) {
			returnValue = 0.0;
		}
		return returnValue;
	}

	/**
	 * With "integer", the value is rounded to decimal places and then cut toward zero, so 2.56
	 * with decimal 1 becomes 2.6 and then "2". With "double", 3.14159 with decimal 2 gives "3.14",
	 * and a whole value such as 3 gives "3.0". Any other dataType, including null, gives "--".
	 */
	public static String filterDouble(JSONObject recordSet, String fieldName,
			int decimal, String dataType) {
		String returnValue = null;
		try {
			returnValue = "--";
			if (dataType != null && dataType.equals("integer")) {
				if (recordSet.get(fieldName) != null)
					returnValue = Integer.toString((int) round(
							recordSet.getDouble(fieldName), decimal));
			} else if (dataType != null && dataType.equals("double")) {
				if (recordSet.get(fieldName) != null)
					returnValue = Double.toString(round(
							recordSet.getDouble(fieldName), decimal));
			}
		} catch (Exception e) {
			returnValue = "--";
		}
		return returnValue;
	}

	// Filter integer
	public static Integer filterInteger(JSONObject recordSet, String fieldName) {
		// getInt cuts doubles toward zero, so 2.9 is read as 2; a failed read gives 0.
		Integer returnValue;
		try {
			returnValue = 0;
			if (recordSet.get(fieldName) != null)
				returnValue = recordSet.getInt(fieldName);
		} catch (Exception e) {
			returnValue = 0;
		}
		return returnValue;
	}

	/**
	 * Only dataType "integer" reads the field; any other value leaves "--".
	 */
	public static String filterInteger(JSONObject recordSet, String fieldName,
			String dataType) {
		String returnValue;
		try {
			returnValue = "--";
			if (dataType != null && dataType.equals("integer"))
				if (recordSet.get(fieldName) != null)
					returnValue = Integer.toString(recordSet
							.getInt(fieldName));
		} catch (Exception e) {
			returnValue = "--";
		}
		return returnValue;
	}

	/**
	 * Only null is replaced, by an empty String; any other value is returned unchanged.
	 */
	public static Object checkNull(Object value) {
		if (value == null)
			value = "";
		return value;
	}

	// Set Alpha for view
	public static void setAlphaForView(View v, float alpha) {
		// Equal start and end values with zero duration and fillAfter keep the view drawn at this
		// alpha. The change lasts only while this animation stays on the view, and the view's own
		// alpha property is left unchanged.
		AlphaAnimation animation = new AlphaAnimation(alpha, alpha);
		animation.setDuration(0);
		animation.setFillAfter(true);
		v.startAnimation(animation);
	}
	
	public static String convertString(String str) {
		if(str==null)
			str="";
		return str;
	}
	
	/**
	 * An object that equals "" counts as empty, but " " or an Integer 0 count as having a value.
	 */
	public static boolean isObjectHasValue(Object object) {
		boolean returnValue = true;
		if(object==null)
			returnValue = false;
		else if(object.equals(""))
			returnValue = false;
		return returnValue;
	}
}
