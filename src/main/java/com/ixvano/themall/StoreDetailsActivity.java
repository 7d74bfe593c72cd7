/*
 * Shows one mall store's details, read from the extras of the launching intent, and turns the
 * screen's buttons into actions: browser, map, phone call, promotions and a product-search screen.
 * onCreate reads some state only once: the location, the promotion count and the network status
 * for the web button. onStart and onResume refill the title, image, retail button and favourite
 * state from the extras each time the screen returns. Favourite stores are kept in shared
 * preferences as one comma-separated string of store ids; getPrefs parses it, setFav paints the
 * favourite button from it and changeFav edits and saves it. The web, map, phone and
 * product-search handlers log an event through the app delegate's stat manager before they act.
 */
package com.ixvano.themall;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.analytics.tracking.android.GoogleAnalytics;
import com.google.analytics.tracking.android.Tracker;
import com.squareup.picasso.Picasso;

import java.text.SimpleDateFormat;
import java.util.Vector;

public class StoreDetailsActivity extends MallActivity{
	
	/**
	 * Favourite ids that getPrefs splits out of favStores; checkFav searches this array.
	 */
	String [] _favStores;
	/**
	 * Location extra from the launching intent, passed unchanged to the product-search screen.
	 */
	int storeLocation;
	
	private GoogleAnalytics mGaInstance;
    private Tracker mGaTracker;
    
	private RelativeLayout container;	
	Button retailBtn;
    PromotionManager _pMgr;
    String _storeNumber;
    YorkdaleAppDelegate appDelegate;
    Display display;
    AsyncImageTask task1 = null;
    /**
     * These intents are built on first use and reused on later presses; each press overwrites
     * their extras before starting them.
     */
    Intent _promoDetailsIntent = null;
    Intent _mapIntent = null;
    Intent _promoListIntent = null;
    /**
     * Raw comma-separated favourite ids as stored, e.g. "3,12,7"; changeFav edits this string, not
     * the array.
     */
    String favStores = "";
    Vector<String> _favVector = new Vector<String>();
    /**
     * Set by setFav and read by changeFav to choose between adding and removing this store.
     */
    boolean isFav = false;
    /**
     * Promotion count for this store, read once in onCreate; pressPromotions branches on it, and
     * it is not refreshed on resume.
     */
    int promoMsg;
    
	/**
	 * getPrefs and changeFav pass the literal "favStores" instead of this constant, so renaming
	 * the file means changing all three.
	 */
	public static final String PREFS_NAME = "favStores";
	
	@Override
    public void onCreate(Bundle icicle) {
        super.onCreate(icicle);
        requestWindowFeature(Window.FEATURE_NO_TITLE); //turn off existing title bar
        setContentView(R.layout.store_details);
        appDelegate = (YorkdaleAppDelegate)getApplicationContext();
        //set portrait mode
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        
        mGaInstance = GoogleAnalytics.getInstance(this);

    	mGaTracker = mGaInstance.getTracker("UA-XXXXXXXX-X");
		
        Bundle extras = getIntent().getExtras();                
        // Defaults to 0 when the extra is absent.
        storeLocation = extras.getInt("location", 0);
        
        retailBtn = ((Button)findViewById(R.id.RetailigenceButton));
        
        display = ((WindowManager)getSystemService(WINDOW_SERVICE)).getDefaultDisplay(); 
        
        
        // When offline at creation, the web button is dimmed and disabled; nothing in this class
        // enables it again.
        if(!appDelegate.isNetworkConnected()){
        	ImageButton webb = (ImageButton)findViewById(R.id.webButton);
        	webb.setEnabled(false);
        	webb.setAlpha(50);
        }
        
        // A count of zero disables the promotions button; pressPromotions also shows a toast for
        // zero.
        promoMsg = appDelegate.getStoreManager().getPromoCount(this.getStoreId());
        if(promoMsg==0){
        	ImageButton promob = (ImageButton)findViewById(R.id.promoButton);
        	promob.setEnabled(false);
        	promob.setAlpha(50);
        }
    }	
	
