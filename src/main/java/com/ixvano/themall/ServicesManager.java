package com.ixvano.themall;

import org.json.me.JSONArray;
import org.json.me.JSONException;
import org.json.me.JSONObject;

/**
 * Parses the services feed into parallel arrays that share one index. The entry named "hours" is
 * stored only in _hoursDesc.
 */
public class ServicesManager {

	public int[] _id;

	public String[] _name;

	public String[] _description;

	public String _hoursDesc;

	public void parseJSON(String JSONstring) {


		try {
			// Transform string into JSON Object
			JSONObject jsonData = new JSONObject(JSONstring);

			if (jsonData == null) {
				return;
			}

			// Get array from Map
			JSONArray jsonArray = jsonData.optJSONArray("services");

			if (jsonArray == null) {
				return;
			}

			// Get the size of array
			int arrayLength = jsonArray.length();

			// Initialize the arrays that will store values, leaving out the "hours" entries, of
			// which there may be none
			int size = arrayLength;
			for (int x = 0; x < arrayLength; x++) {
				if (jsonArray.optJSONObject(x).optString("name").equalsIgnoreCase("hours")) {
					size--;
				}
			}
			_id = new int[size];

			_name = new String[size];

			_description = new String[size];

			// count advances only for entries that are not "hours". For example, 6 entries with
			// one "hours" entry fill slots 0 to 4 of the 5-slot arrays.
			int count = 0;
			// Loop through array and store all values
			for (int x = 0; x < arrayLength; x++) {
				JSONObject j = jsonArray.optJSONObject(x);

				// The match ignores case, so "Hours" is also treated as the hours entry.
				if (!j.optString("name").equalsIgnoreCase("hours")) {
					_id[count] = j.optInt("id");

					_name[count] = j.optString("name");

					_description[count] = j.optString("description");

					count++;
				} else {
					_hoursDesc = j.optString("description");
				}
			}

		} catch (JSONException ex) {
			System.out.println("ex:" + ex);
		}
	}

	/**
	 * Replaces "&amp;" entities with a plain '&'.
	 */
	public String escape(String inStr) {
		int i, j, length;
		// The output never holds more characters than the input, because j never passes i. For
		// example, "a&amp;b" (7 chars) becomes "a&b" (3 chars).
		char tempStr[] = new char[length = inStr.length()];

		if (length == 0 || inStr.equals(null)) {
			return new String();
		} else {
			boolean escaped = false;
			for (i = j = 0; i < length; i++) {
				if (i + 3 < length && inStr.charAt(i) == '&' && inStr.charAt(i + 1) == 'a'
						&& inStr.charAt(i + 2) == 'm'
						&& inStr.charAt(i + 3) == 'p') {
					tempStr[j++] = '&';
					escaped = true;
					// also skips the trailing ';'
					i += 4;
				} else
					tempStr[j++] = inStr.charAt(i);
			}
			// After a replacement only the first j characters are valid. Without one, j equals
			// length and the whole buffer is used.
			if (escaped == true) {
				String s = new String();
				for (i = 0; i < j; i++) {
					s += tempStr[i];
				}
				return s;
			}
			return (new String(tempStr));
		}
	}

}
