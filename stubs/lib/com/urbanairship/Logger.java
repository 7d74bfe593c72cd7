/*
 * Plain stand-in for Urban Airship's Logger, which no registry serves: it writes to standard
 * output.
 */
package com.urbanairship;

public class Logger {

	public static void info(String message) {
		System.out.println("Airship: " + message);
	}
}