	@Override
	protected void onStart(){		
		// onStart does not call setDescription; only onResume does, and onResume also sends the
		// analytics screen view with the store name.
		setTitle();
		setRetailBtn();
		setPhoneNumber();
		setStoreImage();
		setFav();
		
		super.onStart();
	}
	
	@Override
	protected void onResume(){		
		setTitle();
		setRetailBtn();
		setPhoneNumber();
		setStoreImage();
		setDescription();
		
		setFav();

    	// Set screen name.
    	mGaTracker.sendView("STORE DETAIL " + this.getIntent().getExtras().getString("store_name"));
                
		super.onResume();
	}
	
	private void setDescription(){
		String storeDescription = this.getIntent().getExtras().getString("description");
		TextView tv_description = (TextView)findViewById(R.id.tv_description);
		// An empty description hides the view with GONE so it takes no layout space.
		if(storeDescription.equals("")){
			tv_description.setVisibility(View.GONE);
		}else{
			tv_description.setText(storeDescription);
		}
			
	}
	
	private void setTitle(){
		String title = this.getIntent().getExtras().getString("store_name");
		TextView v = (TextView) findViewById(R.id.detailTitle);
		v.setText(title);
	}
	
	private void setRetailBtn(){		
			Bundle storeBundle = this.getIntent().getExtras();
			String retailId = storeBundle.getString("retail_id");
			Boolean fromretail = storeBundle.getBoolean("from_retail");
						
			int tl = retailId.length();
			// The button shows only when the store has a retail id, the screen was not opened from
			// the retail screen and the network is up; the single & evaluates the network check
			// even when the first part is false.
			if((tl > 0 && !fromretail) & this.appDelegate.isNetworkConnected() )
				retailBtn.setVisibility(View.VISIBLE);
			else{
				retailBtn.setVisibility(View.INVISIBLE);
			}
	}
	
	private void setPhoneNumber(){
		_storeNumber = this.getIntent().getExtras().getString("store_number");		
	}
	
	private void showStoreOnMap(){
		Bundle storeBundle = this.getIntent().getExtras();
		String storeName = storeBundle.getString("store_name");                    	        
		boolean greater = false;
		
		// Names longer than 10 characters select the wider label offset in addStoreToMap.
		if(storeName.length() > 10)
			greater = true;
		
		// Names longer than 18 characters become their first 16 characters plus "...", 19 in
		// total; a 20-character name keeps its first 16.
		if(storeName.length() > 18){
			char[] newName =  storeName.substring(0, 19).toCharArray();
			newName[16] = '.';
			newName[17] = '.';
			newName[18] = '.';
			storeName = new String(newName);
		}
		
        addStoreToMap(storeBundle.getInt("x_coord"), storeBundle.getInt("y_coord"), storeName, greater);        
	}
	
	private void setStoreImage(){
		String storeUrl = this.getIntent().getExtras().getString("store_image_url");
	   ImageView storeImageView = (ImageView)findViewById(R.id.storeImage);
	   // The default logo is shown while the image loads and if loading fails.
	   Picasso.with(this)
	   		.load(storeUrl)
	   		.error(R.drawable.default_store_logo)
	   		.placeholder(R.drawable.default_store_logo)
	   		.into(storeImageView);
	   
	 }

	public String getStoreId(){
		
		String id = this.getIntent().getExtras().getString("store_id");
		
		return id;
	}
    
    public void callBrowser(String url)
    {
		// Each opened URL is logged as an analytics screen view before the browser starts.
		mGaTracker.sendView(url);
    	Intent myIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
    	startActivity(myIntent);     	  
    }
    
    public void pressWebsite(View view) {
    	
    	appDelegate.statMgr.recordEvent("STORES_DETAIL_WEB");
    	String url = this.getIntent().getExtras().getString("website");
        // An empty website shows a dialog instead of launching the browser.
        if (url.length() > 0) {
            callBrowser(url);

        } else {
            AlertDialog.Builder noWebsite = new AlertDialog.Builder(this);
            noWebsite.setMessage("No Website Available").setCancelable(false)
                .setPositiveButton("OK", null);
            noWebsite.show();            
        }
    }
    
