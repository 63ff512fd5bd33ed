/*
 * Shows the page named by the launching intent's url extra in a WebView with JavaScript, zoom
 * controls and no cache, and covers it with a progress dialog until loading reaches 100. Tapped
 * links go through MyWebViewClient, which fetches and logs the page text on a background thread
 * and then loads the link in the view on the UI thread. MyJavaScriptInterface, registered as
 * HTMLOUT on 4.2 and later, lets page script pass text to the log.
 */
package com.pelritec.datatarim;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.os.Build;
import android.os.Bundle;
import android.os.StrictMode;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.pelritec.datatarim.support.Logger;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;

public class WebViewActivity extends BaseActivity {
	
	private WebView webView;
	private ProgressDialog dialog;
	
	@SuppressLint("NewApi")
	@Override
	public void onCreate(Bundle savedInstanceState) {
		
		// Set before super.onCreate so the relaxed thread policy is already in place for the rest
		// of this method on the main thread.
		StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
		StrictMode.setThreadPolicy(policy);
		
		super.onCreate(savedInstanceState);
		setContentView(R.layout.webview);

		final Activity activity = this;
		// The intent must carry a url extra; with no extras at all, getExtras() returns null and
		// this line throws.
		String url = getIntent().getExtras().getString("url");
		
		Logger.i("datatarim", "WebView datatarim Url : " +  url);

		webView = (WebView) findViewById(R.id.webview);
		
		webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
		// Before 4.2 a page's script can reach every public method through the bridge
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1)
			webView.addJavascriptInterface(new MyJavaScriptInterface(), "HTMLOUT");
		webView.setWebViewClient(new MyWebViewClient());
		webView.getSettings().setBuiltInZoomControls(true);
		webView.getSettings().setJavaScriptEnabled(true);
		
		webView.loadUrl(url);

		// Shown after loadUrl has been called; it is dismissed only from the progress callback
		// below.
		dialog = new ProgressDialog(this);
		dialog.setMessage("Lütfen Bekleyiniz...");
		dialog.show();
		
		webView.setWebChromeClient(new WebChromeClient() {
	        public void onProgressChanged(WebView view, int progress) {
	            activity.setProgress(progress * 50);
	            activity.setProgress(progress * 50);
	            // Only an exact 100 dismisses the dialog, so a load that stops earlier leaves it
	            // showing.
	            if(progress == 100) {
	                dialog.dismiss();
	                
	            }
	        }
	    });
		
	}
		
	/**
	 * Logs page completion and load errors, and takes over link navigation from the WebView.
	 */
	private class MyWebViewClient extends WebViewClient {
	
		@Override
		public void onPageFinished(WebView view, String url) {
			Logger.i("datatarim", "Finished loading URL: " + url);
		}
		
		@Override
		public void onReceivedError(WebView view, int errorCode,
				String description, String failingUrl) {
			Logger.i("datatarim", "Error: " + description);
			
		}

		@Override
		public boolean shouldOverrideUrlLoading(final WebView view, final String url) {
			// The link is read off the UI thread, then loaded in the view whatever it answered
			new Thread(new Runnable() {
			@Override
			public void run() {
			   String htmlContent="";
			      URL urll;
			      HttpURLConnection c = null;
				try {
					urll = new URL(url);
					
			         URLConnection cc =urll.openConnection();
			         c = (HttpURLConnection)cc;
			         
			         // Any status other than 200 skips reading and leaves htmlContent empty.
			         if( c.getResponseCode() == HttpURLConnection.HTTP_OK){
			         InputStream in = c.getInputStream();  // throws an IOException
			         InputStreamReader inn = new InputStreamReader(in);
			         BufferedReader bin = new BufferedReader(inn);
			         
			         
			         // Lines are joined with no separator, so a body of "a" and "b" on two lines
			         // is logged as "ab".
			         String x = bin.readLine() ;
			         while (x!=null){
			          htmlContent += x;
			          x = bin.readLine();
			         }
			         in.close();
			         
			         Logger.i("datatarim", "htmlContent : " + htmlContent);
			            }
				} catch (MalformedURLException e) {
					e.printStackTrace();
					
				} catch (IOException e) {
					e.printStackTrace();
				} finally {
					if (c != null)
						c.disconnect();
				}
				// WebView calls must run on its UI thread, hence the post; it runs after the fetch
				// whether the fetch succeeded or threw.
				view.post(new Runnable() {
					@Override
					public void run() {
						view.loadUrl(url);
					}
				});
			}
			}).start();
			   // Returning true stops the WebView from navigating by itself; the load happens
			   // later from the posted runnable.
			   return true;
			   
		}
	}
	
	private class MyJavaScriptInterface {
		@SuppressWarnings("unused")
		public void showHTML(String result) {
			// Page script reaches this as HTMLOUT.showHTML; the text is trimmed before logging.
			Logger.i("datatarim", result.trim());
		}
	}
}
