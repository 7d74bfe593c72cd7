/*
 * Stand-in for JSON ME's JSONArray (org.json.me), which no registry serves. It hands every call
 * on to Android's own org.json.JSONArray; only the members the app calls are here.
 */
package org.json.me;

public class JSONArray {

	final org.json.JSONArray array;

	public JSONArray() {
		array = new org.json.JSONArray();
	}

	JSONArray(org.json.JSONArray array) {
		this.array = array;
	}

	public int length() {
		return array.length();
	}

	public JSONObject optJSONObject(int index) {
		org.json.JSONObject value = array.optJSONObject(index);
		return value == null ? null : new JSONObject(value);
	}

	public JSONArray put(Object value) {
		array.put(unwrap(value));
		return this;
	}

	static Object unwrap(Object value) {
		if (value instanceof JSONObject) {
			return ((JSONObject) value).object;
		}
		if (value instanceof JSONArray) {
			return ((JSONArray) value).array;
		}
		return value;
	}

	public String toString() {
		return array.toString();
	}
}
