package com.ixvano.themall;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.view.Window;
import android.widget.ImageView;

/**
 * Splash screen that closes itself after a short delay.
 */
public class VendorScreen extends Activity
{

	private static final int STOPSPLASH = 0;
	private static final long SPLASHTIME = 3000L;

	private ImageView splash;
	private Handler splashHandler;

	/** Called when the activity is first created. */
	@Override
	public void onCreate(Bundle icicle) 
	{
		super.onCreate(icicle);

		// Must come before setContentView, or Android throws when the feature is requested.
		requestWindowFeature(Window.FEATURE_NO_TITLE);

		setContentView(R.layout.splash_layout);

		// Created on the UI thread, so the posted Runnable also runs on the UI thread.
		splashHandler = new Handler();
		splash = (ImageView) findViewById(R.id.splashscreen);

		splash.setBackgroundResource(R.drawable.samsung);

		//set up the Handler
		setupHandler();
	}

	private void setupHandler() 
	{
		// The screen closes 1500 ms after creation; this delay, not SPLASHTIME, controls it.
		splashHandler.postDelayed(closeSplash, 1500);
	}

	private Runnable closeSplash = new Runnable()
	{
		public void run() 
		{ 
			exitAct(); 
		}
	};

	/**
	 * Closes the splash screen.
	 */
	private void exitAct()
	{
		finish();
	}
}
