package com.pelritec.datatarim.support;

import android.content.SharedPreferences;

import com.pelritec.datatarim.constants.AppConst;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.Reader;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

/**
 * Sends requests over HttpURLConnection and returns the response body. The methods that take
 * preferences also store the status code (as text, e.g. "200") and the reason phrase there under
 * AppConst.HTTP_STATUS_CODE and AppConst.HTTP_REASON_PHRASE, which TaskHandler reads afterwards.
 * For an error status the body comes from the error stream.
 */
public class UrlContentReader {

	private static final int TIMEOUT = 30 * 1000;

	public String urlEncoder(String value) throws UnsupportedEncodingException {
		return URLEncoder.encode(value, "UTF-8");
	}

	public String getHttpGetUrlResponse(String url, SharedPreferences mPrefs) throws IOException {
		HttpURLConnection conn = openConnection(url, "GET");
		return readResponse(conn, mPrefs);
	}

	/**
	 * The parameters travel in the url, so the request body is empty.
	 */
	public String getHttpPostUrlResponse(String url, SharedPreferences mPrefs) throws IOException {
		HttpURLConnection conn = openConnection(url, "POST");
		conn.setDoOutput(true);
		conn.getOutputStream().close();
		return readResponse(conn, mPrefs);
	}

	/**
	 * Sends the body form-encoded, for values that must stay out of the url.
	 */
	public String getHttpPostUrlResponse(String url, String body, SharedPreferences mPrefs) throws IOException {
		HttpURLConnection conn = openConnection(url, "POST");
		conn.setDoOutput(true);
		conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
		OutputStream out = conn.getOutputStream();
		out.write(body.getBytes("UTF-8"));
		out.close();
		return readResponse(conn, mPrefs);
	}

	public String getHttpDeleteUrlResponse(String url, SharedPreferences mPrefs) throws IOException {
		HttpURLConnection conn = openConnection(url, "DELETE");
		return readResponse(conn, mPrefs);
	}

	/**
	 * Plain GET; the status is not stored anywhere.
	 */
	public String getUrlResponse(String url) throws IOException {
		HttpURLConnection conn = openConnection(url, "GET");
		try {
			int statusCode = conn.getResponseCode();
			return readBody(statusCode >= 400 ? conn.getErrorStream() : conn.getInputStream());
		} finally {
			conn.disconnect();
		}
	}

	private HttpURLConnection openConnection(String url, String method) throws IOException {
		HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
		conn.setRequestMethod(method);
		conn.setConnectTimeout(TIMEOUT);
		conn.setReadTimeout(TIMEOUT);
		return conn;
	}

	private String readResponse(HttpURLConnection conn, SharedPreferences mPrefs) throws IOException {
		try {
			int statusCode = conn.getResponseCode();
			SharedPreferences.Editor editor = mPrefs.edit();
			editor.putString(AppConst.HTTP_STATUS_CODE, Integer.toString(statusCode));
			editor.putString(AppConst.HTTP_REASON_PHRASE, conn.getResponseMessage());
			editor.commit();
			return readBody(statusCode >= 400 ? conn.getErrorStream() : conn.getInputStream());
		} finally {
			conn.disconnect();
		}
	}

	/**
	 * A missing stream (an error status without a body) gives "".
	 */
	public static String readBody(InputStream in) throws IOException {
		if (in == null)
			return "";
		StringBuilder sb = new StringBuilder();
		Reader reader = new InputStreamReader(in, "UTF-8");
		try {
			char[] buffer = new char[4096];
			int n;
			while ((n = reader.read(buffer)) != -1)
				sb.append(buffer, 0, n);
		} finally {
			reader.close();
		}
		return sb.toString();
	}
}
