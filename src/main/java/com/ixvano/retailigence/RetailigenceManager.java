/*
 * Parses a search response into RetailigenceClass entries and offers helpers that collapse "&amp"
 * sequences to '&'. parseJSON walks RetailigenceSearchResult.results, and for each SearchResult
 * builds a ProductClass with its images, a LocationClass with address, coordinates and retailer,
 * and the price fields, then appends the finished entry. The two helpers share one scanning loop:
 * escape rewrites a String array in place, and escapeValue returns the rewritten string.
 */
package com.ixvano.retailigence;

import java.util.Vector;

import org.json.me.JSONArray;
import org.json.me.JSONException;
import org.json.me.JSONObject;

/**
 * Turns search JSON into RetailigenceClass entries. Results are appended to retailigenceClass and
 * never cleared, so repeated calls accumulate. parseJSON tells whether the whole answer was read.
 */
public class RetailigenceManager {

	public Vector <RetailigenceClass> retailigenceClass;

	public RetailigenceManager(){
		retailigenceClass = new Vector <RetailigenceClass>();
	}

	public boolean parseJSON(String JSONstring){


		try {

			// The constructor throws JSONException for text that is not a JSON object, and the
			// catch below turns that into a false return.
			JSONObject jobject = new JSONObject(JSONstring);

			if (jobject != null) {

				System.out.println("Json String: " + JSONstring);

				// optJSONObject gives null for an absent key, and the nested objects below are
				// used unchecked, so the response must hold RetailigenceSearchResult and, per
				// result, SearchResult, product, location, address, inner location and retailer;
				// only JSONException is caught.
				JSONObject jsonObject = jobject.optJSONObject("RetailigenceSearchResult");

				JSONArray jsonArray = jsonObject.optJSONArray("results");

				// A missing or non-array results value skips all parsing, and parseJSON still
				// returns true with nothing added.
				if (jsonArray != null) {
					int arrayLength = 0;

					int i;

					arrayLength = jsonArray.length();


					System.out.println("Array Legnth: " + jsonArray.length());



					for (i = 0; i < arrayLength; i++) {

						// Product and location are built as separate objects and attached and
						// appended only once filled, so an exception partway through a result
						// never adds a half-built entry.
						RetailigenceClass retailigenceTemp = new RetailigenceClass();

						jobject = jsonArray.optJSONObject(i);

						JSONObject searchResult = jobject.optJSONObject("SearchResult");


						JSONObject productObject = searchResult.optJSONObject("product");

						ProductClass productTemp = new ProductClass();

						// optString yields an empty string, not null, for a missing key, so these
						// fields print as empty rather than "did not get set"; category,
						// msrpCurrency, weight and sku are never assigned here and stay null.
						productTemp.id = productObject.optString("id");

						productTemp.name = productObject.optString("name");

						System.out.println("Name: " + productTemp.name);

						productTemp.msrp = productObject.optString("msrp");

						productTemp.url = productObject.optString("url");
						
						if(i == 36)
						{
							System.out.println("in error");
						}

						JSONArray imageArray = productObject.optJSONArray("images");

						int imageLengthTemp = 0;
						
						// Without an images array the length stays 0 and the loop is skipped,
						// leaving the product's image vector empty.
						if (imageArray != null) {
							imageLengthTemp = imageArray.length();
						}
						

						for (int j = 0; j < imageLengthTemp; j++) {

							JSONObject imagesObject =imageArray.optJSONObject(j);

							JSONObject imageObject = imagesObject.optJSONObject("ImageInfo");

							ImagesClass imageTemp = new ImagesClass();

							imageTemp.imageName = imageObject.optString("imageName");

							imageTemp.link = imageObject.optString("link");

							productTemp.images.add(imageTemp);
						}

						productTemp.descriptionLong = productObject.optString("descriptionLong");

						productTemp.buyUrl = productObject.optString("buyUrl");

						productTemp.manufacturerName = productObject.optString("manufacturerName");

						retailigenceTemp.product = productTemp;

						retailigenceTemp.quantity = searchResult.optString("quantity");

						String tempPrice = searchResult.optString("price");
						// An absent or empty price becomes "0.00"; for example "price": "" stores
						// "0.00", while "price": "12.50" is kept as is.
						if((tempPrice == null) || tempPrice.equals("")){
							retailigenceTemp.price = "0.00";
						}else{
							retailigenceTemp.price = searchResult.optString("price");
						}

						retailigenceTemp.currency = searchResult.optString("currency");

						retailigenceTemp.lastUpdated = searchResult.optString("lastUpdated");


						JSONObject locationObject = searchResult.optJSONObject("location");

						LocationClass locationTemp = new LocationClass();

						locationTemp.id = locationObject.optString("id");

						locationTemp.name = locationObject.optString("name");

						JSONObject addressObject = locationObject.optJSONObject("address");

						// address, locationGeo and retailer already exist from LocationClass's
						// field initializers, so their fields are set in place.
						locationTemp.address.address1 = addressObject.optString("address1");

						locationTemp.address.city = addressObject.optString("city");

						locationTemp.address.state = addressObject.optString("state");

						locationTemp.address.postal = addressObject.optString("postal");

						locationTemp.address.country = addressObject.optString("country");

						locationTemp.phone = locationObject.optString("phone");

						locationTemp.mapLink = locationObject.optString("mapLink");

						// The coordinates sit in a second object, also named location, nested
						// inside the outer location.
						JSONObject geoLocationObject = locationObject.optJSONObject("location");

						locationTemp.locationGeo.latitude = geoLocationObject.optString("latitude");

						locationTemp.locationGeo.longitude = geoLocationObject.optString("longitude");

						JSONObject retailerObject = locationObject.optJSONObject("retailer");

						locationTemp.retailer.id = retailerObject.optString("id");

						locationTemp.retailer.name = retailerObject.optString("name");

						retailigenceTemp.location = locationTemp;

						System.out.println("Count: " +  i);

						retailigenceClass.add(retailigenceTemp);			

					}
				}
			}

		} catch (JSONException e) {
			// On malformed JSON, results added before the failure stay in the vector, and the
			// caller is told that the answer was not read.
			e.printStackTrace();
			return false;
		}
		return true;
	}

