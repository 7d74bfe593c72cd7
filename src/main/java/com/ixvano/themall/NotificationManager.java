/*
 * Holds the loaded notifications in one shared instance as four parallel arrays indexed alike: id,
 * creation time, message and read flag. The one-argument parseJSON fills them from a document with
 * a "notifications" array. The two-argument form parses a local and a remote document and copies
 * each local read flag to the remote entry with the same id. It then makes the remote arrays
 * current and returns them as a new JSON document of the same shape. Text values pass through
 * escape, which turns "&amp;" back into "&".
 */
package com.ixvano.themall;

import org.json.me.JSONArray;
import org.json.me.JSONException;
import org.json.me.JSONObject;

public class NotificationManager {

	/**
	 * Created once when the class loads; every caller of getInstance shares these arrays.
	 */
	private static final NotificationManager stNotificationManager = new NotificationManager();

	/**
	 * Null until a parse finds a notifications array; each such parse replaces all four together.
	 */
	public String[] _id, _created_at, _message, _is_read;

	public String[] _remote_id, _remote_created_at, _remote_message, _remote_is_read;

	private NotificationManager()
	{

	}

	public static synchronized NotificationManager getInstance()
	{
		return stNotificationManager;

	}

	public void parseJSON(String JSONstring) {

		try {
			JSONObject outer = new JSONObject(JSONstring);
			if (outer != null) {

				// With no notifications key, the arrays keep whatever they held before.
				JSONArray array = outer.optJSONArray("notifications");

				if (array != null) {

					int arrayLength = array.length();

					_id = new String[arrayLength];
					_created_at = new String[arrayLength];
					_message = new String[arrayLength];
					_is_read = new String[arrayLength];

					for (int i = 0; i < arrayLength; i++) {

						JSONObject ja = array.optJSONObject(i);

						// Set array values
						_id[i] = ja.optString("id");
						_created_at[i] = escape(ja.optString("created_at"));
						_message[i] = escape(ja.optString("message"));
						_is_read[i] = escape(ja.optString("is_read"));

					}
				}

			}
		} catch (JSONException ex) {

			ex.printStackTrace();

		}
	}
	
	/**
	 * Replaces each "&amp;" with "&": "A &amp; B" becomes "A & B", and "A &amp;" becomes "A &".
	 */
	public String escape(String str){
		
		String newString = new String();
		
		String delimiter = "&amp;";
		
		// The -1 limit keeps trailing empty pieces; without it "A &amp;" would split into one
		// piece and lose its ampersand.
		String[] temp = str.split(delimiter, -1);
		
		for(int i = 0; i < temp.length; i++){
			
			newString += temp[i];
			
			if(i != temp.length - 1)
				newString += "&";
		}
		
		return newString;
		
	}
	
	/**
	 * Returns the document to store: the local string itself when no remote list is available,
	 * otherwise the merged remote list.
	 */
	public String parseJSON(String localStr, String remoteStr) {

		try {
			JSONObject outer = new JSONObject(localStr);
			if (outer != null) {

				JSONArray array = outer.optJSONArray("notifications");

				if (array != null) {

					int arrayLength = array.length();

					_id = new String[arrayLength];
					_created_at = new String[arrayLength];
					_message = new String[arrayLength];
					_is_read = new String[arrayLength];

					for (int i = 0; i < arrayLength; i++) {

						JSONObject ja = array.optJSONObject(i);

						// Set array values
						_id[i] = ja.optString("id");
						_created_at[i] = escape(ja.optString("created_at"));
						_message[i] = escape(ja.optString("message"));
						_is_read[i] = escape(ja.optString("is_read"));

					}
				}

			}
		} catch (JSONException ex) {

			ex.printStackTrace();

		}
		
		try {
			JSONObject remoteJSON = new JSONObject(remoteStr);
			if (remoteJSON != null) {

				JSONArray array = remoteJSON.optJSONArray("notifications");

				if (array != null) {

					int arrayLength = array.length();

					_remote_id = new String[arrayLength];
					_remote_created_at = new String[arrayLength];
					_remote_message = new String[arrayLength];
					_remote_is_read = new String[arrayLength];

					for (int i = 0; i < arrayLength; i++) {

						JSONObject ja = array.optJSONObject(i);

						// Set array values
						_remote_id[i] = ja.optString("id");
						_remote_created_at[i] = escape(ja.optString("created_at"));
						_remote_message[i] = escape(ja.optString("message"));
						// Remote entries start unread; the merge below copies read flags from
						// local entries with matching ids.
						_remote_is_read[i] = "0";

					}
				}

			}
		} catch (JSONException ex) {

			ex.printStackTrace();

		}
		
		// Without a remote list yet, the local list stays as it is.
		if(_remote_id == null){
			return localStr;
		}
		
		// Carry the local read state over to the matching remote notifications
		if(_id != null && _id.length > 0){
			// Compares each local id with each remote id, and a remote entry with no local match
			// stays "0". Example: local id 5 marked "1" and remote ids 5 and 6 give 5 = "1" and 6
			// = "0".
			for(int i = 0; i < _id.length; i++){
				for(int j = 0; j < _remote_id.length; j++){
					if(_id[i] != null && _id[i].equals(_remote_id[j]))
						_remote_is_read[j] = _is_read[i];
				}
			}
		}else{
			for(int i = 0; i < _remote_id.length; i++){
				_remote_is_read[i] = "0";
			}
		}	
			
		
		// Built with the same keys the parsers read, so the returned string can be parsed again.
		JSONObject newJSON = new JSONObject();
		
		try {
			JSONArray notificationJSONArray = new JSONArray();
			
			for(int i = 0; i < _remote_id.length; i++){
				
				JSONObject newNfJSON = new JSONObject();
				newNfJSON.put("id", _remote_id[i]);
				newNfJSON.put("created_at", _remote_created_at[i]);
				newNfJSON.put("message", _remote_message[i]);
				newNfJSON.put("is_read", _remote_is_read[i]);
				
				notificationJSONArray.put(newNfJSON);
				
			}
			
			newJSON.put("notifications", notificationJSONArray);
		} catch (Exception e) {
			
		}

		
		// The current arrays now refer to the remote arrays themselves, not to copies.
		_id = _remote_id;
		_created_at = _remote_created_at;
		_message = _remote_message;
		_is_read = _remote_is_read;	
		
		return newJSON.toString();
	}

	/**
	 * Fixed values, independent of any parsed data.
	 */
	public int getGuestServicesXCoord() {
		return 647;
	}

	public int getGuestServicesYCoord() {
		return 598;
	}

}
