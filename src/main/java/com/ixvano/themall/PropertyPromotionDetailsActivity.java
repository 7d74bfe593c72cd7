/*
 * Shows the details of one event and mirrors PromotionDetailsActivity. The differences are its
 * layout, the "Event Details" title, the analytics screen name and the fallback icon. onCreate
 * caches the promoImage path and creates the tracker, onStart fills the title, dates, description
 * and image from the Intent extras each time the screen becomes visible, and onResume reports the
 * view. When there is a path and a connection, imageDownloader gets the URL made of serverUrl plus
 * the path, together with the small view and the full-size overlay. The open and close handlers
 * toggle that overlay.
 */
package com.ixvano.themall;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.analytics.tracking.android.GoogleAnalytics;
import com.google.analytics.tracking.android.Tracker;

public class PropertyPromotionDetailsActivity extends MallActivity
{
	private YorkdaleAppDelegate appDelegate;
	
	/**
	 * Looked up only when setPromoImage takes its download branch. openPromoImage and
	 * closePromoImage only change its visibility.
	 */
	ImageView promoDetailImageLarge;
	String storeImage;
	
	AsyncImageTask promoTask = null;
	
	private GoogleAnalytics mGaInstance;
	private Tracker mGaTracker;
	
	String serverUrl = "http://www.promo-images.example";
	
	private final ImageDownloader imageDownloader = new ImageDownloader();
	
	public void onCreate(Bundle icicle)
	{
		super.onCreate(icicle);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		appDelegate = (YorkdaleAppDelegate)this.getApplicationContext();
		setContentView(R.layout.property_promo_details);
		setTitle();
		
		this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		
		// read extras to determine action
		Intent callingIntent = getIntent();
		Bundle extras = callingIntent.getExtras();
		
		// Read once. An empty path sends setPromoImage to the events icon and makes openPromoImage
		// do nothing. The calling Intent must carry extras.
		storeImage = extras.getString("promoImage");
		
		mGaInstance = GoogleAnalytics.getInstance(this);
    	mGaTracker = mGaInstance.getTracker("UA-XXXXXXXX-X");
		
	}
	
	/**
	 * The views are filled on every start from the unchanged extras, so showBitmap runs again each
	 * time the screen returns.
	 */
	protected void onStart()
	{
		// Set promotion Name
		setPromoTitle();
			
		// Set promotion dates
		setPromoDate();
				
		//Set the promo image
		setPromoImage();					
		
		super.onStart();        	
	}
	
	@Override
	protected void onResume()
	{
		// getInt yields 0 when promoID is missing, so the screen name then ends in 0.
		mGaTracker.sendView("EVENT DETAIL " + getIntent().getExtras().getInt("promoID"));
		super.onResume();
	}
	
	private void setTitle() {
		TextView titleTV = (TextView)findViewById(R.id.detailTitle);
		titleTV.setText("Event Details");

	}
	
	private void setPromoTitle()
	{
		Bundle extras = getIntent().getExtras();
		String pTitle = extras.getString("promoName");
		TextView promoTitleTV = (TextView)findViewById(R.id.promoTitle);
		promoTitleTV.setText(pTitle);
	}
	
	private void setPromoDate()
	{
		Bundle extras = getIntent().getExtras();
		String pStart = "Start: " + extras.getString("promoStart");
		TextView promoStartTV = (TextView)findViewById(R.id.promoStart);
		promoStartTV.setText(pStart);
		
		String pEnd = "End:   " + extras.getString("promoEnd");
		TextView promoEndTV = (TextView)findViewById(R.id.promoEnd);
		promoEndTV.setText(pEnd);
		
		
		TextView promoDescTV = (TextView)findViewById(R.id.promoDesc);
		promoDescTV.setText(extras.getString("promoDesc"));
	}
	
	private void setPromoImage()
	{
		Bundle extras = getIntent().getExtras();
		ImageView pImage = (ImageView)findViewById(R.id.promoDetailImage);
		String iString = serverUrl + extras.getString("promoImage");
				
		// A download needs both a non-empty path and a connection. Otherwise the events icon is
		// shown and the view is disabled so it ignores clicks.
		if (storeImage.length() > 0 & appDelegate.isNetworkConnected()) 
		{		
			// One bitmap serves both the thumbnail and the full-size overlay opened by
			// openPromoImage. It is downloaded off the UI thread and shown once it arrives.
			promoDetailImageLarge = (ImageView)findViewById(R.id.PromoDetailImageLarge);

			pImage.setVisibility(View.VISIBLE);
			pImage.setScaleType(ImageView.ScaleType.FIT_CENTER);
				
			imageDownloader.showBitmap(iString, pImage, promoDetailImageLarge);
		} 
		else 
		{
			pImage.setImageResource(R.drawable.events_icon);
			pImage.setVisibility(View.VISIBLE);
			pImage.setEnabled(false);
		}
	}
		
	/**
	 * The View parameter fits the signature Android requires for a click handler named in a
	 * layout's onClick attribute. The overlay is shown only when an image path exists.
	 */
	public void openPromoImage(View v)
	{
		if (storeImage.length() > 0) {
			promoDetailImageLarge.setVisibility(View.VISIBLE);
		}
	}
	
	public void closePromoImage(View v)
	{
		promoDetailImageLarge.setVisibility(View.INVISIBLE);
	}
}
