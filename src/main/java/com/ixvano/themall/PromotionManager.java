package com.ixvano.themall;

import java.util.Date;

import org.json.me.JSONArray;
import org.json.me.JSONException;
import org.json.me.JSONObject;

/**
 * Single shared holder of promotions as parallel arrays. Index i in every array describes the same
 * promotion.
 */
public class PromotionManager
{
	private static final PromotionManager stPromotionManager = new PromotionManager();
	
	public int[] _pid;
	public String[] _promoName;
	public String[] _promoTitle;
	public String[] _promoDescription;
	public String[] _promoValue;
	public String[] _promoType;
	public Date[] _startDate;
	public Date[] _endDate;
	public String[] _promoWebsite;
	public int[] _promotable_id;
	public String[] _promotable_type;
	public String[] _promotionImage;
	
	private PromotionManager() 
	{
		
	}
	
    public static synchronized PromotionManager getInstance ()
    {
    	return stPromotionManager;
    }
    
    public void parseJSON(String JSONstring)
	{
		try
		{
			JSONObject jsonData = new JSONObject(JSONstring);
			
			if ((jsonData != null))
			{
				JSONArray ja = jsonData.optJSONArray("store_promotions");
				
				// Without a "store_promotions" array, the arrays from the previous parse are kept
				// unchanged.
				if (ja != null)
				{
					int arrayLength = ja.length();
					// All arrays are replaced together with the same length, so the indexes stay
					// aligned.
					_pid = new int[arrayLength];
					_promoName= new String[arrayLength];
					_promoTitle = new String[arrayLength];
					_promoDescription  = new String[arrayLength];
					_promoValue  = new String[arrayLength];
					_promoType  = new String[arrayLength];
					_startDate  = new Date[arrayLength];
					_endDate = new Date[arrayLength];
					_promoWebsite  = new String[arrayLength];
					_promotable_id  = new int[arrayLength];
					_promotable_type  = new String[arrayLength];
					_promotionImage  = new String[arrayLength];
			    	
			    	for (int i = 0; i < arrayLength; i++)
				    {
			    		// optInt yields 0 and optString yields "" for a missing key. So an absent
			    		// website is stored as "", not null.
			    		JSONObject temp = ja.optJSONObject(i);
				    	_pid[i] = temp.optInt("id");
				    	// Only name, title and description go through escapeValue, which turns
				    	// "&amp;" into "&".
				    	_promoName[i] = escapeValue(temp.optString("promoName"));
				    	_promoTitle[i] = escapeValue(temp.optString("promoTitle"));
				    	_promoDescription[i] = escapeValue(temp.optString("promoDescription"));
				    	_promoValue[i] = temp.optString("promoValue");
				    	_promoType[i] = temp.optString("promoType");
				    	_startDate[i] = formatDateString(temp.optString("startDate"));
				    	_endDate[i] = formatDateString(temp.optString("endDate"));
				    	_promoWebsite[i] = temp.optString("promoWebsite");
				    	_promotable_id[i] = temp.optInt("promotable_id");
				    	_promotable_type[i] = temp.optString("promotable_type");
				    	_promotionImage[i] = temp.optString("promotionImage");				    	

				    }
			    	return;    
				}				
                 
			}
		 
		}
		catch(JSONException ex)
		{
			System.out.println("ex:" + ex);
		}
	}
	
	/**
	 * Decodes "&amp;" and "&quot;". For example, "A &amp; B" becomes "A & B", and "&quot;Hi&quot;"
	 * becomes "\"Hi\"".
	 */
	public String escape(String inPut)
	{
		int i, j, k = 0;
		int l = inPut.length();
		char temp[] = new char[l];
		boolean newStringToBeCreated = false;

		if (l != 0 && !inPut.equals(null))
		{
			for (i = 0, j = 0; i < l; i++)
			{
				if (inPut.charAt(i) == '&')
				{					
					if (i + 3 < l && inPut.charAt(i+1) == 'a' && inPut.charAt(i+2) == 'm' && inPut.charAt(i+3) == 'p') {
						temp[k++] = '&';
						newStringToBeCreated = true;
						// skip "&amp;"
						i += 4;
						continue;
					}
					else if (i + 4 < l && inPut.charAt(i+1) == 'q' && inPut.charAt(i+2) == 'u' && inPut.charAt(i+3) == 'o' && inPut.charAt(i+4) == 't') {
						temp[k++] = '\"';
						newStringToBeCreated = true;
						// skip "&quot;"
						i += 5;
						continue;
					}
					else {
						temp[k++] = inPut.charAt(i);
					}
				}
				else {
					temp[k++] = inPut.charAt(i);
				}
			}
			
			// Only when something was decoded is the output cut to k characters. Otherwise k
			// equals l, so temp already holds the whole input.
			if (newStringToBeCreated) {
				String tempString = "";
				for (j = 0; j < k; j++) {
					tempString = tempString + temp[j];
				}
				return tempString;
			}
		}	
		return new String(temp);
	}
	
	/**
	 * Same as escape, but only "&amp;" is decoded. "&quot;" passes through unchanged.
	 */
	public String escapeValue(String inPut)
	{
		int i, j, k = 0;
		int l = inPut.length();
		char temp[] = new char[l];
		boolean newStringToBeCreated = false;

		if (l != 0 && !inPut.equals(null))
		{
			for (i = 0, j = 0; i < l; i++)
			{
				if (inPut.charAt(i) == '&')
				{					
					if (i + 3 < l && inPut.charAt(i+1) == 'a' && inPut.charAt(i+2) == 'm' && inPut.charAt(i+3) == 'p') {
						temp[k++] = '&';
						newStringToBeCreated = true;
						// skip "&amp;"
						i += 4;
						continue;
					}
					else {
						temp[k++] = inPut.charAt(i);
					}
				}
				else {
					temp[k++] = inPut.charAt(i);
				}
			}
			
			if (newStringToBeCreated) {
				String tempString = "";
				for (j = 0; j < k; j++) {
					tempString = tempString + temp[j];
				}
				return tempString;
			}
		}	
		return new String(temp);
	}
	
	/**
	 * Reads the first three "-"-separated parts as year, month and day. Date counts years from
	 * 1900 and months from 0. The time of day is kept from the moment of parsing, and so is the
	 * whole date when the text is missing or empty.
	 */
	private Date formatDateString(String dateString)
	{
		String[] segments = dateString.split("-");
		Date date = new Date();
		if (dateString.length() == 0) {
			return date;
		}
		// Day 1 first, so that a shorter month or a non-leap year cannot roll the date over.
		date.setDate(1);
		date.setYear(Integer.parseInt(segments[0]) - 1900);
		date.setMonth(Integer.parseInt(segments[1]) - 1);
		date.setDate(Integer.parseInt(segments[2]));

		return date;
	}
	
	
}
