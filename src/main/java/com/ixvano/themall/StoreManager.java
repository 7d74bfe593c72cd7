package com.ixvano.themall;

import java.util.Vector;

import org.json.me.JSONArray;
import org.json.me.JSONException;
import org.json.me.JSONObject;

public class StoreManager {

	/**
	 * The arrays below are parallel: index i in each one refers to the i-th entry of "stores", and
	 * all have length _storeNum after a parse.
	 */
	public boolean[] haveVisit;
	public static int currentVisit=0;

	public String _id[];
	public String _shortName[];
	public String _storeHours[];
	public String _storeImage[];
	public String _description[];
	public String _contactPhone[];
	public String _website[];
	public String _longitude[];
	public String _latitude[];
	public String _retailCode[];
	public int _x_coordinate[];
	public int _y_coordinate[];
	public String[] _z_coordinate;
	public int[][] _category_id;
	public String[][] _categoryName;	
	public int[] _promoMessage;
	/**
	 * Stays -1 until parseJSON finds a "stores" array; 0 means the array was empty.
	 */
	public int _storeNum = -1;
	
	/**
	 * Static, so it outlives reparsing: names are only ever added, and "All Stores" stays at index
	 * 0.
	 */
	public static Vector<String> category = new Vector<String>(1,1);

	/**
	 * Single shared instance, created when the class loads; getInstance always returns this
	 * object. It comes after category, which the constructor fills.
	 */
	private static final StoreManager stStoreManager = new StoreManager();

	private StoreManager() {
		System.out.println("Constructor Instance for StoreManager");
		category.addElement("All Stores");
	}

	public static synchronized StoreManager getInstance() {
		return stStoreManager;
	}