    public void pressMap(View view) {

    	appDelegate.statMgr.recordEvent("STORES_DETAIL_MAP");    	
        	if(this._mapIntent == null)
        		this._mapIntent = new Intent(this , MapActivity.class);
        
        	Bundle storeBundle = this.getIntent().getExtras();
        	_mapIntent.putExtra("store_name", storeBundle.getString("store_name"));
        	_mapIntent.putExtra("x_coord", storeBundle.getInt("x_coord"));
        	_mapIntent.putExtra("y_coord", storeBundle.getInt("y_coord")); 
        	
	        startActivity(_mapIntent);
    }
    
    public void pressPromotions(View view) {
    	Bundle storeBundle = this.getIntent().getExtras();
        if (promoMsg > 0) 
        {
        	this._pMgr = appDelegate.getPromotionManager();
        	
        	// A single promotion opens its details directly; more than one opens the list for this
        	// store.
        	if(promoMsg == 1){
            	
            	
            	int position = 0;
            	
            	// Finds the first promotion whose promotable id equals this store id parsed as an
            	// integer; if none matches, position stays 0.
            	for(int i=0; i < this._pMgr._promotable_id.length; i++){            		
            		if(Integer.valueOf(storeBundle.getString("store_id")).intValue() == _pMgr._promotable_id[i]){
            			position = i;
            			break;
            		}
            		
            	}
                
            	appDelegate.statMgr.recordPromoEvent(String.valueOf(this._pMgr._pid[position]));
            	
            	if(this._promoDetailsIntent == null)
            		this._promoDetailsIntent = new Intent(this , PromotionDetailsActivity.class);
            	
            	// Dates are formatted as abbreviated month, two-digit day and four-digit year.
            	SimpleDateFormat sd = new SimpleDateFormat("MMM dd, yyyy");
            	
            	String pName = this._pMgr._promoName[position];
            	
            	_promoDetailsIntent.putExtra("promoName", pName);
            	_promoDetailsIntent.putExtra("promoStart", sd.format(_pMgr._startDate[position]));
            	_promoDetailsIntent.putExtra("promoEnd", sd.format(_pMgr._endDate[position]));
            	_promoDetailsIntent.putExtra("promoDesc", _pMgr._promoDescription[position]);
            	_promoDetailsIntent.putExtra("promoID", _pMgr._pid[position]);
            	
            	_promoDetailsIntent.putExtra("promoImage",_pMgr._promotionImage[position]);
            	
            	// A missing website is sent as the string "null", so the details screen always
            	// receives a string extra.
            	if(_pMgr._promoWebsite[position]!= null){            		
            		_promoDetailsIntent.putExtra("promoWeb",_pMgr._promoWebsite[position]);
            	}
            	else{
            		_promoDetailsIntent.putExtra("promoWeb","null");
            	}
            		
            	
            	startActivity(this._promoDetailsIntent);

        	}else if(promoMsg > 1){
    		
    			if(this._promoListIntent == null){
    				this._promoListIntent = new Intent(this, PromotionList.class);    			
    			}

    			// The store id is parsed with Integer.valueOf; a non-numeric id throws
    			// NumberFormatException.
    			_promoListIntent.putExtra("storeID", Integer.valueOf(getStoreId()));
    			startActivity(this._promoListIntent);
    		
        	}
        }
        else {
            Context context = this;
            CharSequence text = "No Promotions At This Time";
            int duration = Toast.LENGTH_SHORT;
            
            Toast toast = Toast.makeText(context, text, duration);            
            toast.setGravity(Gravity.CENTER_VERTICAL, 0, 0);  
            toast.show();

        }
    }
    
    public void callPhoneNumber(View view){
    	// An empty number skips the call, but the event is still recorded.
    	if(_storeNumber.length() > 0)
    	{
	    	placePhoneCall(_storeNumber);
    	}
    	
    	appDelegate.statMgr.recordEvent("STORES_DETAIL_PHONE");    	
    }
    
