/*
 * Keeps the mall app's JSON feeds in one shared instance. Most init methods parse the copy saved
 * in default shared preferences, or a bundled asset file when nothing is saved, into their
 * manager; the asset init only downloads. Each init then starts an HttpAsyncTask whose response
 * comes back through asyncComplete, which saves the response and hands it to the matching manager.
 * Once the count of accepted responses reaches noOfDownloads, all feeds are saved together and
 * initAll stops doing anything. Every preference read or write uses the static _context, so
 * setContext has to run first. Notification read flags live in parallel arrays, which ParseAndSave
 * and saveAllNotifications write back as a "notifications" array.
 */
package com.ixvano.themall;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;

import org.json.me.JSONArray;
import org.json.me.JSONException;
import org.json.me.JSONObject;

public class DataManager {
	/**
	 * Created when the class loads, so getInstance needs no null check; the private constructor
	 * keeps it the only instance.
	 */
	private static final DataManager stDataManager = new DataManager();
	
	/**
	 * Reassigned to the default shared preferences on each getStoredData call.
	 */
	static SharedPreferences savedValues;
	public static final String PREFS_NAME = "savedJSONS";
	/**
	 * A key with no saved value reads back as "{}", which the rest of the class treats as no data.
	 */
	public static final String CAMPAIGN_PREF = "campaignJOSN";
	public static final String PROMOTION_PREF = "promotionJOSN";
	public static final String SERVICES_PREF = "servicesJOSN";
	public static final String STORE_PREF = "storeJOSN";
	public static final String EVENTS_PREF = "eventsJOSN";
	public static final String LAST_UPDATED_PREF = "lastUpdated";
	public static final String NOTIFICATION_PREF = "notificationJSON";
	public static final String ASSETS_PREF = "assetsJSON";
	/**
	 * Parallel arrays filled by ParseAndSave; index i in each array describes the same
	 * notification.
	 */
	public static String[] _id;
	public static String[] _created_at;
	public static String[] _message;
	public static String[] _is_read;
	/**
	 * Stays until setContext loads a saved date or setLastUpdated replaces it.
	 */
	public String _lastUpdated = "Tap Sync for the latest data.";
	public static NotificationManager notiMgr = null;
	
	/**
	 * downloadErrors counts null or "{}" responses plus addNewError calls, and is set to -1 once
	 * every feed has arrived; downloads counts accepted responses of any type.
	 */
	public int downloadErrors = 0;
	public int downloads = 0;
	/**
	 * Equals the number of requests initAll starts: assets, property promotions, stores,
	 * campaigns, promotions and notifications.
	 */
	public static final int noOfDownloads = 6;
	
	/**
	 * Static so the static preference helpers can reach it; it stays null until setContext.
	 */
	static Context _context;
	
	/**
	 * Latest JSON text for each feed; "{}" is the empty marker used throughout.
	 */
	private String campaignJOSN = "{}";
	private String promotionJOSN = "{}";
	private String servicesJOSN = "{}";
	private String storeJOSN = "{}";
	private String eventsJOSN = "{}";
	private String notificationJSON = "{}";
	private String assetsJSON = "{}";
	
	public CampaignManager cMgr = null;
	public StoreManager sMgr = null;
	public PromotionManager pMgr = null;
	public PropertyPromotionManager ppMgr = null;
	public PropertyAssetManager aMgr = null;
	
	public HomeActivity _homeActivity = null;
	/**
	 * Set once all downloads arrive, so a later initAll call starts no second round of parsing and
	 * requests.
	 */
	public boolean _updated = false;
	
	private DataManager() {
	}
	
	/**
	 * The saved last-updated date is read here, once there is a context to read it from.
	 */
	public void setContext(Context c) {
		_context = c;
		getLastUpdated();
	}
	
	public static synchronized DataManager getInstance() {
		return stDataManager;
	}
	
	/**
	 * The requests finish in any order and each lands in asyncComplete. The assets response calls
	 * _homeActivity.checkVersion, so _homeActivity has to be set before that response arrives.
	 */
	public void initAll() {
		if (!_updated) {
			initPropertyAssetManager();
			initPropertyPromoManager();
			initStoreManager();
			initCampaignManager();
			initPromotionManager();
			initNotificationManager();
		}
	}
	
