/*
 * Stand-in for JSON ME's JSONObject (org.json.me), which no registry serves. It hands every call
 * on to Android's own org.json.JSONObject; only the members the app calls are here.
 */
package org.json.me;

public class JSONObject {

	final org.json.JSONObject object;

	public JSONObject() {
		object = new org.json.JSONObject();
	}

	public JSONObject(String source) throws JSONException {
		try {
			object = new org.json.JSONObject(source);
		} catch (org.json.JSONException e) {
			throw new JSONException(e.getMessage());
		}
	}

	JSONObject(org.json.JSONObject object) {
		this.object = object;
	}

	public JSONArray optJSONArray(String key) {
		org.json.JSONArray array = object.optJSONArray(key);
		return array == null ? null : new JSONArray(array);
	}

	public JSONObject optJSONObject(String key) {
		org.json.JSONObject value = object.optJSONObject(key);
		return value == null ? null : new JSONObject(value);
	}

	public String optString(String key) {
		return object.optString(key);
	}

	public int optInt(String key) {
		return object.optInt(key);
	}

	public JSONObject put(String key, Object value) throws JSONException {
		try {
			object.put(key, JSONArray.unwrap(value));
		} catch (org.json.JSONException e) {
			throw new JSONException(e.getMessage());
		}
		return this;
	}

	public String toString() {
		return object.toString();
	}
}
