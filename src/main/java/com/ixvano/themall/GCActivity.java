/*
 * Gift card information screen with two card types. pressGC1 and pressGC2 each replace the gcinfo
 * text and swap both buttons' backgrounds, so only the chosen card shows the selected-with-arrow
 * image. onCreate calls pressGC1, so the first card shows when the screen opens. pressBalance
 * opens a balance site in the browser when the application object reports a connection, and shows
 * an offline dialog when it doesn't. Each link opened through callBrowser is also sent as an
 * analytics view.
 */
package com.ixvano.themall;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ImageButton;
import android.widget.TextView;

import com.google.analytics.tracking.android.GoogleAnalytics;
import com.google.analytics.tracking.android.Tracker;

public class GCActivity extends MallActivity {
	YorkdaleAppDelegate appDelegate;
	private GoogleAnalytics mGaInstance;
	private Tracker mGaTracker;
	@Override
	public void onCreate(Bundle icicle) {
		super.onCreate(icicle);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.gc_layout);
		
		TextView text = (TextView) findViewById(R.id.detailTitle);
		text.setText("Gift Cards");
		appDelegate = ((YorkdaleAppDelegate)getApplicationContext());
		
		mGaInstance = GoogleAnalytics.getInstance(this);
		mGaTracker = mGaInstance.getTracker("UA-XXXXXXXX-X");
		
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		
		TextView t = (TextView) findViewById(R.id.gcinfo);
		
		// pressGC1 never reads its argument, so any view will do for showing the first card at
		// start.
		pressGC1(t);
	}
	
	@Override
	protected void onResume() {
		mGaTracker.sendView("Gift Cards");
		super.onResume();
	}
	
	/**
	 * Both handlers set both buttons, so whichever card was selected before is cleared.
	 */
	public void pressGC1(View v) {
		
		TextView t = (TextView) findViewById(R.id.gcinfo);
		
		t.setText("What are the available dollar amounts?\n$20.00 - $500.00\n\nWhat is the fee for purchasing and activating a card?\n$2.00\n\nWhere can I use my card? \nAt any participating merchant that accepts MasterCard at Harborview Commons, Eastview, Park Point at RIT, The Marketplace Mall, and Pittsford Plaza.\n\nCan I get my card replaced if it gets lost or stolen?\nYes (for a minimal fee)");
		
		final ImageButton b = (ImageButton) findViewById(R.id.gc1);
	    b.setBackgroundResource(R.drawable.card_style_selected_with_arrow); 
	    
	    final ImageButton b2 = (ImageButton) findViewById(R.id.gc2);
	    b2.setBackgroundResource(R.drawable.card_anywhere_without_arrow); 
	}
	
	public void pressGC2(View v) {
		TextView t = (TextView) findViewById(R.id.gcinfo);
		
		t.setText("What are the available dollar amounts?\n$20.00 - $500.00\n\nWhat is the fee for purchasing and activating a card?\n$3.00\n\nWhere can I use my card? \nFor merchandise at any merchant or online store that accepts MasterCard within the U.S.\n\nCan I get my card replaced if it gets lost or stolen?\nYes (for a minimal fee)");
		
		final ImageButton b = (ImageButton) findViewById(R.id.gc1);
	    b.setBackgroundResource(R.drawable.card_style_without_arrow); 
	    
	    final ImageButton b2 = (ImageButton) findViewById(R.id.gc2);
	    b2.setBackgroundResource(R.drawable.card_anywhere_selected_with_arrow); 
	}
	
	public void pressBalance(View v) {
		// Checked before building the intent, so an offline user gets the dialog and no browser is
		// opened.
		if (appDelegate.isNetworkConnected()) {
			String url = "https://www.getmybalance.com/";
	        callBrowser(url);
		} else {
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setTitle("Offline Mode Enabled");
			builder.setMessage("This feature requires an intenet connection.");
			builder.setPositiveButton("OK", new DialogInterface.OnClickListener()
			{
			    // The handler is empty; pressing OK just dismisses the dialog, as AlertDialog
			    // buttons do by default.
			    @Override
			    public void onClick(DialogInterface dialog, int which)
			    {
			    }
			});
			AlertDialog alert = builder.create();
			alert.show();
		}
    }
	
	/**
	 * The URL itself is sent as the analytics view name before the browser intent starts.
	 */
	public void callBrowser(String url) {
    	
    	mGaTracker.sendView(url);
    	Intent myIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
    	startActivity(myIntent);	
    }
}
