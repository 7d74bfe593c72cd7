package com.ixvano.themall;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Window;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

public class WebBrowser extends Activity {

	WebView webView;

	/** Called when the activity is first created. */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Must precede setContentView, or Android rejects the window feature request.
		requestWindowFeature(Window.FEATURE_NO_TITLE);

		setContentView(R.layout.webview_layout);
		webView = (WebView) findViewById(R.id.webview);

		// Find information passed through the intent
		final Intent bIntent = getIntent();
		// The launching intent must carry a "url" extra. Without extras, getExtras() returns null
		// and this line throws.
		String url = (String) bIntent.getExtras().get("url");

		webView.getSettings().setDefaultZoom(WebSettings.ZoomDensity.FAR);
		webView.getSettings().supportZoom();
		webView.getSettings().setJavaScriptEnabled(true);
		webView.loadUrl(url);
		webView.setWebViewClient(new HelloWebViewClient());
	}

	/**
	 * Inner class for a WebViewClient that extends WebViewClient
	 */
	public class HelloWebViewClient extends WebViewClient {

		/*
		 * (non-Javadoc)
		 * 
		 * @see android.webkit.WebViewClient#shouldOverrideUrlLoading(android.webkit
		 * .WebView, java.lang.String)
		 */
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			// Load clicked links inside this WebView
			view.loadUrl(url);
			// Returning true after loading the link ourselves keeps navigation inside this WebView
			// instead of handing it to another app.
			return true;
		}

	}// end of HelloWebViewClient

	public void goFoward() {
		webView.goForward();
	}

	public void goBackwards() {
		webView.goBack();
	}
}
