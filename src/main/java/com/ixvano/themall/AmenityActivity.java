/*
 * Lists amenity names from the application's shared ServicesManager and opens AmenityDetail for
 * the tapped one. onCreate makes sure the application holds a service manager. It then either
 * shows an offline dialog that closes the screen when no names are loaded, or installs an adapter
 * over the name array. Names and descriptions are parallel arrays, so one list position picks the
 * entry in both. Each resume reports an Amenities screen view to Google Analytics.
 */
package com.ixvano.themall;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.google.analytics.tracking.android.GoogleAnalytics;
import com.google.analytics.tracking.android.Tracker;

public class AmenityActivity extends MallListActivity {

    YorkdaleAppDelegate appDelegate;
    
    ServicesManager sMgr;
    
    private GoogleAnalytics mGaInstance;
	private Tracker mGaTracker;
	
	@Override
    public void onCreate(Bundle icicle) {
        super.onCreate(icicle);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
       
        setContentView(R.layout.amenity_layout);
        
        TextView v = (TextView)findViewById(R.id.detailTitle);
		v.setText("Amenities");
		
		this.appDelegate = (YorkdaleAppDelegate)getApplicationContext();
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        
    	mGaInstance = GoogleAnalytics.getInstance(this);
		mGaTracker = mGaInstance.getTracker("UA-XXXXXXXX-X");
		
		// The service manager lives on the application object and is created only when absent, so
		// later screens reuse whatever it has already loaded.
		if(appDelegate.servMgr == null)
		{
			appDelegate.initServiceManager("http://www.mallserver.example/propertyServices/GREECERIDGE.json");
		}
		
		sMgr = appDelegate.getServiceManager();

        // A null _name array is treated as having no data: no adapter is set, and OK finishes the
        // activity.
        if(sMgr._name == null){
            
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle("Offline Mode Enabled");
            builder.setMessage("No cached data available.");
            builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    closeActivity();
                }
            });
            AlertDialog alert = builder.create();
            alert.show();
        }else{
        	setListAdapter(new AmenityListAdapter());
        }
    }
	
	private void closeActivity(){
        
        finish();
    }

    @Override
    protected void onListItemClick(ListView l, View v, int position, long id) {
        super.onListItemClick(l, v, position, id);
        Intent amenityDetail = new Intent(AmenityActivity.this, AmenityDetail.class);
        // position indexes _name and _description alike, so both arrays must share the same order
        // and length.
        amenityDetail.putExtra("name", sMgr._name[position]);
        amenityDetail.putExtra("desc", sMgr._description[position]);
        startActivity(amenityDetail); 
    }
    
    @Override
    protected void onResume() {
    	// Sent on every resume, so returning from the detail screen counts another view.
    	mGaTracker.sendView("Amenities");
    	super.onResume();
    }

	class AmenityListAdapter extends ArrayAdapter < Object > {
        
        public AmenityListAdapter() {
            // The adapter is backed by the _name array itself, so the row count equals its length.
            super(AmenityActivity.this, R.layout.amenity_cell, sMgr._name);
        }
        
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            
            ((WindowManager) getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
            // A fresh row is inflated for every position, showing _name[position] at 17sp.
            View row = getLayoutInflater().inflate(R.layout.amenity_cell, parent, false);
            
            TextView name = (TextView) row.findViewById(R.id.aName);
            name.setText(sMgr._name[position]);
            
            name.setTextSize(17);
            return row;
            
        }
    }
}
