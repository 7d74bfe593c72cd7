/*
 * Counts named events in memory and reports them to a server as query strings, alongside Google
 * Analytics screen tracking. recordEvent and recordPromoEvent feed two separate pairs of parallel
 * Vectors through count, where index i of a name Vector matches index i of its count Vector.
 * sendEvents builds the URLs from those counts and posts them. reset empties all four Vectors, so
 * calling it after sendEvents keeps counts from being sent twice. initGAstats must run before
 * sendGAScreen, which needs mGaTracker.
 */
package com.ixvano.themall;

import android.net.Uri;
import android.os.Build;
import android.telephony.TelephonyManager;

import com.google.analytics.tracking.android.EasyTracker;
import com.google.analytics.tracking.android.GAServiceManager;
import com.google.analytics.tracking.android.GoogleAnalytics;
import com.google.analytics.tracking.android.Tracker;

import java.util.Vector;

public class StatManager {

	static String url = "http://www.mallserver.example/recordEvents?";
	static String promoUrl = "http://www.mallserver.example/recordPromoEvents?";

	private YorkdaleAppDelegate appDelegate;

	/**
	 * events holds the names, and eventValues holds their Integer counts at the same index.
	 */
	Vector events = new Vector();

	Vector eventValues = new Vector();

	Vector eventsPromo = new Vector();

	Vector eventValuesPromo = new Vector();

	
	static String APP_CODE = "THEMALL_IPHONE";

	private TelephonyManager tMgr;

	private String UNIQUE_IDENTIFIER;

	private String DEVICE = android.os.Build.MANUFACTURER
			+ android.os.Build.MODEL;

	private String OS_VERSION = android.os.Build.VERSION.RELEASE;

	public GoogleAnalytics mGaInstance;

	public Tracker mGaTracker;

	public StatManager(YorkdaleAppDelegate app, TelephonyManager tManager) {
		appDelegate = app;
		tMgr = tManager;
		// The device id is read once here and sent with every main report.
		UNIQUE_IDENTIFIER = tManager.getDeviceId();
	}

	public void postURL(String url) {
		HttpAsyncTask.SendPost(url);
	}

	/**
	 * Posts the counted events with the whole seconds since _initTime, and the promotion events
	 * when there are any. Clearing is left to reset().
	 */
	public void sendEvents() {
		// The main report is sent even when only promo events exist; it then carries the header
		// fields with no event pairs.
		if (events.size() > 0 || eventsPromo.size() > 0) {
			// Whole seconds since the app delegate's start time; for example, 125,900 ms elapsed
			// gives 125.
			long duration = (System.currentTimeMillis() - appDelegate._initTime.getTime()) / 1000;
			postURL(constructURL(duration));
		}
		if (eventsPromo.size() > 0) {
			postURL(constructPromoURL());
		}
	}

	public String constructURL(long duration) {
		// DEVICE is the manufacturer and model joined with no separator, encoded for the query, as
		// model names hold spaces. DURATION is appended as a plain decimal number.
		String finalURL = url + "APP_CODE=" + APP_CODE + "&&DEVICE=ANDROID_" + Uri.encode(DEVICE)
				+ "&OS_VERSION=" + OS_VERSION + "&UNIQUE_IDENTIFIER="
				+ UNIQUE_IDENTIFIER + "&DURATION=" + duration;

		// For example, SOCIAL_BLOG counted 2 and SOCIAL_NEWS counted 1 append
		// "&SOCIAL_BLOG=2&SOCIAL_NEWS=1", in the order they were first recorded.
		for (int x = 0; x < events.size(); x++) {
			finalURL = finalURL + "&" + events.elementAt(x) + "="
					+ eventValues.elementAt(x);
		}

		return finalURL;
	}

	public String constructPromoURL() {
		String finalPromoURL = promoUrl;

		for (int x = 0; x < eventsPromo.size(); x++) {
			// The first pair gets no '&' because promoUrl already ends in '?', so A counted 2 and
			// B counted 1 give "...?A=2&B=1".
			if (x == 0)
				finalPromoURL = finalPromoURL + "" + eventsPromo.elementAt(x)
						+ "=" + eventValuesPromo.elementAt(x);
			else
				finalPromoURL = finalPromoURL + "&" + eventsPromo.elementAt(x)
						+ "=" + eventValuesPromo.elementAt(x);
		}

		return finalPromoURL;
	}

	public void initGAstats() {
		EasyTracker.getInstance().setContext(appDelegate);
		mGaInstance = GoogleAnalytics.getInstance(appDelegate);
		mGaTracker = mGaInstance.getTracker("UA-XXXXXXXX-X");
		// Hits are batched and dispatched every 40 seconds.
		GAServiceManager.getInstance().setDispatchPeriod(40);
	}

	public void sendGAScreen(String screen) {
		System.out.println("Screen : " + screen);
		mGaTracker.sendView(screen);
	}

	public void recordEvent(String event) {
		count(events, eventValues, event);
	}

	public void recordPromoEvent(String event) {
		count(eventsPromo, eventValuesPromo, event);
	}

	/**
	 * A name already recorded has its value raised by one; a new name is added with 1.
	 */
	private void count(Vector names, Vector values, String event) {
		int index = names.indexOf(event);
		if (index >= 0) {
			// The values are boxed Integers; this line unboxes one, adds one and stores the result
			// at the same index.
			values.setElementAt((Integer) values.elementAt(index) + 1, index);
		} else {
			names.addElement(event);
			values.addElement(1);
		}
	}

	public void printEvents() {
		for (int x = 0; x < events.size(); x++) {
			System.out.println("FM::::" + events.elementAt(x) + ":::"
					+ eventValues.elementAt(x) + "\n");
		}
	}

	public void reset() {
		events.clear();
		eventValues.clear();
		eventsPromo.clear();
		eventValuesPromo.clear();
	}

}