    public void placePhoneCall(String number){
    	// ACTION_CALL dials at once instead of opening the dialer, and Android requires the
    	// CALL_PHONE permission for it.
    	Intent callIntent = new Intent(Intent.ACTION_CALL);
    	callIntent.setData(Uri.parse("tel:" + number));
    	startActivity(callIntent);
    }
    
    public void openRetail(View v)
    {
       appDelegate.statMgr.recordEvent("STORE_PRODUCT_SEARCH");
       
       Intent retailIntent = new Intent(this, RetailigenceActivity.class);
       retailIntent.putExtra("from_store", true);
       retailIntent.putExtra("location", storeLocation);
       startActivity(retailIntent);
    }    
    
    public String getPromotionURL(){
    	String url = "http://www.storeserver.example/stores/" + getStoreId() + ".json";
    	System.out.println("promo url" + url);
    	return url;
    }
        
    public void addStoreToMap(int xcoord, int ycoord, String name, boolean greater){
    	
    	// Screens wider than 320 px use larger offsets; both branches add a pin and a label, then
    	// scroll.
    	if(display.getWidth() > 320){
    		int txtPos1 = 22;
    		int txtPos2 = 78;
    		
    		//this will show store on map
    		ImageView flag = new ImageView(this);
    		flag.setImageResource(R.drawable.pin_and_box);
    		// Padding moves the pin up and left of the store point; x=500, y=600 gives left 400
    		// and top 506.
    		flag.setPadding(xcoord-100, ycoord-94, 0, 0);
    				
    		TextView storeTxt = new TextView(this);
    		storeTxt.setText(name);
    		storeTxt.setTextSize(12);
    		storeTxt.setGravity(Gravity.LEFT);    		
    		storeTxt.setTextColor(Color.WHITE);
    		// Long names shift the label further left (78 instead of 22) so it stays centred in
    		// the box.
    		if(greater)
    			storeTxt.setPadding(xcoord-txtPos2, ycoord-82, 0, 0);
    		else
    			storeTxt.setPadding(xcoord-txtPos1, ycoord-82, 0, 0);
    		
    		this.container.addView(flag);
    		this.container.addView(storeTxt);
    		// Scrolls so the store point sits 250 px from the left and 400 px from the top of the
    		// container; x=500, y=600 scrolls to (250, 200).
    		this.container.scrollTo(xcoord-250 , ycoord-400);
    		
    	}else{
    		int txtPos1 = 22;
    		int txtPos2 = 43;
    		
    		//this will show store on map
    		ImageView flag = new ImageView(this);
    		flag.setImageResource(R.drawable.pin_and_box);
    		
    		// The small-screen offsets are 65 for the pin, 43 or 22 and 57 for the label, and a
    		// scroll of 170 and 250.
    		flag.setPadding(xcoord-65, ycoord-65, 0, 0);
    		
    		TextView storeTxt = new TextView(this);
    		storeTxt.setText(name);
    		storeTxt.setTextSize(12);
    		storeTxt.setGravity(Gravity.LEFT);    		
    		storeTxt.setTextColor(Color.WHITE);
    		
    		if(greater)
    			storeTxt.setPadding(xcoord-txtPos2, ycoord-57, 0, 0);
    		else
    			storeTxt.setPadding(xcoord-txtPos1, ycoord-57, 0, 0);
    		
    		this.container.addView(flag);
    		this.container.addView(storeTxt);
    		this.container.scrollTo(xcoord-170 , ycoord-250);
    		
    	}
    	    	    
    	
    }

	public void getPrefs(){
		
		try{
			SharedPreferences prefs = getSharedPreferences("favStores" , Context.MODE_PRIVATE); 	        
	        favStores = prefs.getString("favStoreArray", "");
	        
	        // Strings of 0 or 1 characters are not split: "" gives [""] and "7" gives ["7"];
	        // "3,12" gives ["3","12"].
	        if(favStores.length() > 1){
	        	_favStores = favStores.split(",");
	        }else{
	        	_favStores = new String[]{favStores};
	        }
		}catch (Exception e){
			e.printStackTrace();
			favStores = "";
		}     
	}

