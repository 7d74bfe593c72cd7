/*
 * Plain stand-in for Google Analytics v2's Tracker, which no registry serves: a screen view is
 * only written to standard output.
 */
package com.google.analytics.tracking.android;

public class Tracker {

	private final String trackingId;

	Tracker(String trackingId) {
		this.trackingId = trackingId;
	}

	public void sendView(String screen) {
		System.out.println("Analytics " + trackingId + " view: " + screen);
	}
}