	/**
	 * Returns "{}" both for a missing key and for a failed read, so callers can't tell the two
	 * apart.
	 */
	private static String getStoredData(String name) {
		String ret = "{}";
		try {
			savedValues = PreferenceManager.getDefaultSharedPreferences(_context);
			ret = savedValues.getString(name, "{}");
		}catch (Exception e) {
			e.printStackTrace();
			System.out.println("ERROR RETRIEVING JSON: "+name);
		}
		return ret;
	}
	
	public void setLastUpdated(String newDate) {
		_lastUpdated = newDate;
		SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(_context);
		SharedPreferences.Editor editor = settings.edit();
		editor.putString(LAST_UPDATED_PREF, _lastUpdated);
		editor.commit();
	}
	
	/**
	 * Writes every feed string in one commit. The notification list is left out here; its saved
	 * form is the merged list written by asyncComplete and ParseAndSave.
	 */
	private void saveData() {
		SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(_context);
		SharedPreferences.Editor editor = settings.edit();
		editor.putString(CAMPAIGN_PREF, campaignJOSN);
		editor.putString(PROMOTION_PREF, promotionJOSN);
		editor.putString(SERVICES_PREF, servicesJOSN);
		editor.putString(STORE_PREF, storeJOSN);
		editor.putString(EVENTS_PREF, eventsJOSN);
		editor.putString(ASSETS_PREF, assetsJSON);
		editor.commit();
	}
	
	/**
	 * Committed synchronously, so a getStoredData call right after sees the new value.
	 */
	private static void saveData(String pref, String val) {
		SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(_context);
		SharedPreferences.Editor editor = settings.edit();
		editor.putString(pref, val);
		editor.commit();
	}
	
	/**
	 * s is the response body and t the HttpAsyncTask type constant. A null or "{}" body only
	 * raises downloadErrors, so the saved and parsed data stay as they were.
	 */
	public void asyncComplete(String s, int t) {
		if (s != null && !s.equalsIgnoreCase("{}")) {
			switch (t) {
			case HttpAsyncTask.TYPE_CAMPAIGN:
				downloads++;
				campaignJOSN = s;
				saveData(CAMPAIGN_PREF, s);
				cMgr.parseJSON(s);
				break;
			case HttpAsyncTask.TYPE_PROMOTION:
				downloads++;
				promotionJOSN = s;
				saveData(PROMOTION_PREF, s);
				pMgr.parseJSON(s);
				break;
			case HttpAsyncTask.TYPE_STORE:
				downloads++;
				storeJOSN = s;
				saveData(STORE_PREF, s);
				sMgr.parseJSON(s);
				break;
			case HttpAsyncTask.TYPE_EVENTS:
				downloads++;
				eventsJOSN = s;
				saveData(EVENTS_PREF, s);
				ppMgr.parseJSON(s);
				break;
					
			case HttpAsyncTask.TYPE_NOTIFICATION:
				downloads++;
				notificationJSON = s;
				// The saved list and the new download both go to notiMgr.parseJSON, and the text
				// it returns is saved in place of the old list.
				String local_data = getStoredData(NOTIFICATION_PREF);
				String newData = notiMgr.parseJSON(local_data, s);
				System.out.println("=========local_data===========");
				System.out.println(local_data);
				saveData(NOTIFICATION_PREF, newData);
				break;
			case HttpAsyncTask.TYPE_ASSETS:
				downloads++;
				assetsJSON = s;
				saveData(ASSETS_PREF, s);
				aMgr.parseJSON(s);
				// Runs the home activity's version check with the webversion that aMgr has just
				// parsed.
				_homeActivity.checkVersion(aMgr.webversion);
				
				break;
			}
			// Example: if all six feeds answer, the sixth accepted response makes downloads 6, so
			// every feed is saved again at once and _updated blocks later initAll calls.
			if (downloads == noOfDownloads) {
				downloadErrors = -1;
				saveData();
				_updated = true;
			}
		} else {
			downloadErrors++;
		}

	}
	
