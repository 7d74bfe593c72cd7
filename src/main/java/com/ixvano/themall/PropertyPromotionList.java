/*
 * Shows the loaded promotions as a portrait list titled "Events" and opens a details screen for
 * the tapped one. onCreate takes the promotion manager from the application object and binds an
 * adapter over its name array. Both the rows and the click handler read the manager's parallel
 * arrays at the same position. Each row shows the decoded name, the start and end dates, and
 * either a fetched thumbnail or a default icon.
 */
package com.ixvano.themall;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.analytics.tracking.android.GoogleAnalytics;
import com.google.analytics.tracking.android.Tracker;

public class PropertyPromotionList extends MallListActivity{
	
	String[] displayList;
	
	public PropertyPromotionManager pMgr;
	Intent _promoDetailsIntent;
	
	 YorkdaleAppDelegate appDelegate;
	 private GoogleAnalytics mGaInstance;
	 private Tracker mGaTracker;
	
	
	@Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        System.gc();
        setContentView(R.layout.property_promo_list);
        String listTitle = "Events";
        TextView ltitle = (TextView) findViewById(R.id.detailTitle);
        ltitle.setText(listTitle);
        
        //Lock orientation
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        
        //Setup Google Analytics.
        mGaInstance = GoogleAnalytics.getInstance(this);
        mGaTracker = mGaInstance.getTracker("UA-00000000-0");

    	//Populate property promotions list.
    	appDelegate = (YorkdaleAppDelegate)getApplicationContext();
    	// pMgr supplies click and thumbnail data, while the adapter reads the application's
    	// propertyPMgr field directly; both use the list position as index.
    	pMgr = appDelegate.getPPManager();
        setListAdapter(new PropertyPromotionListAdapter());
    }
	
	@Override
	public void onResume(){
		// A screen view is sent on every resume, so returning from the details screen counts
		// again.
		mGaTracker.sendView("Events");
		super.onResume();
	}
	
	@Override
	protected void onListItemClick(ListView l, View v, int position, long id) {
		super.onListItemClick(l,v,position,id);
		
		// The intent is built once and reused; each click overwrites the same extras, so nothing
		// from an earlier tap survives.
		if (_promoDetailsIntent == null){
			_promoDetailsIntent = new Intent(PropertyPromotionList.this, PropertyPromotionDetailsActivity.class);
		}
		
		String pName = pMgr.escape(pMgr._promoName[position]);
		
		// Shorten long names to 19 characters followed by "..."
		if (pName.length() > 21) {
			// A 30-character name is cut to 22 characters, and slots 19 to 21 are overwritten,
			// giving its first 19 characters plus "..."; a name of exactly 21 characters stays
			// whole.
			char[] newName = pName.substring(0,22).toCharArray();
			newName[19] = '.';
			newName[20] = '.';
			newName[21] = '.';
			pName = new String(newName);
		}
		
		_promoDetailsIntent.putExtra("promoName", pName);
		_promoDetailsIntent.putExtra("promoStart", pMgr._startDate[position]);
		_promoDetailsIntent.putExtra("promoEnd", pMgr._endDate[position]);
		// Only the name and description are decoded; dates, image path and id are passed as
		// stored.
		_promoDetailsIntent.putExtra("promoDesc", pMgr.escape(pMgr._promoDescription[position]));
		_promoDetailsIntent.putExtra("promoImage", pMgr._promotionImage[position]);
		_promoDetailsIntent.putExtra("promoID", pMgr._pid[position]);
		startActivity(_promoDetailsIntent);
	}
	
	class PropertyPromotionListAdapter extends ArrayAdapter<Object> {
	    public PropertyPromotionListAdapter() {
	        // Backing the adapter with the name array makes the row count equal the number of
	        // parsed promotions.
	        super(PropertyPromotionList.this, R.layout.promo_list_cell , appDelegate.propertyPMgr._promoName);
	    }

	    @Override
	    public View getView(int position, View convertView, ViewGroup parent) {
	    	 WindowManager w = (WindowManager) getSystemService(WINDOW_SERVICE);
	    	 w.getDefaultDisplay();
	         LayoutInflater inflater = getLayoutInflater();
	         // A fresh row is inflated on every call rather than reusing convertView, so all its
	         // views are set from scratch.
	         View row = inflater.inflate(R.layout.promo_list_cell, parent, false);
	         //Get title ready
	         TextView label = (TextView)row.findViewById(R.id.cName);
	         String text = appDelegate.propertyPMgr._promoName[position];
	         text = appDelegate.propertyPMgr.escape(text);
	         
	         label.setText(text);
	         label.setTextSize(16);
	         
	         //Get Start Date ready
	         TextView sDate = (TextView)row.findViewById(R.id.sDate);
	         sDate.setText("Start:  " + appDelegate.propertyPMgr._startDate[position]);
	         sDate.setTextSize(10);
	         
	         //Get End Date ready
	         TextView eDate = (TextView)row.findViewById(R.id.eDate);
	         eDate.setText("End:    " + appDelegate.propertyPMgr._endDate[position]);
	         eDate.setTextSize(10);
	         
	         //Get Image ready
	         ImageView promoImg = (ImageView)row.findViewById(R.id.promoImage);
	         // The single & evaluates both sides, so the connectivity check runs even for an empty
	         // image path.
	         if ((appDelegate.propertyPMgr._promotionImage[position].length() > 0) & (appDelegate.isNetworkConnected())) {
	        	 String imageTempString = pMgr._promotionImage[position];
	        	 
					// Insert "_thumb" before the 4-character file extension
					int length = imageTempString.length();
					// For "/a/promo.jpg" this yields "/a/promo_thumb.jpg"; a path shorter than
					// four characters would make substring throw.
					String extension = imageTempString.substring(length-4,length);
					imageTempString = imageTempString.substring(0,length-4);
					imageTempString = imageTempString + "_thumb" + extension;
					String imgUrl = "http://www.mall-images.example" + imageTempString;
					
					// The task is handed this row's ImageView along with the thumbnail URL.
					AsyncImageTask posterTask = new AsyncImageTask();
					posterTask.setImageView(promoImg);
					posterTask.execute(imgUrl);
				
	         } else{
	        	 // With no image path or no network, the default events icon is shown.
	        	 promoImg.setImageResource(R.drawable.events_icon);
	        	 promoImg.setVisibility(View.VISIBLE);
	         }
	         
	         return row;
	    }
	}

	

}
