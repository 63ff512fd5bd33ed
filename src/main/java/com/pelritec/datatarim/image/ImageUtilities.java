package com.pelritec.datatarim.image;

import android.graphics.Bitmap;

import com.pelritec.datatarim.support.UrlContentReader;

import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class ImageUtilities {

	private static final String LINE_END = "\r\n";
	private static final String TWO_HYPHENS = "--";

	/**
	 * POSTs the bitmap as a JPEG in a multipart/form-data part named "photo" and returns the
	 * response body. The other parameters travel in the url. For an error status the body comes
	 * from the error stream, so the caller sees the server's error text.
	 */
	public static String uploadPhoto(String url, Bitmap bitmap) throws IOException {
		String boundary = "----DataTarimBoundary" + System.currentTimeMillis();

		HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
		try {
			conn.setRequestMethod("POST");
			conn.setDoOutput(true);
			conn.setUseCaches(false);
			conn.setConnectTimeout(30 * 1000);
			conn.setReadTimeout(60 * 1000);
			conn.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + boundary);

			OutputStream out = conn.getOutputStream();
			try {
				out.write((TWO_HYPHENS + boundary + LINE_END).getBytes("UTF-8"));
				out.write(("Content-Disposition: form-data; name=\"photo\"; filename=\"photo.jpg\"" + LINE_END).getBytes("UTF-8"));
				out.write(("Content-Type: image/jpeg" + LINE_END).getBytes("UTF-8"));
				out.write(LINE_END.getBytes("UTF-8"));
				bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
				out.write(LINE_END.getBytes("UTF-8"));
				out.write((TWO_HYPHENS + boundary + TWO_HYPHENS + LINE_END).getBytes("UTF-8"));
				out.flush();
			} finally {
				out.close();
			}

			int statusCode = conn.getResponseCode();
			return UrlContentReader.readBody(statusCode >= 400 ? conn.getErrorStream() : conn.getInputStream());
		} finally {
			conn.disconnect();
		}
	}
}
