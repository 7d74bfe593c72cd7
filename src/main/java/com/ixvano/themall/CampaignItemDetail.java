/*
 * Shows one campaign item: its description and full-size image, picked from the 2-D arrays in the
 * application's cMgr by the campaignIndex and campaignItemIndex extras. The image path is appended
 * to the server base URL and loaded by an AsyncImageTask each time the screen starts. An info
 * button toggles an overlay layout.
 */
package com.ixvano.themall;

import android.content.pm.ActivityInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

public class CampaignItemDetail extends MallActivity {

	// SERVER
	final String url = "http://www.mallserver.example";

	// AppDelegate
	YorkdaleAppDelegate appDelegate;

	// RELATIVE LAYOUT
	RelativeLayout info;

	// MULTITHREAD
	AsyncImageTask itemImageTask;

	// IMAGE VIEW
	String imgUrl;

	// ON CREATE_______________________________________________________________________________________________

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		System.gc();
		// GET APPDELEGATE
		appDelegate = (YorkdaleAppDelegate)getApplicationContext();

		// GET CONTENT VIEW
		setContentView(R.layout.campaign_item_detail);
		
		info = (RelativeLayout)findViewById(R.id.campaignInfoLayout);
		
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		
	}

	// ON START_______________________________________________________________________________________________

	@Override
	protected void onStart() {

		setCampaignImage();
		super.onStart();
	}

	// SET IMAGE FUNCTION_______________________________________________________________________________________________

	private void setCampaignImage(){

		// GET INTENT BUNDLE
		Bundle extras = getIntent().getExtras();

		// Bundle.getInt returns 0 for a missing key, so absent extras select the first campaign
		// and item; both indexes must be in range for cMgr's arrays.
		int campindex = extras.getInt("campaignIndex");
		int index = extras.getInt("campaignItemIndex");

		TextView tView = (TextView)findViewById(R.id.campaignItemText);
		tView.setText(appDelegate.cMgr._image_description[campindex][index]);

		// SETTING IMAGE URL STRING
		imgUrl = url + appDelegate.cMgr._fullImage[campindex][index];

		// SETTING IMAGEVIEW
		ImageView itemImageView = (ImageView)findViewById(R.id.campaignItemImage);

		// MULTITHREAD
		if(itemImageTask !=null && itemImageTask.getStatus() == AsyncTask.Status.RUNNING)
			itemImageTask.cancel(true);

		// A task still running was cancelled just above, and AsyncTask then skips its
		// onPostExecute, so an older download cannot overwrite this image.
		itemImageTask = new AsyncImageTask();
		itemImageTask.setImageView(itemImageView);
		itemImageTask.execute(imgUrl);

	}

	/**
	 * Takes the tapped View, as an android:onClick handler does; an INVISIBLE overlay becomes
	 * VISIBLE, and any other state, including GONE, becomes INVISIBLE.
	 */
	public void pressInfoButton(View v){

		if(info.getVisibility() == View.INVISIBLE)
			info.setVisibility(View.VISIBLE);
		else
			info.setVisibility(View.INVISIBLE);
	}


}
