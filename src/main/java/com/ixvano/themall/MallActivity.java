/*
 * Keeps a shared count of live screens in the application object and reports usage stats through
 * its stat manager. onCreate raises the count, and onDestroy lowers it, sends pending events,
 * restarts the session clock and resets the stats. A back press sends events early when this is
 * the task's only counted screen. Each of the five options menu items starts another screen, and
 * four of them record a tab event first.
 */
package com.ixvano.themall;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;

import java.util.Date;

/**
 * MallListActivity's twin for a plain Activity: the same stack count, stats on back and on
 * destroy, and the same options menu.
 */
public class MallActivity extends Activity {

	/**
	 * Set in onCreate; every handler below reads it and expects it to be set already.
	 */
	private YorkdaleAppDelegate appDel;
	@Override
	protected void onCreate(Bundle icicle) {

		// incrementStack here pairs with decrementStack in onDestroy, so activityStack counts live
		// activities.
		appDel = (YorkdaleAppDelegate)getApplicationContext();
		appDel.incrementStack();
		
		super.onCreate(icicle);
		
	}
	
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
    	  System.out.println("Key Press");
          // Process key press event
    	if (keyCode ==KeyEvent.KEYCODE_BACK)
    	{
    	    // Process back button
    		if(this.isTaskRoot() && appDel.activityStack == 1) {
    			appDel.statMgr.sendEvents();
    		}
    	}
    	
          return (super.onKeyDown(keyCode, event));
    }
	
	@Override
	protected void onStart() {
		super.onStart();
	}

	@Override
	protected void onDestroy() {

		// The order matters: events recorded so far are sent before _initTime is restamped and the
		// stat manager is reset.
		appDel.decrementStack();
		// stat manager
		appDel.statMgr.sendEvents();
		appDel._initTime = new Date(System.currentTimeMillis());
		appDel.statMgr.reset();
		super.onDestroy();
	}
	
	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onRestart() {
		super.onRestart();
	}

	@Override
	protected void onPause() {
		super.onPause();
	}
	
	@Override
	protected void onStop() {
		super.onStop();
	}
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		menu.add(0, 0, 0, "Welcome").setIcon(R.drawable.home);
		menu.add(0, 1, 1, "My Stores").setIcon(R.drawable.shop);
		menu.add(0, 2, 2, "My Mall").setIcon(R.drawable.social);
		menu.add(0, 3, 3, "Messages").setIcon(R.drawable.icon_notifications);
        menu.add(0, 4, 4, "Contacts").setIcon(R.drawable.info);
		
		return true;
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {

		// Item ids 0 to 4 match the ids given in onCreateOptionsMenu; case 3 (Messages) records no
		// event.
		case 0:
			appDel.statMgr.recordEvent("WELCOME_TAB");
			Intent homeIntent = new Intent(this, HomeActivity.class);
		    startActivity(homeIntent); 
			return true;

		case 1:
			appDel.statMgr.recordEvent("STORES_TAB");
			Intent storeIntent = new Intent(this, StoreList.class);
		    storeIntent.putExtra("switchPromotion", false);
	        startActivity(storeIntent); 
			return true;

		case 2:
			appDel.statMgr.recordEvent("SOCIAL_TAB");
			Intent myMallIntent = new Intent(this, SocialActivity.class);
			startActivity(myMallIntent);
			return true;
		
		case 3:
			Intent msgIntent = new Intent(this, NotificationActivity.class); 
		    startActivity(msgIntent);  
            return true;
		case 4:
			appDel.statMgr.recordEvent("INFO_TAB");
			Intent contactIntent = new Intent(this, ContactActivity.class);
			startActivity(contactIntent);
			return true;
		}

		// An unknown id returns false, leaving the item to normal menu handling.
		return false;

	}

}