	private void setFav(){
			getPrefs();						
			// An empty stored string always means not a favourite.
			if(favStores!=null && favStores.length() > 0){
				// Ids are compared case-insensitively against the parsed array.
				if(checkFav(getStoreId()) != -1){
					isFav=true;
						
					ImageButton fb = (ImageButton)findViewById(R.id.favButton);
					fb.setBackgroundResource(R.layout.fav_button_layout_selected);
					fb.invalidate();
						
				}else{
					isFav = false;
					ImageButton fb = (ImageButton)findViewById(R.id.favButton);
					fb.setBackgroundResource(R.layout.fav_button_layout);
					fb.invalidate();
				}
			}else{
				System.out.println("UnFaved");
				isFav=false;
				ImageButton fb = (ImageButton)findViewById(R.id.favButton);
				fb.setBackgroundResource(R.layout.fav_button_layout);
				fb.invalidate();
			}			
	}
		
	public void changeFav(View v){
		//if not yet a favorite -> add into preference, otherwise remove it
		if(!isFav){
			// Appends with a comma separator unless the list is empty, so "3" plus 12 becomes
			// "3,12".
			if(favStores.length() > 0){ 
				System.out.println("added +");
				favStores = favStores + "," + getStoreId();				
			}else{
				System.out.println("added 0");
				favStores+=getStoreId();
			}
			
			Toast favAdd = Toast.makeText(getApplicationContext(), "Added to Favorite", 3);
			favAdd.setGravity(Gravity.TOP | Gravity.CENTER_HORIZONTAL, 0, 42);
			favAdd.show();
			
		}else if(_favStores.length>0){
			System.out.println("> 0");				
				
			// The id is found whole between commas, so an id that holds it, such as 101 in
			// 1101, is neither found nor cut.
			int pos1 = ("," + favStores + ",").indexOf("," + getStoreId() + ",");
			
			// pos1 is the index of the leading comma in the padded string, which equals where the
			// id starts in favStores: for "3,12,7" and 12, pos1 is 2.
			if(pos1 > -1){	
				
				// pos1 of 0 means the id comes first; its following comma is dropped, and Math.min
				// makes a one-item list such as "12" become "".
				if(pos1 > 0){

					// The id is last, so the comma before it is cut: "3,12,7" minus 7 gives
					// "3,12".
					if((pos1 + (getStoreId().length() - 1)) == (favStores.length() - 1)){
						
						favStores = favStores.substring(0, pos1 - 1);
					}else{
						
						// The id is in the middle, so it is dropped with its trailing comma:
						// "3,12,7" minus 12 gives "3,7".
						favStores = favStores.substring(0, pos1) + favStores.substring(pos1 + getStoreId().length() + 1);
					}										
				}else
					favStores = favStores.substring(Math.min(getStoreId().length() + 1, favStores.length()));
			
				Toast favRem = Toast.makeText(getApplicationContext(), "Removed From Favorite", 3);
				favRem.setGravity(Gravity.TOP | Gravity.CENTER_HORIZONTAL, 0, 42);
				favRem.show();
			
			}
		}
		
		// commit writes synchronously, so setFav reads the new value back.
		SharedPreferences settings = getSharedPreferences("favStores", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = settings.edit();		
		editor.putString("favStoreArray", favStores);
		editor.commit();
	
		// setFav rereads the preferences, which refreshes _favStores, isFav and the button.
		setFav();
	}	
	
	private int checkFav(String id){
		int pos = -1;
		
		if(_favStores!=null){

			// Setting x to the length ends the loop at the first match, so the first matching
			// index is returned, or -1 if there is none.
			for(int x=0; x < _favStores.length; x++){
					
				if(_favStores[x].equalsIgnoreCase(id)){					
					pos = x;
					x=_favStores.length;
				}
			}
				
			return pos;
		}else
			return pos;
	}
}