	/**
	 * JSON Format: {"stores":[{"id", "shortName", "storeHours", "storeImage",
	 * "description", "contactPhone", "website", "longitude", "latitude",
	 * "retail_id", "x_coordinate", "y_coordinate", "z_coordinate",
	 * "categories":[{"category_id", "categoryName"}], "promoMessage"}]}
	 * 
	 * @param JSONstring
	 */
	public void parseJSON(String JSONstring) {
		// If the text is not valid JSON, the exception is printed and swallowed, and the arrays
		// from any earlier parse stay as they were.
		try {
			JSONObject jStores = new JSONObject(JSONstring);
			if (jStores != null) {

				JSONArray jStore = jStores.optJSONArray("stores");
				// With no "stores" key, nothing is reset and the previous data is kept.
				if (jStore != null) {

					int arrayLength = jStore.length();
					_storeNum = arrayLength;

					haveVisit= new boolean [_storeNum];
					

					_id = new String[arrayLength];
					_shortName  = new String[arrayLength];
					_storeHours= new String[arrayLength];
					_storeImage= new String[arrayLength];
					_description= new String[arrayLength];
					_contactPhone= new String[arrayLength];
					_website= new String[arrayLength];
					_longitude= new String[arrayLength];
					_latitude= new String[arrayLength];
					_retailCode= new String[arrayLength];
					_x_coordinate= new int[arrayLength];
					_y_coordinate= new int[arrayLength];
					_z_coordinate= new String[arrayLength];
					_category_id= new int[arrayLength][];
					_categoryName= new String[arrayLength][];
					_promoMessage= new int[arrayLength];

					for (int i = 0; i < arrayLength; i++) {
					
						// Every parse clears the visited flags.
						haveVisit[i] = false;
						
						JSONObject jObject = jStore.optJSONObject(i);
						_id[i] = jObject.optString("id");
						_shortName[i] = jObject.optString("shortName");
						_storeHours[i] = jObject.optString("storeHours");
						_storeImage[i] = jObject.optString("storeImage");
						_description[i] = jObject.optString("description");
						_contactPhone[i] = jObject.optString("contactPhone");
						_website[i] = jObject.optString("website");
						_longitude[i] = jObject.optString("longitude");
						_latitude[i] = jObject.optString("latitude");
						_retailCode[i] = jObject.optString("retail_id");
						_x_coordinate[i] = jObject.optInt("x_coordinate");
						_y_coordinate[i] = jObject.optInt("y_coordinate");
						_z_coordinate[i] = jObject.optString("z_coordinate");

						// Getting content Categories; a store without the key has none
						JSONArray categories = jObject
								.optJSONArray("categories");
						int catLen = categories == null ? 0 : categories.length();

						_category_id[i]= new int[catLen];
						_categoryName[i] = new String[catLen];

						for (int j = 0; j < catLen; j++) {

							JSONObject cat = categories.optJSONObject(j);
							_category_id[i][j] = cat.optInt("category_id");
							// Decodes both '&amp;' and '&quot;' for the per-store name.
							_categoryName[i][j] = escapeValue(cat
									.optString("categoryName"));

							// One-element array so escape can decode in place and register the
							// name in the shared category list.
							String[] cate = { cat.optString("categoryName") };

							// Type 2 adds the decoded name to category. Only '&amp;' is decoded on
							// this path, so a name with '&quot;' appears in category in its raw
							// form.
							escape(cate, 2);
						}

						_promoMessage[i] = jObject.optInt("promoMessage");
					}
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	/**
	 * Case-insensitive lookup by store id. Returns the first match's promo count, or 0 when no id
	 * matches.
	 */
	public int getPromoCount(String id) {
		int x = 0;
		for (int i = 0; i < _id.length; i++) {

			if (id.equalsIgnoreCase(_id[i])) {
				x= _promoMessage[i];
				break;
			}
		}
		return x;
	}
	
	/**
	 * Decodes '&amp;' to '&' in place in each element. With type 2, each result is also added to
	 * category unless already present.
	 */
	public void escape(String[] strArr, int type) {
		int arrLen = strArr.length;

		if (arrLen != 0) {
			for (int i = 0; i < arrLen; i++) {
				int strLen = strArr[i].length();
				char[] temp = new char[strLen];

				boolean haveSpecialChar = false;

				if (strLen == 0 || strArr[i].equals(null))
					;
				else {
					int k = 0;
					String str = "";
					for (int j = 0; j < strLen; j++) {
						if (j + 3 < strLen && strArr[i].charAt(j) == '&' && strArr[i].charAt(j + 1) == 'a'
								&& strArr[i].charAt(j + 2) == 'm' && strArr[i].charAt(j + 3) == 'p') {

							temp[k++] = '&';
							haveSpecialChar = true;
							// Together with the loop's j++, this skips five characters, so "A
							// &amp; B" becomes "A & B".
							j += 4;
							continue;
						}
						temp[k++] = strArr[i].charAt(j);
					}
					// Only rebuilds the string when something was decoded. Otherwise the element
					// is left as the same object.
					if (haveSpecialChar == true) {
						for (int j = 0; j < k; j++)
							str += temp[j];
						strArr[i] = str;
					}
				}

				if (type == 2) {
					if (!category.contains(strArr[i]))
						category.addElement(strArr[i]);
				}
			}
		}
	}

	/**
	 * Returns a decoded copy: "&amp;" becomes "&" and "&quot;" becomes '"'. An empty input gives
	 * an empty string.
	 */
	public String escapeValue(String str) {
		int strLen = str.length();
		char[] temp = new char[strLen];

		boolean haveSpecialChar = false;

		if (strLen == 0 || str.equals(null))
			;
		else {
			int k = 0;
			String s = "";
			for (int j = 0; j < strLen; j++) {
				if (j + 3 < strLen && str.charAt(j) == '&' && str.charAt(j + 1) == 'a' && str.charAt(j + 2) == 'm'
						&& str.charAt(j + 3) == 'p') {

					temp[k++] = '&';
					haveSpecialChar = true;
					j += 4;
					continue;
				} else if (j + 4 < strLen && str.charAt(j) == '&' && str.charAt(j + 1) == 'q' && str.charAt(j + 2) == 'u'
						&& str.charAt(j + 3) == 'o' && str.charAt(j + 4) == 't') {

					temp[k++] = '\"';
					haveSpecialChar = true;
					// Together with the loop's j++, this skips six characters, so "say &quot;hi"
					// becomes "say \"hi".
					j += 5;
					continue;
				}
				temp[k++] = str.charAt(j);
			}

			if (haveSpecialChar == true) {
				for (int j = 0; j < k; j++)
					s += temp[j];
				return s;
			}
		}

		// Reached when nothing was decoded. Then k equals strLen, so temp holds the input
		// unchanged.
		return new String(temp);
	}

	public void printCat() {
		System.out.println("Printing Categories...");
		for (int x=0; x<category.size(); x++)
			System.out.println("cat:::"+category.get(x));
	}
}