	/**
	 * Store, promotion, notification and property promotion init follow the same steps. When the
	 * stored value is "{}", the bundled asset is read; if that read throws, "{}" itself is parsed.
	 * The fresh download is requested afterwards.
	 */
	private void initCampaignManager() {
		cMgr = CampaignManager.getInstance();
		String storedJSON = getStoredData(CAMPAIGN_PREF);
		if (storedJSON.equalsIgnoreCase("{}")) {
			try {
				storedJSON = DataManager.convertStreamToString(_context.getAssets().open("campaignList.txt"));
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		cMgr.parseJSON(storedJSON);
		
		HttpAsyncTask httpTask = new HttpAsyncTask(this);
		httpTask.type = HttpAsyncTask.TYPE_CAMPAIGN;
		String url = "http://www.mallserver.example/campaignList/APP_ID.json";
		httpTask.execute(url);
	}
	
	private void initStoreManager() {
		sMgr = StoreManager.getInstance();
		String storedJSON = getStoredData(STORE_PREF);
		if (storedJSON.equalsIgnoreCase("{}")) {
			try {
				storedJSON = DataManager.convertStreamToString(_context.getAssets().open("propertyStores.txt"));
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		sMgr.parseJSON(storedJSON);
		
		HttpAsyncTask httpTask = new HttpAsyncTask(this);
		httpTask.type = HttpAsyncTask.TYPE_STORE;
		String url = "http://www.mallserver.example/propertyStores/APP_ID.json";
		httpTask.execute(url);
	}
	
	/**
	 * Joins the lines without their line breaks, which suits JSON text, where whitespace between
	 * tokens doesn't matter.
	 */
	public static String convertStreamToString(java.io.InputStream is)
	throws Exception {
		
		// With no charset given, InputStreamReader decodes with the platform default.
		BufferedReader r = new BufferedReader(new InputStreamReader(is));
		StringBuilder total = new StringBuilder();
		String line;
		while ((line = r.readLine()) != null) {
			total.append(line);
		}
		
		is.close();
		
		return total.toString();
	}
	
	private void initPromotionManager() {
		pMgr = PromotionManager.getInstance();
		
		String storedJSON = getStoredData(PROMOTION_PREF);
		if (storedJSON.equalsIgnoreCase("{}")) {
			try {
				storedJSON = DataManager.convertStreamToString(_context.getAssets().open("storePromotionList.txt"));
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		pMgr.parseJSON(storedJSON);
		
		HttpAsyncTask httpTask = new HttpAsyncTask(this);
		httpTask.type = HttpAsyncTask.TYPE_PROMOTION;
		String url = "http://www.mallserver.example/storePromotionList/APP_ID.json";
		httpTask.execute(url);
	}
	
	private void initNotificationManager() {
		notiMgr = NotificationManager.getInstance();
		String storedJSON = getStoredData(NOTIFICATION_PREF);
		if (storedJSON.equalsIgnoreCase("{}")) {
			try {
				storedJSON = DataManager.convertStreamToString(_context.getAssets().open("notificationList.txt"));
				// Kept as the local list, which ParseAndSave reads when a message is tapped.
				saveData(NOTIFICATION_PREF, storedJSON);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		notiMgr.parseJSON(storedJSON);
		
		HttpAsyncTask httpTask = new HttpAsyncTask(this);
		httpTask.type = HttpAsyncTask.TYPE_NOTIFICATION;
		String url = "http://www.mallserver.example/getNotifications/android/APP_ID.json";
		httpTask.execute(url);
	}
	
	/**
	 * No saved or bundled copy is parsed first, so aMgr holds no data until its download arrives.
	 */
	private void initPropertyAssetManager() {
		aMgr = PropertyAssetManager.getInstance();
		HttpAsyncTask httpTask = new HttpAsyncTask(this);
		httpTask.type = HttpAsyncTask.TYPE_ASSETS;
		String url = "http://www.mallserver.example/propertyAssetList/APP_ID.json";
		httpTask.execute(url);
	}
	
	/**
	 * Reloads the saved list into the static arrays and sets is_read to "1" on each entry whose id
	 * matches. It then rebuilds and saves the JSON and gives notiMgr the updated flags. Example:
	 * saved ids "4" and "7" with id "7" marks only the second entry.
	 */
	public static void ParseAndSave(String id) {
		JSONObject oneObject = null;
		try {
			// Pulling items from the array
			oneObject = new JSONObject(getStoredData(NOTIFICATION_PREF));
			if (oneObject != null) {
				JSONArray jarray = oneObject.optJSONArray("notifications");
				if (jarray != null) {
					int arraysize = jarray.length();
					_id = new String[arraysize];
					_created_at = new String[arraysize];
					_message = new String[arraysize];
					_is_read = new String[arraysize];

					for (int i = 0; i < arraysize; i++) {
						JSONObject temp = jarray.optJSONObject(i);

						_id[i] = temp.optString("id");
						// created_at, message and is_read pass through notiMgr.escape on the way
						// in; id does not.
						_created_at[i] = notiMgr.escape(temp.optString("created_at"));
						_message[i] = notiMgr.escape(temp.optString("message"));
						_is_read[i] = notiMgr.escape(temp.optString("is_read"));
					}
				}
			}
		} catch (JSONException ex) {
			// A stored list that can't be parsed only prints the trace, and the arrays keep what
			// they held before.
			ex.printStackTrace();
		}
		// No stored list has been read yet, so there is nothing to mark or save.
		if (_id == null) {
			return;
		}
		
		for (int i=0;i<_id.length; i++) {
			if (_id[i].equals(id)) {
				_is_read[i] = "1";
			}
		}
		
		JSONObject newJSON = new JSONObject();
		try {
			JSONArray notificationJSONArray = new JSONArray();

			// Rebuilt in array order, so the saved entries keep the same indexes as the arrays.
			for (int idCounter = 0; idCounter < _id.length; idCounter++) {
				JSONObject newNfJSON = new JSONObject();
				newNfJSON.put("id", _id[idCounter]);
				newNfJSON.put("created_at", _created_at[idCounter]);
				newNfJSON.put("message", _message[idCounter]);
				newNfJSON.put("is_read", _is_read[idCounter]);
				notificationJSONArray.put(newNfJSON);
			}

			newJSON.put("notifications", notificationJSONArray);
		} catch (Exception e) {
		}
		
		saveData(NOTIFICATION_PREF, newJSON.toString());
		System.out.println("============= parseJson id ==============");
		System.out.println(id);
		// Update manager class data
		DataManager.notiMgr._is_read = _is_read;
	

	}
	
	/**
	 * Writes notiMgr's current arrays to storage in the same shape that ParseAndSave reads. The
	 * length of notiMgr._id drives the loop, so the other three arrays need at least that many
	 * entries.
	 */
	public static void saveAllNotifications() {
		JSONObject newJSON = new JSONObject();
		try {
			JSONArray notificationJSONArray = new JSONArray();
			for (int idCounter = 0; idCounter < DataManager.notiMgr._id.length; idCounter++) {
				JSONObject newNfJSON = new JSONObject();
				newNfJSON.put("id", DataManager.notiMgr._id[idCounter]);
				newNfJSON.put("created_at", DataManager.notiMgr._created_at[idCounter]);
				newNfJSON.put("message", DataManager.notiMgr._message[idCounter]);
				newNfJSON.put("is_read", DataManager.notiMgr._is_read[idCounter]);
				notificationJSONArray.put(newNfJSON);
				
			}
			newJSON.put("notifications", notificationJSONArray);
		} catch (Exception e) {}
		
		saveData(NOTIFICATION_PREF, newJSON.toString());
	}
	
	private void getLastUpdated() {
		String ret = getStoredData(LAST_UPDATED_PREF);
		// "{}" means no date was saved, so the default prompt stays.
		if (!ret.equalsIgnoreCase("{}")) {
			_lastUpdated = ret;
		}
	}
	
	/**
	 * The events feed is saved under EVENTS_PREF and requested as TYPE_EVENTS, but the property
	 * promotion manager parses it.
	 */
	private void initPropertyPromoManager() {
		ppMgr = PropertyPromotionManager.getInstance();
		
		String storedJSON = getStoredData(EVENTS_PREF);
		if (storedJSON.equalsIgnoreCase("{}")) {
			try {
				storedJSON = DataManager.convertStreamToString(_context.getAssets().open("PropertyPromo.txt"));
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		ppMgr.parseJSON(storedJSON);
		
		HttpAsyncTask httpTask = new HttpAsyncTask(this);
		httpTask.type = HttpAsyncTask.TYPE_EVENTS;
		String url = "http://www.mallserver.example/PropertyPromo/APP_ID.json";
		httpTask.execute(url);
	}
	
	/**
	 * Lets code outside asyncComplete count a failed download in the same counter.
	 */
	public void addNewError() {
		downloadErrors++;
	}
}
