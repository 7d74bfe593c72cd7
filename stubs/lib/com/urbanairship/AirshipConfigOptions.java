/*
 * Plain stand-in for Urban Airship's AirshipConfigOptions, which no registry serves: the settings
 * the app fills in before takeOff.
 */
package com.urbanairship;

import android.content.Context;

public class AirshipConfigOptions {

	public String gcmSender;
	public String transport;
	public String developmentAppKey;
	public String developmentAppSecret;
	public String productionAppKey;
	public String productionAppSecret;
	public boolean inProduction;

	public static AirshipConfigOptions loadDefaultOptions(Context context) {
		return new AirshipConfigOptions();
	}
}
