/*
 * Lists the promotions of one store, chosen by the storeID extra, using the parallel arrays of the
 * shared PromotionManager, where index i describes one promotion across every array. onResume
 * fetches the manager again, logs a screen view and rebuilds displayList, which holds the manager
 * indexes whose promotable id equals storeID. The adapter maps each list position through
 * displayList to draw the name, the dates and a thumbnail. A click maps the position the same way,
 * records a statistics event and opens PromotionDetailsActivity with that promotion's fields as
 * extras.
 */
package com.ixvano.themall;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.analytics.tracking.android.GoogleAnalytics;
import com.google.analytics.tracking.android.Tracker;

import java.text.SimpleDateFormat;
import java.util.ArrayList;

public class PromotionList extends MallListActivity 
{
	Intent[] menuIntents = new Intent[3];
	Intent _promoDetailsIntent;
	YorkdaleAppDelegate appDelegate;
	public PromotionManager pMgr; 
	private GoogleAnalytics mGaInstance;
	private Tracker mGaTracker;
    /**
     * Maps list positions to PromotionManager array indexes. Position p shows the promotion at
     * index displayList.get(p).
     */
    ArrayList<Integer> displayList;
    ListView menuList;
	
    @Override
	public void onCreate(Bundle savedInstanceState) 
    {
    	
         super.onCreate(savedInstanceState);
         // hint the VM to collect garbage before building the list
         System.gc();
         
         setContentView(R.layout.promo_list);
     
         TextView titleTextView = (TextView)findViewById(R.id.detailTitle);
         titleTextView.setText("Promotions");
         this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
         mGaInstance = GoogleAnalytics.getInstance(this);
         mGaTracker = mGaInstance.getTracker("UA-XXXXXXXX-X");     
         
         appDelegate = (YorkdaleAppDelegate)this.getApplicationContext();
         pMgr = appDelegate.getPromotionManager();
         displayList = new ArrayList<Integer>();
         
         // At this point displayList is still empty, so the list has no rows until onResume calls
         // setDisplayList.
         setListAdapter(new PromotionListAdapter());
        
    }
    
    public void onStart()
    {        
    	super.onStart();
    }

	/**
	 * Scans every promotion and keeps the indexes whose promotable id matches. For example, ids
	 * {7, 3, 7} with storeID 7 give displayList {0, 2}. A missing storeID reads as 0 through
	 * getInt.
	 */
	public void setDisplayList() 
    {    	
    	displayList.clear();    		
    	
    	Intent callingIntent = getIntent();
    	Bundle extras = callingIntent.getExtras();  
    	
    	int _storeID = extras.getInt("storeID");
 
    	for (int i = 0; i < pMgr._promotable_id.length; i++ )
    	{
    		if (_storeID == pMgr._promotable_id[i]) {
    			displayList.add(i);
    		}
    	}    	
    	// The adapter takes its items from displayList.toArray() when it is built, so a new
    	// adapter is needed after the list is refilled. Otherwise the row count would not change.
    	setListAdapter(new PromotionListAdapter());
	}

	public void onResume()
     {
        // parseJSON replaces every array on the manager, so the manager is fetched again and the
        // list rebuilt on each resume. That keeps the indexes in displayList in step with the
        // current arrays.
        pMgr = appDelegate.getPromotionManager();
        mGaTracker.sendView("Multiple Store Promotions");
        setDisplayList();
        super.onResume();
     }
    
    /**
     * Returns the manager index of the selectedPosition-th matching promotion, counting matches
     * from 1. For ids {7, 3, 7}, storeID 7 and selectedPosition 2, the second match is at i = 2.
     * If there are fewer matches, the position itself is returned.
     */
    private int getPositionInManager(int selectedPosition) 
    {    	
    	Intent callingIntent = getIntent();
    	Bundle extras = callingIntent.getExtras();   	
    	
    	int foundItems = 0;
    	int _storeID = extras.getInt("storeID");
 
    	for (int i = 0; i < pMgr._promotable_id.length; i++) {
    		if (_storeID == pMgr._promotable_id[i]) {
    			foundItems++;
    			if (foundItems == selectedPosition) {
    				return i;
    			}
    		}
    	}    	
    	
		return selectedPosition;
	}
	
