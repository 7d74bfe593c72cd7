package com.ixvano.themall;

import android.app.Application;
import android.content.Context;
import android.net.ConnectivityManager;
import android.telephony.TelephonyManager;

import com.ixvano.retailigence.RetailigenceManager;
import com.urbanairship.AirshipConfigOptions;
import com.urbanairship.Logger;
import com.urbanairship.UAirship;
import com.urbanairship.push.PushManager;

import java.util.Date;
import java.util.Vector;

/**
 * This class stores all manager class and other global variables in the App.
 */
public class YorkdaleAppDelegate extends Application
{
	public CampaignManager cMgr = null;
	public StoreManager sMgr = null;
	public ServicesManager servMgr = null;
	public NotificationManager notiMgr = null;
	public PromotionManager pMgr;
	public PropertyPromotionManager propertyPMgr;
	public PropertyAssetManager aMgr = null;
	public Vector<String> _stores = new Vector<String>();
	public Vector<Integer> _xcoord = new Vector<Integer>();
	public Vector<Integer> _ycoord = new Vector<Integer>();
	public int whereX = -1;
	public int whereY = -1;
	public StatManager statMgr = null;
	public Date _initTime;
	public HomeActivity homeActivity;
	public int activityStack = 0;
	String jsonPPData = null;
	public DataManager _dataManager;



	
	@Override
	public void onCreate() {
		// DataManager gets the context here, before any activity reads the managers through the
		// getters below.
		super.onCreate();
		
		// Initialization of StatManager
		TelephonyManager tManager = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
		statMgr= new StatManager(this, tManager );
		_initTime = new Date(System.currentTimeMillis());
		
		_dataManager = DataManager.getInstance();
		_dataManager.setContext(getApplicationContext());
		
		// For Push notification
		// Load the default config from airshipconfig.properties
		AirshipConfigOptions options = AirshipConfigOptions.loadDefaultOptions(this);
		// Use GCM with an explicit sender id
		options.gcmSender = "YOUR_GCM_SENDER_ID";
		options.transport = "gcm";
		// Application keys and secrets for Urban Airship
		options.developmentAppKey = "YOUR_DEVELOPMENT_APP_KEY";
		options.developmentAppSecret = "YOUR_DEVELOPMENT_APP_SECRET"; 
		options.productionAppKey = "YOUR_PRODUCTION_APP_KEY";
		options.productionAppSecret = "YOUR_PRODUCTION_APP_SECRET";
		options.inProduction = true;
		
		// takeOff must run before PushManager.shared() is used.
		UAirship.takeOff(this, options);
		// Register the receiver for push intents and enable push
		PushManager.shared().setIntentReceiver(NotificationReceiver.class);
		PushManager.enablePush();
		
		String apid = PushManager.shared().getAPID();
		
		Logger.info("My Application onCreate - App APID: " + apid);
	}

	/**
	 * Gets Network Connection Status
	 * 
	 * @return
	 */
	public boolean isNetworkConnected() {
		ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		// True whenever Android reports an active network. It does not check that the network can
		// reach a server.
		return !(cm.getActiveNetworkInfo() == null);

	}

	RetailigenceManager rManager;

	/**
	 * Sets the reference to Retailigence Manager
	 * 
	 * @param manager
	 */
	public void setRetailManager(RetailigenceManager manager)
	{
		rManager = manager;
	}

	/**
	 * returns the reference to Retailigence Manager
	 */
	public RetailigenceManager getRetailManager()
	{
		return rManager;
	}


	/**
	 * Initialize Campaign Manager
	 * 
	 * @param url
	 * @return
	 */
	public CampaignManager initCampaignManager(String url) {
		// These init methods only copy the instance DataManager already holds into the local field
		// and return it. No download or parse happens here.
		cMgr = _dataManager.cMgr;
		return _dataManager.cMgr;
	}

	/**
	 * Get Reference to CampaignManager
	 * 
	 * @return
	 */
	public CampaignManager getCampaignManager() {
		return _dataManager.cMgr;
	}

	/**
	 * Initialize Store Manager
	 * 
	 * @param url
	 * @return
	 */
	public StoreManager initStoreManager(String url) {
		sMgr = _dataManager.sMgr;
		return _dataManager.sMgr;
	}

	/**
	 * Get Reference to StoreManager
	 * 
	 * @return
	 */
	public StoreManager getStoreManager() {
		return _dataManager.sMgr;
	}

	/**
	 * Initialize Property promotion manager
	 * 
	 * @param url
	 * @return
	 */
	public PropertyPromotionManager initPropertyPromo(String url)
	{
		propertyPMgr = _dataManager.ppMgr;
		
		return _dataManager.ppMgr;
	}
	
	public PropertyPromotionManager getPPManager()
	{
		return _dataManager.ppMgr;
	}

	/**
	 * Initialize Service Manager
	 * 
	 * @param url
	 * @return
	 */
	public ServicesManager initServiceManager(String url) {
		// Runs the HTTP request on the calling thread. If the response is null, an empty
		// ServicesManager is returned.
		servMgr = new ServicesManager();
		jsonPPData = HttpAsyncTask.SendPost(url);
		if (jsonPPData != null)
			servMgr.parseJSON(jsonPPData);
		return servMgr;
	}

	/**
	 * Get Reference to ServiceManager
	 * 
	 * @return
	 */
	public ServicesManager getServiceManager() {
		return servMgr;
	}

	/**
	 * Sets Reference to Promotion Manager
	 * 
	 * @param pM
	 */
	public void setPromotionManager(PromotionManager pM)
	{
		pMgr = _dataManager.pMgr;
	}

	/**
	 * Get Reference to Promotion Manager
	 * 
	 * @return
	 */
	public PromotionManager getPromotionManager() {
		return _dataManager.pMgr;
	}

	/**
	 * Initialize PropertyAssetManager
	 * 
	 * @return
	 */
	public PropertyAssetManager initPropertyAssetManager()
	{
		aMgr = _dataManager.aMgr;
		return _dataManager.aMgr;
	}

	/**
	 * Get Reference to PropertyAssetManager
	 * 
	 * @return
	 */
	public PropertyAssetManager getPropertyAssetManager()
	{
		return _dataManager.aMgr;
	}

	/**
	 * Initialize Notification Manager
	 * 
	 * @param url
	 * @return
	 */
	public NotificationManager initNotificationManager(String url)
	{
		// Reads DataManager's static field, not the instance held in _dataManager.
		notiMgr = DataManager.notiMgr;
		return DataManager.notiMgr;
	}

	public void addHomeActivity(HomeActivity homeActivity) {
		this.homeActivity = homeActivity;
	}

	public void exit() {
		// Requires addHomeActivity to have been called first. Otherwise homeActivity is null.
		homeActivity.finish();
	}

	/**
	 * Activity stack counter.
	 */
	public void incrementStack() {
		// Plain counter with no lower bound. Callers must pair each increment with a decrement.
		activityStack++;
	}

	public void decrementStack() {
		activityStack--;
	}

	@Override
	public void onTerminate() {
		System.out.println("Terminating...");
		super.onTerminate();
	}
}
