package com.ixvano.themall;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.view.Display;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

public class SplashScreen extends Activity {
	/**
	 * This is a simple class that controls the splash screen when it's first
	 * loading.
	 * 
	 */
	private static final long SPLASHTIME = 3000;
	private static final int STOPSPLASH = 0;
	private ImageView splash;
	private Handler splashHandler;

	@Override
	public void onCreate(Bundle icicle) {
		super.onCreate(icicle);

		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		this.setContentView(R.layout.splash_layout);

		// Created on the UI thread, so the posted Runnable also runs there and can call finish.
		splashHandler = new Handler();

		splash = (ImageView) this.findViewById(R.id.splashscreen);

		// get screen dimensions
		Display display = ((WindowManager) SplashScreen.this
				.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();

		float width = display.getWidth();
		float height = display.getHeight();

		// the same image is used in both orientations
		if (width > height) {
			splash.setBackgroundResource(R.drawable.launch);
		}

		else {
			splash.setBackgroundResource(R.drawable.launch);
		}

		setupHandler();
	}

	private Runnable closeSplash = new Runnable() {

		public void run() {

			exitAct();
		}
	};

	/**
	 * Schedule the splash screen to close.
	 */
	private void setupHandler() {

		// Closes after half of SPLASHTIME, which is 3000 / 2 = 1500 ms.
		splashHandler.postDelayed(closeSplash, SPLASHTIME / 2);

	}

	/**
	 * Exit the activity and remove it from the back stack.
	 */
	private void exitAct() {
		this.finish();
	}
}
