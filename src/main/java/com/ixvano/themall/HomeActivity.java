package com.ixvano.themall;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.os.Bundle;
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

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Welcome screen. It registers itself with the application object and starts the first data sync
 * behind a progress dialog that the user cannot dismiss.
 */
public class HomeActivity extends MallActivity {

	protected static boolean register = true;
	Intent eventIntent;
	
	ListView menuList;
	Intent mapIntent;
	Intent storeList = null;
	YorkdaleAppDelegate appDelegate;
	Intent[] menuIntents = new Intent[4];
	
	String[] menu = new String[]{"Welcome", "My Stores", "My Mall", "Contacts"};
	int[] menuImages = new int[]{R.drawable.home, R.drawable.shop, R.drawable.social, R.drawable.info};
	boolean switchPromotion = true;
	
	ProgressDialog mDialog;
	private GoogleAnalytics mGaInstance;
	private Tracker mGaTracker;
	
	@Override
	public void onCreate(Bundle icicle) {
		super.onCreate(icicle);
		
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		this.setContentView ( R.layout.home_layout );
		
		storeList = new Intent(this, StoreList.class);
		// This cast only works when the manifest declares YorkdaleAppDelegate as the Application
		// class; otherwise it throws ClassCastException.
		appDelegate = (YorkdaleAppDelegate) getApplicationContext();	
		
		// This must come after appDelegate is assigned, because passHome dereferences it.
		passHome();	
        
        TextView detailTitle = ((TextView)this.findViewById(R.id.detailTitle));
        detailTitle.setText("Welcome");
        
        // Use portrait mode
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        
        updateAppData();
        updateLastUpdated();
		
        // The tracker must exist before onResume and callBrowser run, because both call it without
        // a null check.
        mGaInstance = GoogleAnalytics.getInstance(this);
        mGaTracker = mGaInstance.getTracker ( "UA-00000000-0" );
        
	}

	public void startSyncAnimation() {
		   mDialog = new ProgressDialog(this);
	        mDialog.setMessage("Loading data ...");
	        mDialog.setCancelable(false);
	        mDialog.show();
	}
	
	/**
	 * mDialog is null until startSyncAnimation has run.
	 */
	public void stopSyncAnimation() {
		mDialog.dismiss();
	}
	
	@Override
	protected void onStart() {
		super.onStart();
	}
	
	@Override
	protected void onResume() {
		mGaTracker.sendView ( "WELCOME" );
		super.onResume();
	}

	public void passHome() {
		appDelegate.addHomeActivity(this);
	}
	
	/** Called when the hottest items button is clicked */
	public void pressHG(View view) {
		callBrowser("http://www.appserver.example/hottestItems/LAKEVIEW");
	}
	
	/** Called when an Directory button is clicked */
	public void pressDirectory(View view) {
		appDelegate.statMgr.recordEvent("WELCOME_DIRECTORY");
		Intent storeIntent = new Intent(this, StoreList.class);
	    storeIntent.putExtra("switchPromotion", false);
        startActivity(storeIntent);
	}
	
	/** Called when the Valet button is clicked */
	public void pressValet(View view) {
		callBrowser("http://links.example/LakeviewValet");
	}
	
	/** Called when the Parking button is clicked */
	public void pressParking(View view) {
		callBrowser("http://links.example/LakeviewParking2");
	}
	
	
	
	/** Called when an Promo button is clicked */
	public void pressPromo(View view) {
		appDelegate.statMgr.recordEvent("WELCOME_SALES");
		// storeList is one shared intent, so each press overwrites the extra set by the previous
		// press.
		storeList.putExtra("switchPromotion", true);
        startActivity(storeList); 
	}
	
	
	/** Called when the Hours button is clicked */
	public void pressHours(View view) {
		callBrowser("http://links.example/LakeviewHours");
	}
	
	
	
	public void whereAmI(View view) {
		appDelegate.statMgr.recordEvent("WHERE_AM_I");
		// The map intent is built once and reused, so extras put on it stay on it for later
		// launches; pressMap puts whereAmIcall back to false.
		if(mapIntent == null) {
			mapIntent = new Intent(this, MapActivity.class);
		}
    	mapIntent.putExtra("directCall", true);
    	mapIntent.putExtra("whereAmIcall", true);
        startActivity(mapIntent);
	}
	
	/** Called when an Map button is clicked */
	public void pressMap(View view) {
		appDelegate.statMgr.recordEvent("WELCOME_MAP");
		if(mapIntent == null) {
			mapIntent = new Intent(this, MapActivity.class);
		}
    	mapIntent.putExtra("directCall", true);
    	mapIntent.putExtra("whereAmIcall", false);
        startActivity(mapIntent);
	}
	
	
	/** Called when the Events button is clicked */
	public void pressEvent(View view) {
		appDelegate.statMgr.recordEvent("WELCOME_EVENTS");
		// The promotion manager is created on the first press; getPPManager is read only after
		// this.
		if(appDelegate.propertyPMgr == null) {
			appDelegate.initPropertyPromo("http://www.appserver.example/PropertyPromo/HILLCREST.json");
		}
		
		PropertyPromotionManager ppM = appDelegate.getPPManager();
		
		// A null _pid is the signal that no events are loaded.
		if(ppM._pid != null) { // only launch if we have some events
			if(eventIntent == null) {
				eventIntent = new Intent(this, PropertyPromotionList.class);
			}
			startActivity(eventIntent);
		} else {	
			AlertDialog.Builder noPromoBuilder = new AlertDialog.Builder(this);
			noPromoBuilder.setMessage("No Events At This Time")
			       .setCancelable(false)
			       .setPositiveButton("OK", null);
			AlertDialog noPromo = noPromoBuilder.create();
			noPromo.show();
		}
		
	}
	
