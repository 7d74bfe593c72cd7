/*
 * Plain stand-in for Google Analytics v2's GAServiceManager, which no registry serves: it only
 * keeps the dispatch period; there is nothing to dispatch.
 */
package com.google.analytics.tracking.android;

public class GAServiceManager {

	private static final GAServiceManager instance = new GAServiceManager();

	private int dispatchPeriod;

	public static GAServiceManager getInstance() {
		return instance;
	}

	public void setDispatchPeriod(int seconds) {
		dispatchPeriod = seconds;
	}
}
