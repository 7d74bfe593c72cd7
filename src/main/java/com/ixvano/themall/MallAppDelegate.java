/*
 * Launcher activity that shows the main layout, starts HomeActivity and then SplashScreen, and
 * finishes at once so it does not stay on the back stack. It also offers helpers that open an
 * email chooser or a web page.
 */
package com.ixvano.themall;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.Window;

public class MallAppDelegate extends Activity {
	
	StoreManager sManager;
	CampaignManager cManager;
	
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);        
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.main); 
        
        try {
	        final Intent homeIntent = new Intent(this, HomeActivity.class);
			startActivity(homeIntent);
			// The splash is started last so it shows above Home until it closes itself.
			startActivity(new Intent(this, SplashScreen.class));
        } catch(Exception e) {
        	e.printStackTrace();
        }
	    // finish runs even when starting a screen threw, so the launcher does not stay behind the
	    // screens it started.
	    finish();
    }
    
    public void callEmail() {
    	Intent emailIntent = new Intent(android.content.Intent.ACTION_SEND);
		emailIntent.setType("message/rfc822");
		emailIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, "Lakeview Mall Android App");
		emailIntent.putExtra(android.content.Intent.EXTRA_TEXT, "");
		emailIntent.putExtra(android.content.Intent.EXTRA_EMAIL, new String[] {"support@appmaker.example"});
		// The chooser lets the user pick a mail app for the prefilled support message.
		startActivity(Intent.createChooser(emailIntent, "support@appmaker.example"));
    }
    
    public void callBrowser( String url ) {
		Intent myIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
	    startActivity(myIntent);
	}
}
