/*
 * Holds the parsed campaign feed in one shared instance as parallel public arrays. Index i in each
 * general array is the same campaign, and [i][k] in the image arrays is image k of campaign i.
 * parseJSON rebuilds every array from a JSON string holding a "campaign" array. Readers index the
 * fields directly, so they must stay below _noOfCampaign and below _noOfCampaignImages[i].
 */
package com.ixvano.themall;

import org.json.me.JSONArray;
import org.json.me.JSONException;
import org.json.me.JSONObject;

public class CampaignManager 
{
	//***************
	//Singleton
	//***************
	private static final CampaignManager stCampaignManager = new CampaignManager();
	
	private CampaignManager() {  
	}
	
	/**
	 * Returns the one instance created at class load, so every caller sees the same arrays.
	 */
	public static synchronized CampaignManager getInstance() {  
		return stCampaignManager;  
	}
	
	/////////////
	//Variables//
	/////////////
	
	//Meta
	public int _noOfCampaign;
	/**
	 * Per-campaign image counts; entry i is the length of row i in each image array.
	 */
	public int[] _noOfCampaignImages;
	
	//General
	public int[] _cid;
	public String[] _campaignName;
	public String[] _campaignTitle;
	public String[] _campaignDescription;
	public String[] _startDate;
	public String[] _endDate;
	public String[] _campaignWebsite;
	public String[] _campaignable_id;
	public String[] _campaignable_type;
	public String[] _campaign_poster;
	
	//Images
	public String[][] _image;
	public String[][] _fullImage;
	public String[][] _midsizeImage;
	public String[][] _image_description;
	

	
	
	public void parseJSON(String JSONstring)
	{
		// Key order matters: entry n is read into a fixed field in the loop below, so index 0
		// fills _cid and index 9 fills _campaign_poster.
		final String[] SERVICEINFO= 
			{
			"id",
			"campaignName",
			"campaignTitle",
			"campaignDescription",
			"startDate",
			"endDate",
			"campaignWebsite",
			"campaignable_id",
			"campaignable_type",
			"campaign_poster"
			};
		
		// Keys map to fields by position, not by name: thumbnail goes to _image, image to
		// _fullImage, midsize to _midsizeImage.
		final String[] IMAGES=
			{
			"thumbnail",
			"image",
			"midsize",
			"image_description"
			};
		
		try
		{
			JSONObject jsonServiceList = new JSONObject(JSONstring);

			if(jsonServiceList != null)//parse json
			{
				JSONArray jCampaignArray;
				// optJSONArray gives null when the key is missing or not an array; then nothing is
				// reassigned and the data from any earlier parse stays in place.
				jCampaignArray = jsonServiceList.optJSONArray("campaign");
				if(jCampaignArray != null)
				{
					//Init
					JSONObject currCampaign;
					// All general and image arrays are sized by this count and replaced together,
					// so a feed with 3 campaigns gives length-3 arrays throughout.
					_noOfCampaign = jCampaignArray.length();	
					_noOfCampaignImages= new int[_noOfCampaign];
					
					//general
					_cid = new int[_noOfCampaign];
					_campaignName = new String[_noOfCampaign];
					_campaignTitle = new String[_noOfCampaign];
					_campaignDescription = new String[_noOfCampaign];
					_startDate= new String[_noOfCampaign];
					_endDate= new String[_noOfCampaign];
					_campaignWebsite= new String[_noOfCampaign];
					_campaignable_id= new String[_noOfCampaign];
					_campaignable_type= new String[_noOfCampaign];
					_campaign_poster= new String[_noOfCampaign];
					
					//Images init
					_image = new String[_noOfCampaign][];
					_fullImage = new String[_noOfCampaign][];
					_midsizeImage = new String[_noOfCampaign][];
					_image_description = new String[_noOfCampaign][];
					
					for (int i =0; i< _noOfCampaign; i++)	//assign campaigns
					{
						currCampaign = jCampaignArray.optJSONObject(i);	//get campaign
						
						//assign general attr
						_cid[i] = currCampaign.optInt(SERVICEINFO[0]);   
						// The opt getters don't throw on a missing key but return their default,
						// so a campaign lacking a field still gets an entry.
						_campaignName[i] = currCampaign.optString(SERVICEINFO[1]);
						_campaignTitle[i] = currCampaign.optString(SERVICEINFO[2]);   
						_campaignDescription[i] = currCampaign.optString(SERVICEINFO[3]);
						_startDate[i] = currCampaign.optString(SERVICEINFO[4]);   
						_endDate[i] = currCampaign.optString(SERVICEINFO[5]);
						_campaignWebsite[i] = currCampaign.optString(SERVICEINFO[6]);   
						_campaignable_id[i] = currCampaign.optString(SERVICEINFO[7]);
						_campaignable_type[i] = currCampaign.optString(SERVICEINFO[8]);   
						_campaign_poster[i] = currCampaign.optString(SERVICEINFO[9]);

						
						//Assign Images
						JSONArray jImagesArray= currCampaign.optJSONArray("campaignImages"); //get images array
						// Each campaign gets its own image count, so the [i][k] arrays are jagged.
						// k runs from 0 to that count minus 1; a campaign without the key has none.
						_noOfCampaignImages[i]= jImagesArray == null ? 0 : jImagesArray.length();
						// Example: if campaign 0 lists 2 images and campaign 1 has no
						// campaignImages key, _image[0] has length 2 and _image[1] length 0, so
						// the inner loop is skipped for campaign 1.
						_image[i] = new String[ _noOfCampaignImages[i]];
						_fullImage[i] = new String[ _noOfCampaignImages[i]];
						_image_description[i] = new String[ _noOfCampaignImages[i]];
						_midsizeImage[i] = new String[ _noOfCampaignImages[i]];
						
						for(int k = 0; k<_noOfCampaignImages[i];k++)
						{
							JSONObject currCampaignImage = jImagesArray.optJSONObject(k);	//get image
							
							// Each image writes the same k in all four arrays, keeping them
							// parallel.
							_image[i][k]=currCampaignImage.optString(IMAGES[0]);
							_fullImage[i][k]=currCampaignImage.optString(IMAGES[1]);
							_midsizeImage[i][k]=currCampaignImage.optString(IMAGES[2]);
							_image_description[i][k]=currCampaignImage.optString(IMAGES[3]);					
						}
					}					
				}
			}
		}
		
		catch(JSONException e)
		{
			
		}
		
	}
	


}