	protected void onListItemClick(ListView l, View v, int position, long id) 
     {
    	super.onListItemClick(l, v, position, id);

    	// The clicked position is turned into a manager index, and every field below is read at
    	// that index.
    	int intValue = displayList.get(position) ;    	
    	
       	appDelegate.statMgr.recordPromoEvent(pMgr._pid[intValue] + "");
       	
       	// One Intent is created and reused across clicks. Each click overwrites every extra,
       	// including promoWeb in both branches, so no value from an earlier promotion is carried
       	// over.
       	if (_promoDetailsIntent == null) {
       		_promoDetailsIntent = new Intent(this, PromotionDetailsActivity.class);
       	}
       	// The dates are formatted here with a month abbreviation, a two-digit day and a four-digit
       	// year. The detail screen shows them as text and does not parse them.
       	SimpleDateFormat sd = new SimpleDateFormat("MMM dd, yyyy");
       	_promoDetailsIntent.putExtra("promoName", pMgr._promoName[intValue]);
       	_promoDetailsIntent.putExtra("promoStart", sd.format(pMgr._startDate[intValue]));
       	_promoDetailsIntent.putExtra("promoEnd", sd.format(pMgr._endDate[intValue]));
       	_promoDetailsIntent.putExtra("promoDesc", pMgr._promoDescription[intValue]);
       	_promoDetailsIntent.putExtra("promoImage", pMgr._promotionImage[intValue]);
       	_promoDetailsIntent.putExtra("promotableId", pMgr._promotable_id[intValue]);
       	_promoDetailsIntent.putExtra("promoID", pMgr._pid[intValue]);
       	// The promoWeb extra is always set. A null or empty website is sent as the literal text
       	// "null", not left out.
       	if (pMgr._promoWebsite[intValue] != null && pMgr._promoWebsite[intValue].length() > 0) {
       		_promoDetailsIntent.putExtra("promoWeb", pMgr._promoWebsite[intValue]);
       	}
       	else {
       		_promoDetailsIntent.putExtra("promoWeb", "null");
       	}
       	startActivity(_promoDetailsIntent);
    
    }
    
    class PromotionListAdapter extends ArrayAdapter<Object>
	{
        public PromotionListAdapter()
        {
             super(PromotionList.this, R.layout.promo_list_cell, displayList.toArray());
        }
           
        public View getView(int position, View convertView, ViewGroup parent)
        {
             int intValue = displayList.get(position);
           
             WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
             wm.getDefaultDisplay();
           
             LayoutInflater inflater = getLayoutInflater();
             View row;
             row = inflater.inflate(R.layout.promo_list_cell, parent, false);           

             TextView label = (TextView) row.findViewById(R.id.cName);
             String temp = pMgr._promoName[intValue];
             
             label.setText(temp);
             label.setTextSize(16.0f);
           
             SimpleDateFormat sd = new SimpleDateFormat("MMM dd, yyyy");

             TextView sDate = (TextView) row.findViewById(R.id.sDate);
             sDate.setText("Start:  " + sd.format(pMgr._startDate[intValue]));
             
             sDate.setTextSize(10f);
           
             TextView eDate = (TextView) row.findViewById(R.id.eDate);
             eDate.setText("End:    " + sd.format(pMgr._endDate[intValue]));
             
             eDate.setTextSize(10f);
             
             ImageView promoImg =  (ImageView) row.findViewById(R.id.promoImage);

             if (appDelegate.isNetworkConnected()) {

            	 // Assumes the last four characters are the extension. For example, "/p/sale.jpg"
            	 // splits into "/p/sale" and ".jpg" and becomes "/p/sale_thumb.jpg", which is then
            	 // appended to the server prefix.
            	 if (pMgr._promotionImage[intValue].length() > 0) {
                 	// Lose the last 4 characters in the URL to create the thumbnail URL
                 	String imageTempString = pMgr._promotionImage[intValue];
                 	int length = imageTempString.length();
                 	String extension = imageTempString.substring(length-4, length);
                 	imageTempString = imageTempString.substring(0, length-4);
                 	imageTempString = imageTempString + "_thumb" + extension;
                 	String imgUrl = "http://www.promo-images.example" + imageTempString;
                 	AsyncImageTask posterTask = new AsyncImageTask();
                 	posterTask.setImageView(promoImg);
                 	posterTask.execute(imgUrl);
                 	// Every branch makes the image view visible, and only this one hands a URL to
                 	// AsyncImageTask. Without a path or a connection, the view keeps whatever the
                 	// row layout gives it.
                 	promoImg.setVisibility(View.VISIBLE);
            	 }
            	 else {
            		 promoImg.setVisibility(View.VISIBLE);
            	 }
             }
             else {
          	   	promoImg.setVisibility(View.VISIBLE);
             }
             
             return row;
          
        }
     }
}