	/** Called when the Centre button is clicked */
	public void pressCentre(View view) {
		appDelegate.statMgr.recordEvent("WELCOME_CENTRE");
		Intent contactIntent = new Intent(this, ContactActivity.class);
		startActivity(contactIntent);
	}
	
	public void pressProductSearch(View view) {
		
		// The connectivity check comes before recordEvent, so taps made while offline are not
		// counted.
		if(!appDelegate.isNetworkConnected()) {
			AlertDialog.Builder builder = new AlertDialog.Builder(this);				
    		builder.setTitle("Offline Mode Enabled");
    		builder.setMessage("This feature requires an intenet connection.");	
    		builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
    			public void onClick(DialogInterface dialog, int id) {
    				
    			}
    		});
    		AlertDialog alert = builder.create();
    		alert.show();
		}
		else {		
			appDelegate.statMgr.recordEvent("PRODUCT_SEARCH");
			Intent retailIntent = new Intent(this, RetailigenceActivity.class);
			retailIntent.putExtra("from_store", false);
			startActivity(retailIntent);
		}
	}	
	
	public void pressGift(View view) {
		appDelegate.statMgr.recordEvent("WELCOME_GIFTCARD");
		Intent giftIntent = new Intent(this, GCAActivity.class);
		startActivity(giftIntent);
	}

	
	/**
	 * Every outside link is also reported to analytics as a view named by its URL, before the
	 * browser opens.
	 */
	public void callBrowser( String url ) {
		
		// SEND GA tracking for this URL
		mGaTracker.sendView ( url );
		
		// call browser
		Intent myIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
	    startActivity(myIntent);
	}

	public void updateLastUpdated() {
	}
	
	/**
	 * A sync only starts while _updated is false. Both the task and the data manager keep a
	 * reference to this activity. The dialog is shown as the sync starts and is not cancelable,
	 * so only stopSyncAnimation can close it.
	 */
	public void updateAppData() {
		if(appDelegate._dataManager._updated == false) {
			startSyncAnimation();
			AsyncDataTask task = new AsyncDataTask();
			task._dataManager  = this.appDelegate._dataManager;
			task._homeActivity = this;
			
			this.appDelegate._dataManager._homeActivity = this;
			task.execute(400);
		}
	}
	
	/**
	 * Clears the flag, so that a whole sync runs again.
	 */
	public void updateAppData(View view) {
		this.appDelegate._dataManager._updated = false;
		updateAppData();
	}
	
	public String getCurrentDate() {
		// The format uses a 12-hour clock with an AM/PM marker, two spaces between year and time,
		// and the default locale.
		SimpleDateFormat sdf = new SimpleDateFormat("MMM dd, yyyy  hh:mm a");
		return sdf.format(new Date());
	}
	
	public void noInternetError() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle("Offline Mode Enabled");
		builder.setMessage("For the latest information and some web features please ensure you have an internet connection.");
		// Retry reruns updateAppData, which does nothing if _updated has become true since.
		builder.setPositiveButton("Retry", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int id) {
				updateAppData();
			}
		});
		builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int id) {
				
			}
		});
		AlertDialog alert = builder.create();
		alert.show();
	}
	
	public void exit() {
		finish();
	}

	/**
	 * Tells the user when the server's ANDROID_VER differs from this build's currentVersion.
	 * Nothing is shown for a null version.
	 */
	public void checkVersion(String webVersion) {
		if (webVersion != null && !webVersion.equals(getString(R.string.currentVersion))) {
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setTitle("Update Available");
			builder.setMessage("A newer version of this app is available.");
			builder.setPositiveButton("OK", null);
			builder.create().show();
		}
	}


    /**
     * Rows pair menu[position] with menuImages[position], so both arrays must keep the same length
     * and order.
     */
    class MenuListAdapter extends ArrayAdapter<Object> {
    	public MenuListAdapter() {
			super(HomeActivity.this, R.layout.menu_list_cell, menu);
		}

		public View getView(int position, View convertView, ViewGroup parent) {

			final WindowManager w = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
		    w.getDefaultDisplay();
		    // A fresh row is inflated on every call; convertView is not reused.
		    View row = (HomeActivity.this).getLayoutInflater().inflate(R.layout.menu_list_cell, parent, false );
			
		    
		    ImageView img = (ImageView)row.findViewById(R.id.menuImage);
		    img.setImageResource(menuImages[position]);
		    
		    TextView label = (TextView)row.findViewById(R.id.menuName);
	        label.setText(menu[position]);
	        label.setTextSize(16);
	        
			return row;
		}
    }
}