	// Collapses "&amp" entities in each element to a plain '&'
	public void escape(String[] array, int j){

		int k = 0;
		char[] output = null;
		int lengthOfString = 0;


		
		int numberOfsElements = array.length;

		if(numberOfsElements == 0)
			
		{
			
		}
		else
		{

			for(int i = 0; i < numberOfsElements; i++){


			lengthOfString = array[i].length();

			// output never needs more room than the input, since each step writes one character
			// while consuming one or five, so m never passes lengthOfString.
			output = new char [lengthOfString];

			boolean containsSpecialChar = false;
			String outputString = "";


			k = 0;
			int m = 0;

			if(lengthOfString == 0 || array[i].equals(null))
				continue;

			while(k < lengthOfString) {


				// A match consumes five characters, because the k++ below skips the one after
				// "amp", normally ';'. For example, "a&amp;b" becomes "a&b".
				if(		k + 3 < lengthOfString
						&&	array[i].charAt(k) == '&' 
						&&	array[i].charAt(k + 1) == 'a' 
				&&	array[i].charAt(k + 2) == 'm' 
				&&	array[i].charAt(k + 3) == 'p' 
				){
					output[m++] = '&';
					containsSpecialChar = true;
					k = k + 4;
				}else{
					output[m++] = array[i].charAt(k);
				}

				k++;


			}

			// Elements with no match are left as the same String object.
			if(containsSpecialChar){

				for(int l = 0; l < m; l++){
					outputString += output[l];
				}
				array[i] = outputString;
			}
		}
		}
}

	// Collapses "&amp" entities in the value to a plain '&'
	public String escapeValue(String value){

		int k = 0;
		char[] output = null;
		int lengthOfString = 0;


		lengthOfString = value.length();

		output = new char[lengthOfString];

		boolean containsSpecialChar = false;
		String outputString = "";


		k = 0;
		int m = 0;

		if(lengthOfString == 0 || value.equals(null))
		{

		}
		else{

			while(k < lengthOfString) {


				// Same five-character consumption as escape, so "x&amp;y" becomes "x&y".
				if(		k + 3 < lengthOfString
						&&	value.charAt(k) == '&' 
						&&	value.charAt(k + 1) == 'a' 
						&&	value.charAt(k + 2) == 'm' 
						&&	value.charAt(k + 3) == 'p' 
						){
					output[m++] = '&';
					containsSpecialChar = true;
					k = k + 4;
				}else{
					output[m++] = value.charAt(k);
				}

				k++;


			}

			// Without a match the original value is returned untouched, and an empty value is also
			// returned unchanged.
			if(containsSpecialChar){

				for(int l = 0; l < m; l++){
					outputString += output[l];
				}
				value = outputString;
			}

		}

		return value;
	}

}
