/*
 * Offers buttons that each open a social page in the browser, count a named event in the shared
 * StatManager and log the page address as an analytics view. Each press handler goes through
 * callBrowser, which logs the view and then fires an ACTION_VIEW intent. MenuListAdapter builds
 * menu rows from the parallel menu and menuImages arrays.
 */
package com.ixvano.themall;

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

public class SocialActivity extends MallActivity {

	ListView menuList;
	YorkdaleAppDelegate appDelegate;
	Intent[] menuIntents = new Intent[4];
	String[] menu = { "Welcome", "My Stores", "My Mall", "Contacts" };
	/**
	 * Must stay the same length as menu, because getView indexes both arrays with the same
	 * position.
	 */
	int[] menuImages = { R.drawable.home, R.drawable.shop,
			R.drawable.social, R.drawable.info };

	private GoogleAnalytics mGaInstance;
	private Tracker mGaTracker;

	@Override
	public void onCreate(Bundle icicle) {
		super.onCreate(icicle);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.social_layout);
		((TextView) findViewById(R.id.detailTitle)).setText("My Mall");

		// The press handlers reach statMgr through this application object.
		appDelegate = (YorkdaleAppDelegate) getApplicationContext();

		this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

		mGaInstance = GoogleAnalytics.getInstance(this);
		mGaTracker = mGaInstance.getTracker("UA-XXXXXXXX-X");
	}

	@Override
	protected void onStart() {
		super.onStart();
	}

	protected void onResume() {
		mGaTracker.sendView("My Mall");
		super.onResume();
	}

	public void pressNews(View v) {
		callBrowser("http://www.mall.example/Components/Subscribe/");
		// The event is counted after the browser intent has been sent; the counts go out when
		// StatManager.sendEvents runs.
		appDelegate.statMgr.recordEvent("SOCIAL_NEWS");
	}

	public void pressBlog(View v) {
		callBrowser("http://blog.mall.example/");
		appDelegate.statMgr.recordEvent("SOCIAL_BLOG");
	}

	public void pressTwitter(View v) {
		callBrowser("http://www.twitter.com/#!/ExampleMall");
		appDelegate.statMgr.recordEvent("SOCIAL_TWITTER");
	}

	public void pressFacebook(View v) {
		callBrowser("http://www.facebook.com/pages/Example-Mall/1000000000");
		appDelegate.statMgr.recordEvent("SOCIAL_FACEBOOK");
	}

	public void pressYouTube(View v) {
		callBrowser("http://www.youtube.com/ExampleMall");
		appDelegate.statMgr.recordEvent("SOCIAL_YOUTUBE");

	}

	/**
	 * Only the analytics view is logged here; this button counts no StatManager event.
	 */
	public void pressContest(View v) {
		callBrowser("http://bit.ly/ExampleContest");
	}

	/**
	 * ACTION_VIEW hands the URI to whichever app handles it; if no app does, startActivity throws
	 * ActivityNotFoundException.
	 */
	public void callBrowser(String URL) {
		mGaTracker.sendView(URL);
		Intent myIntent = new Intent(android.content.Intent.ACTION_VIEW,
				Uri.parse(URL));
		startActivity(myIntent);
	}

	class MenuListAdapter extends ArrayAdapter<Object> {
		public MenuListAdapter() {
			super(SocialActivity.this, R.layout.menu_list_cell, menu);
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {

			((WindowManager) getSystemService(WINDOW_SERVICE)).getDefaultDisplay();

			// A new row is inflated on every call, and convertView is not reused.
			View v = getLayoutInflater().inflate(R.layout.menu_list_cell,
					parent, false);

			ImageView img = (ImageView) v.findViewById(R.id.menuImage);
			img.setImageResource(menuImages[position]);

			TextView label = (TextView) v.findViewById(R.id.menuName);

			label.setText(menu[position]);
			// setTextSize with a single float argument treats the value as scaled pixels.
			label.setTextSize(16);

			return v;

		}

	}

}
