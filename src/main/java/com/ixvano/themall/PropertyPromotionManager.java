/*
 * Holds every promotion as parallel public arrays in one eagerly built instance, so a single index
 * describes one promotion across all arrays. parseJSON fills them from the "promotion" array of a
 * JSON object. escape decodes two HTML entities in strings that callers display.
 */
package com.ixvano.themall;

import org.json.me.JSONArray;
import org.json.me.JSONException;
import org.json.me.JSONObject;

public class PropertyPromotionManager {
	public int[] _pid;
	public String[] _promoName;
    public String[] _promoTitle;
    public String[] _promoDescription;
    public String[] _promoValue;
    public String[] _promoType;
    public String[] _startDate;
    public String[] _endDate;
    public String[] _promoWebsite;
    public int[] _promotable_id;
    public String[] _promotable_type;
    public String[] _promotionImage;
    
	/**
	 * Created when the class loads; the private constructor leaves getInstance as the only way to
	 * reach it.
	 */
	private static final PropertyPromotionManager stPropertyPromoManager = new PropertyPromotionManager();

	public static synchronized PropertyPromotionManager getInstance() {
	            return (stPropertyPromoManager);
	 }
	
	
	private PropertyPromotionManager () {
	
	}
	
	
	public void parseJSON(String JSONstring){
        JSONObject jobj;
        
        try {
        	  
            // Malformed input throws here and is only printed, leaving the previous arrays
            // untouched.
            JSONObject json = new JSONObject(JSONstring);
            if(json!=null)
            {
                JSONArray promoArray = json.optJSONArray("promotion");
                // Without a "promotion" array nothing is reassigned, so earlier data stays.
                if(promoArray!=null)
                {
                    int promoCount = promoArray.length();
                    
                    // All twelve arrays get the same length before filling, which keeps each index
                    // aligned across them.
                    _pid = new int[promoCount];
                    _promoName = new String[promoCount];
                    _promoTitle = new String[promoCount];
                    _promoDescription = new String[promoCount];
                    _promoValue = new String[promoCount];
                    _promoType = new String[promoCount];
                    _startDate = new String[promoCount];
                    _endDate = new String[promoCount];
                    _promoWebsite = new String[promoCount];
                    _promotable_id = new int[promoCount];
                    _promotable_type = new String[promoCount];
                    _promotionImage = new String[promoCount];
                    
                    
                    
                    // looping through All property promotions
                    for(int i = 0; i < promoCount; i++)
                    {
                       jobj = promoArray.optJSONObject(i);
                       // Missing keys fall back to 0 or an empty string instead of throwing.
                       _pid[i] = jobj.optInt("id");
                       _promoName[i] = jobj.optString("promoName");
                       _promoTitle[i] = jobj.optString("promoTitle");
                       _promoDescription[i] = jobj.optString("promoDescription");
                       _promoValue[i] = jobj.optString("promoValue");
                       _promoType[i] = jobj.optString("promoType");
                       _startDate[i] = jobj.optString("startDate");
                       _endDate[i] = jobj.optString("endDate");
                       _promoWebsite[i] = jobj.optString("promoWebsite");
                       _promotable_id[i] = jobj.optInt("promotable_id");
                       _promotable_type[i] = jobj.optString("promotable_type");
                       _promotionImage[i] = jobj.optString("promoImage");
                    }
                }
            }
        }
        catch(JSONException ex)
        {
            System.out.println("ex:"+ex);
        }
    }
	
	// Replaces "&amp;" with '&' and "&quot;" with '"'.
	public String escape(String str) {
		int length = str.length();

		// The buffer matches the input length, since decoding only shortens text.
		char[] newStr = new char[length];

		boolean found = false;

		int newIdx = 0;

		// Empty input skips the loop.
		if (length == 0 || str.equals(null)) {

		} else {
			String parsedStr = "";

			for (int i = 0; i < length; i++) {

				// The skip plus the loop increment consumes five characters here and six for
				// "&quot".
				if (str.startsWith("&amp", i)) {

					// The match checks only "&amp", so the next character is skipped whatever it
					// is: "A&amp;B" yields "A&B", and "&ampX" yields "&".
					newStr[newIdx++] = '&';

					found = true;

					i+=4;

				} else if (str.startsWith("&quot", i)) {

					newStr[newIdx++] = '\"';

					found = true;

					i+=5;

				} else {

					newStr[newIdx++] = str.charAt(i);

				}

			}

			// After a decode only the first newIdx characters are valid, so the string is built
			// from that prefix.
			if (found) {
				for(int i = 0; i < newIdx; i++) {
					parsedStr += newStr[i];
				}
				return parsedStr;
			}

		}

		// With no entity found, newIdx equals the length and the buffer is an exact copy of the
		// input.
		return new String(newStr);
	}

}
