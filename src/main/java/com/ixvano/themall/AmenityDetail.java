/*
 * Shows one amenity's title and description, received as the "name" and "desc" string extras from
 * the list screen, and reports a screen view named after it. The launching intent must carry
 * extras, because both onStart and onResume read them.
 */
package com.ixvano.themall;

import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.Window;
import android.widget.TextView;

import com.google.analytics.tracking.android.GoogleAnalytics;
import com.google.analytics.tracking.android.Tracker;

public class AmenityDetail extends MallActivity {
	
	YorkdaleAppDelegate appDelegate;
	
	private GoogleAnalytics mGaInstance;
	private Tracker mGaTracker;

	@Override
    public void onCreate(Bundle icicle) {
        super.onCreate(icicle);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.appDelegate = (YorkdaleAppDelegate)getApplicationContext();
        setContentView(R.layout.amenity_detail_layout);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        
    	mGaInstance = GoogleAnalytics.getInstance(this);
		mGaTracker = mGaInstance.getTracker("UA-XXXXXXXX-X");
    }
	
	@Override
	protected void onResume() {
		String title = getIntent().getExtras().getString("name");
		mGaTracker.sendView("Amenities " + title);
		super.onResume();
	}

	@Override
	protected void onStart() {
		// onStart runs before onResume each time the screen becomes visible, so the text is in
		// place before the view is reported.
		Bundle extraBundle = getIntent().getExtras();
		String desc =   extraBundle.getString("desc");
		String title = extraBundle.getString("name");
		
		TextView v = (TextView)findViewById(R.id.detailTitle);
		v.setText(title);
		
		TextView a = (TextView)findViewById(R.id.amenity_desc);
		a.setText(desc);
        
		super.onStart();
	}
	
	
    	
}
