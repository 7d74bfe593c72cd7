/*
 * Stand-in for JSON ME's JSONException (org.json.me), which no registry serves: a checked
 * exception carrying the message of Android's own org.json.JSONException.
 */
package org.json.me;

public class JSONException extends Exception {

	public JSONException(String message) {
		super(message);
	}
}
