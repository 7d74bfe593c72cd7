/*
 * Plain stand-in for Google Analytics v2's EasyTracker, which no registry serves: it only keeps
 * the context it is given.
 */
package com.google.analytics.tracking.android;

import android.content.Context;

public class EasyTracker {

	private static final EasyTracker instance = new EasyTracker();

	private Context context;

	public static EasyTracker getInstance() {
		return instance;
	}

	public void setContext(Context context) {
		this.context = context;
	}
}
