/*
 * A single shared instance holds two values read from the "property_assets" array of a JSON
 * document. In parseJSON, an entry whose assetName matches "CONTEST" or "ANDROID_VER", ignoring
 * case, sets contestURL or webversion from its assetValue. A later match overwrites an earlier
 * one.
 */
package com.ixvano.themall;

import org.json.me.JSONArray;
import org.json.me.JSONException;
import org.json.me.JSONObject;

public class PropertyAssetManager
{
	private static final PropertyAssetManager stPropertyAssetManager = new PropertyAssetManager();
	public String contestURL;
	public String webversion;
	private PropertyAssetManager() 
	{
		
	}
	
    public static synchronized PropertyAssetManager getInstance ()
    {
    	return stPropertyAssetManager;
    }
    
    public void parseJSON(String JSONstring)
	{
		try
		{
			// A JSONException is caught and ignored, and a missing array returns early. In both
			// cases contestURL and webversion keep their previous values, which are null before
			// the first successful parse.
			JSONObject jsonData = new JSONObject(JSONstring);
			
			if ((jsonData != null))
			{
				JSONArray ja = jsonData.optJSONArray("property_assets");
				
				if (ja != null)
				{
					int arrayLength = ja.length();
			    	
			    	for (int i = 0; i < arrayLength; i++)
				    {
			    		JSONObject temp = ja.optJSONObject(i);
			    		if (temp.optString("assetName").equalsIgnoreCase("CONTEST")){
			    			contestURL = temp.optString("assetValue");
			    			System.out.println("PROPERTY ASSET String: " + contestURL);
			    		}
			    		if (temp.optString("assetName").equalsIgnoreCase("ANDROID_VER")){
			    			webversion = temp.optString("assetValue");
			    			System.out.println("PROPERTY ASSET String: " + webversion);
			    		}
				    }
			    	return;    
				}				
                 
			}
		 
		}
		catch(JSONException ex)
		{
			
		}
	}
	
}
