/*
 * Menu screen that leads to gift cards or amenities. It sets its title, locks portrait and gets an
 * analytics tracker when created. Each resume sends a view, and each button handler opens the
 * matching activity.
 */
package com.ixvano.themall;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.google.analytics.tracking.android.GoogleAnalytics;
import com.google.analytics.tracking.android.Tracker;

public class GCAActivity extends MallActivity {
	YorkdaleAppDelegate appDelegate;
	private GoogleAnalytics mGaInstance;
	private Tracker mGaTracker;
	
	@Override
	public void onCreate(Bundle icicle) {
		super.onCreate(icicle);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.gca_layout);
		
		TextView text = (TextView) findViewById(R.id.detailTitle);
		text.setText("Gift Cards & Amenities");
		appDelegate = ((YorkdaleAppDelegate)getApplicationContext());
		
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		
		mGaInstance = GoogleAnalytics.getInstance(this);
		mGaTracker = mGaInstance.getTracker("UA-XXXXXXXX-X");
	}
	
	@Override
	protected void onResume() {
		
		// Runs on every resume, so coming back from either child screen counts as another view.
		mGaTracker.sendView("Gift Cards & Amenities");
		
		super.onResume();
	}
	
	public void pressGift(View v) {
		Intent gcIntent = new Intent(this, GCActivity.class);
		startActivity(gcIntent);
	}
	
	public void pressAmenity(View v) {
		Intent amenityIntent = new Intent(this, AmenityActivity.class);
		startActivity(amenityIntent);
	}
}
