/*
 * Plain stand-in for Urban Airship's UAirship, which no registry serves: takeOff keeps the
 * application and its options; no push service is contacted.
 */
package com.urbanairship;

import android.app.Application;

public class UAirship {

	private static UAirship shared;

	private final Application application;
	private final AirshipConfigOptions options;

	private UAirship(Application application, AirshipConfigOptions options) {
		this.application = application;
		this.options = options;
	}

	public static synchronized void takeOff(Application application, AirshipConfigOptions options) {
		shared = new UAirship(application, options);
	}

	public static synchronized UAirship shared() {
		return shared;
	}
}
