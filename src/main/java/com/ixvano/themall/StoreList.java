/*
 * Shows the store directory as a fast-scroll list of short store names. Segment buttons switch
 * between all stores, favourites and stores with promotions, and there is also a category picker
 * and a free-text search. Every view change goes through sortList, which rebuilds displayList from
 * the StoreManager's parallel arrays. For filtered views it also fills displayListPos with each
 * shown row's index in those arrays. segmentIndex is shared state: the button handlers, search
 * watcher and category list set it before calling sortList, and click handling and row rendering
 * read it to decide whether to map a row through displayListPos.
 */
package com.ixvano.themall;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.os.IBinder;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.google.analytics.tracking.android.GoogleAnalytics;
import com.google.analytics.tracking.android.Tracker;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Set;
import java.util.Vector;

public class StoreList extends MallListActivity {

	

	/**
	 * Preferences file whose "favStoreArray" key holds the favourite store ids as one
	 * comma-separated string.
	 */
	public static final String PREFS_NAME = "favStores";
	/**
	 * Favourite ids parsed by getPrefs; rows are matched to them by comparing with sMgr._id
	 * entries.
	 */
	String[] _favStores;
	ImageButton allIndex;
	ImageButton favIndex;
	ImageButton promoIndex;
	private Intent storeDetailsIntent = null;
	private StoreManager sMgr = null;
	
	/**
	 * 0 all, 1 favourites, 2 promotions, 3 category, 4 search; any value above 0 means a row
	 * number must be mapped through displayListPos before indexing the StoreManager arrays.
	 */
	int segmentIndex = 0;
	
	/**
	 * Names currently listed; in segment 0 this is the manager's own _shortName array, so row
	 * numbers equal manager indexes.
	 */
	String [] displayList= null;
	String[] categoryNames = null;

    /**
     * Parallel to displayList in filtered segments, giving each row's StoreManager index; only
     * filled by sortList for types above 0.
     */
    Integer[] displayListPos = null;
	LinearLayout searchBarLayout;
	YorkdaleAppDelegate appDelegate;
	EditText searchBox;
	String searchString;
	
	/**
	 * Scratch collections reused by sortList; cleared before each filter and then turned into
	 * arrays.
	 */
	Vector<String> displayVector = new Vector<String>();
	Vector<Integer> displayPos = new Vector<Integer>();


	private GoogleAnalytics mGaInstance;
	private Tracker mGaTracker;
	
	ListView lv;
    public void onCreate(Bundle icicle) {
        super.onCreate(icicle);
        requestWindowFeature(Window.FEATURE_NO_TITLE);  
		System.gc();
        setContentView(R.layout.store_list);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        appDelegate= (YorkdaleAppDelegate) getApplicationContext();
        // The manager must be initialised here before getStoreManager is asked for it.
        appDelegate.initStoreManager("http://www.mallserver.example/propertyStores/MALL.json");
		sMgr = appDelegate.getStoreManager();
	    mGaInstance = GoogleAnalytics.getInstance(this);
        mGaTracker = mGaInstance.getTracker("UA-00000000-0");
		
        displayList = sMgr._shortName;

		// If store data did not load, an empty array keeps the adapter constructor and later
		// length checks working.
		if(displayList ==null)
			displayList = new String[0];
		
		allIndex = (ImageButton) findViewById(R.id.allSegmentButton);
		favIndex = (ImageButton) findViewById(R.id.favSegmentButton);
		promoIndex = (ImageButton) findViewById(R.id.promoSegmentButton);
		lv = (ListView) findViewById(R.id.theCatList);
		TextView titleArea = (TextView) findViewById(R.id.detailTitle);
		titleArea.setText("My Stores");

        
        // Favourites are read before the first adapter is built so heart icons can be drawn.
        getPrefs();

        setListAdapter(new StoreListAdapter());
        
        getListView().setFastScrollEnabled(true);
        
        // Fills lv, the category overlay list, which is separate from the activity's own store
        // list.
        setupCategories();
        
        searchBarLayout = (LinearLayout) findViewById(R.id.searchLayout);
        searchBox = (EditText) findViewById(R.id.input_search_query);
        setupSearch();
        
        //set All to be selected
        pressAll(lv);
        
    }
	
	@Override
	protected void onStart() {
		super.onStart();
	}

	protected void onResume() {
		//see if a promo is on
		 
		Bundle extras = getIntent().getExtras();

        // Favourites may have changed on the details screen, so they are reread and the current
        // segment rebuilt.
        getPrefs();
        sortList(segmentIndex);
        // The "switchPromotion" extra opens on the promotions segment and reports a Promotions
        // view instead of Stores.
        if(extras.getBoolean("switchPromotion", false)){
        	pressPromo(lv);
            mGaTracker.sendView("Promotions");
        }else{
            mGaTracker.sendView("Stores");
        }
        
        super.onResume();
	}
	    
    protected void onListItemClick(ListView l, View v, int position, long id) {
        super.onListItemClick(l, v, position, id);

        // One intent is created and reused; each click overwrites every extra before starting the
        // details screen.
        if(storeDetailsIntent == null){
            storeDetailsIntent = new Intent(this,
    			StoreDetailsActivity.class);
        }
        
        //find the current stores based on the index
        if(segmentIndex >0){
        	// Translates the clicked row to a manager index; e.g. if favourites show stores 5 and
        	// 9, row 1 becomes 9.
        	position = displayListPos[position];
        }
        String temp = sMgr._shortName[position];
        temp = sMgr.escapeValue( temp);        
        storeDetailsIntent.putExtra("store_name", temp);
        storeDetailsIntent.putExtra("store_number", sMgr._contactPhone[position]);
        storeDetailsIntent.putExtra("store_id", sMgr._id[position]);
        // The stored image path is relative, so the server host is put in front.
        storeDetailsIntent.putExtra("store_image_url", "http://www.mallserver.example"+ sMgr._storeImage[position]);
        storeDetailsIntent.putExtra("x_coord", sMgr._x_coordinate[position]);
        storeDetailsIntent.putExtra("y_coord", sMgr._y_coordinate[position]);
        storeDetailsIntent.putExtra("promo_message", sMgr._promoMessage[position]);
        storeDetailsIntent.putExtra("website", sMgr._website[position]);
        // Passes the manager index, not the row number.
        storeDetailsIntent.putExtra("location", position);
        storeDetailsIntent.putExtra("from_store", true);
        
        storeDetailsIntent.putExtra("retail_id", sMgr._retailCode[position]);
        storeDetailsIntent.putExtra("description", sMgr._description[position]);
        startActivity(storeDetailsIntent);
    	    			
		
    }
	public void setupSearch() {
		searchBox.addTextChangedListener(new TextWatcher(){
		    public void afterTextChanged(Editable arg0) {
		    }
		    public void beforeTextChanged(CharSequence arg0, int arg1, int arg2,
		            int arg3) {
		    }
		    // Every keystroke switches to segment 4 and refilters; an empty query is contained in
		    // every name, so all stores are listed.
		    public void onTextChanged(CharSequence s, int arg1, int arg2, int arg3) {
		    	searchString = s.toString();
		    	segmentIndex = 4;
		    	sortList(segmentIndex);
		    }
		});
	}
	
	public void setupCategories(){

		// Copies the static category collection into an array in the order its toArray returns.
		categoryNames = new String[StoreManager.category.size()];
		StoreManager.category.toArray(categoryNames);
		lv.setAdapter(new CategoryListAdapter());
		lv.setOnItemClickListener(new AdapterView.OnItemClickListener(){

			public void onItemClick(AdapterView<?> arg0, View arg1, int pos,
					long arg3) {

		        //build the list from the category name
		        searchString = categoryNames[pos];
		        // sortList reads segmentIndex for its empty-list message, so it is assigned first.
		        if(searchString.equals( "All Stores")){
		        	segmentIndex = 0;
		        	sortList(0);
		        }else{
		        	segmentIndex = 3;
		        	sortList(3);
		        }

		        // Hides the category overlay once a choice is made so the filtered store list is
		        // visible.
		        lv.setVisibility(View.INVISIBLE);
			}
			
		});
		
	}
	
	/**
	 * Inflates the header layout and attaches it above the rows of the activity's list.
	 */
	public void setupHeader(){
		
        View v = View.inflate(this, R.layout.countrylist_header_layout, null);

        ListView lView = getListView();
        lView.addHeaderView(v);
        
	}
	
	public void pressSearch(View v){
		
		// Acts as a toggle: an invisible bar is shown with the keyboard, a visible one hidden with
		// the keyboard.
		if(searchBarLayout.getVisibility() == View.INVISIBLE){
			appDelegate.statMgr.recordEvent("STORES_SEARCH");

			searchBarLayout.setVisibility(View.VISIBLE);
			//also bring up keyboard
	        View searchbox = findViewById(R.id.input_search_query);
	        searchbox.requestFocus();
	        //has to be set for the keyboard to come up
	        InputMethodManager mgr = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
	        IBinder binder = searchbox.getApplicationWindowToken();
	        // The window token can be null when the view is not attached; the keyboard call is
	        // then skipped.
	        if (binder != null) {
	            mgr.toggleSoftInputFromWindow(binder, InputMethodManager.SHOW_FORCED, InputMethodManager.HIDE_NOT_ALWAYS);
	        }
		}else{
			searchBarLayout.setVisibility(View.INVISIBLE);	
			View searchbox = findViewById(R.id.input_search_query);
			InputMethodManager mgr = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
	        IBinder binder = searchbox.getApplicationWindowToken();
	        if (binder != null) {
	            mgr.hideSoftInputFromWindow(binder, 0);
	        }
		}
		
	}
	
	public void showCategories(View v){
	
		// This local lv is the same category list the field refers to, looked up again by id.
		ListView lv = (ListView) findViewById(R.id.theCatList);
		
		if(lv.getVisibility() == View.VISIBLE)
			lv.setVisibility(View.INVISIBLE);
		else{
			lv.setVisibility(View.VISIBLE);
			
			appDelegate.statMgr.recordEvent("STORES_CATEGORIES");
		}
		
	}
	
	/**
	 * Each segment button sets segmentIndex, gives only itself the selected drawable, then
	 * rebuilds the list.
	 */
	public void pressAll(View v){
		segmentIndex = 0;
		allIndex.setBackgroundResource(R.drawable.all_selected);
    	favIndex.setBackgroundResource(R.drawable.favouritelist);
    	promoIndex.setBackgroundResource(R.drawable.promotionslist);				
		sortList(segmentIndex);
	}
    
	public void pressFav(View v){
		segmentIndex = 1;
		allIndex.setBackgroundResource(R.drawable.all);
    	favIndex.setBackgroundResource(R.drawable.favouritelist_selected);
    	promoIndex.setBackgroundResource(R.drawable.promotionslist);	
    	
    	appDelegate.statMgr.recordEvent("STORES_FAVOURITES");
    	
		sortList(segmentIndex);
	}
	
	public void pressPromo(View v){
		segmentIndex = 2;
		allIndex.setBackgroundResource(R.drawable.all);
    	favIndex.setBackgroundResource(R.drawable.favouritelist);
    	promoIndex.setBackgroundResource(R.drawable.promotionslist_selected);	
    	
    	appDelegate.statMgr.recordEvent("STORES_PROMOTIONS");
    	
		sortList(segmentIndex);
	}	
	
	public void sortList(int type){
		
		// The empty-list label is hidden first and shown again only if the rebuilt list is empty.
		TextView noText = (TextView) findViewById(R.id.noFavText);
		noText.setVisibility(View.GONE);
		if(sMgr._shortName==null){
			displayList= new String[0];
		}else{
			if(type ==0)	//all
				displayList= sMgr._shortName;
			else if(type==1){//fav
				// Favourites are reread so additions made elsewhere are picked up.
				getPrefs();
				
				displayVector.clear();
				displayPos.clear();
				if(_favStores!=null){
					System.out.println("In the loop");
					// The outer loop follows manager order, so favourites appear in store order,
					// not in the order they were saved.
					for(int x=0; x<sMgr._shortName.length; x++){
						for(int y=0; y< _favStores.length; y++){
							if(sMgr._id[x].equals(_favStores[y])){
								System.out.println("Adding Vector");
								displayVector.add(sMgr._shortName[x]);
								displayPos.add(x);
							}
						}
					}
				}

				displayList = displayVector.toArray(new String[0]);
				displayListPos = displayPos.toArray(new Integer[0]);
				System.out.println("display list count "+displayList.length);
			}else if(type ==2){//promo
	
				displayVector.clear();
				displayPos.clear();
				
				for(int x=0; x<sMgr._shortName.length; x++){
					// A store counts as promoted when its promo value is positive.
					if(sMgr._promoMessage[x]>0){
						displayVector.add(sMgr._shortName[x]);
						displayPos.add(x);
					}
				}
		
				displayList = displayVector.toArray(new String[0]);	
				displayListPos = displayPos.toArray(new Integer[0]);
				
			}else if(type==3){//search Categories
				//build up list from categories
				//search each categoryName array, if a category starts with searchString then add the store
				
				displayVector.clear();
				displayPos.clear();
				System.out.println("search String is : "+searchString);
				for(int i=0; i<sMgr._shortName.length; i++){
					int categoryNum = sMgr._categoryName[i].length;
					for(int k =0; k<categoryNum; k++){
						// Case-insensitive prefix match against each of the store's categories,
						// e.g. "sho" matches "Shoes"; the length check keeps substring in range.
						if(sMgr._categoryName[i][k].length()>=searchString.length() && sMgr._categoryName[i][k].substring(0, searchString.length()).equalsIgnoreCase(searchString)){
							displayPos.add(i);
							displayVector.add(sMgr._shortName[i]);
						}	
					}
					
				}

				//reset list
				displayList = displayVector.toArray(new String[0]);	
				displayListPos = displayPos.toArray(new Integer[0]);
			}else if(type==4){//search stores
				
				displayVector.clear();
				displayPos.clear();
				for(int i=0; i<sMgr._shortName.length; i++){
					// Case-insensitive substring match, e.g. "shop" matches "Smart Shop".
					if(sMgr._shortName[i].length()>=searchString.length() && sMgr._shortName[i].toLowerCase().contains(searchString.toLowerCase())){
						displayPos.add(i);
						displayVector.add(sMgr._shortName[i]);
					}
				}
				displayList = displayVector.toArray(new String[0]);	
				displayListPos = displayPos.toArray(new Integer[0]);
			}
			// A new adapter is needed because the section index is built only in the adapter's
			// constructor from displayList.
			setListAdapter(new StoreListAdapter());
			//force the collect of garbage
			System.gc();			
		}
		// Segments 0 to 3 set a message. For segment 4, the label is shown with whatever text it
		// last had.
		if(displayList.length == 0){
			TextView ftext = (TextView) findViewById(R.id.noFavText);			
			ftext.setVisibility(View.VISIBLE);
			
			// The message depends on segmentIndex, which callers set before calling sortList.
			if(segmentIndex==0){
				ftext = (TextView) findViewById(R.id.noFavText);
				ftext.setText("Please check your internet connection \n to view the Store listing"); 
			}else if(segmentIndex ==1){
				ftext = (TextView) findViewById(R.id.noFavText);
				ftext.setText("There is no favorite store"); 
			}else if(segmentIndex ==2){
				// For promotions, an empty list is explained by connectivity when offline.
				if(appDelegate.isNetworkConnected()){
					ftext = (TextView) findViewById(R.id.noFavText);
					ftext.setText("There are currently no Promotions listed"); 
				}else{
					ftext = (TextView) findViewById(R.id.noFavText);
					ftext.setText("Please check your internet connection \n to view the latest promotions"); 
				}
			}else if(segmentIndex ==3){
				ftext.setText("There are no stores in this category");
			}
			
		}
	}

	
	private String storeData;
	public void getPrefs(){

		try{
			SharedPreferences settings = getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
		
			// A missing key yields the empty default rather than null.
			storeData = settings.getString("favStoreArray", "");
			
			// Strings of length 0 or 1 are kept whole as a single element instead of being split.
			if(storeData.length() >1)
				_favStores = storeData.split(",");
			else
				_favStores = new String[] { storeData };
		}catch(Exception ex){
			// On failure the error is printed and _favStores keeps its previous value.
			ex.printStackTrace();
		}
	}	
	
	/**
	 * Shows category names; each call inflates a fresh row with small text instead of reusing
	 * convertView.
	 */
	class CategoryListAdapter extends ArrayAdapter<Object> {
		public CategoryListAdapter(){
			super(StoreList.this, R.layout.cat_list_cell, categoryNames);
		}
		
		
		public View getView(int position, View convertView, ViewGroup parent) {
			
			((WindowManager) getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
			
			View listItemView = null;
			listItemView = getLayoutInflater().inflate(R.layout.cat_list_cell, parent ,false);
			
			TextView tv = (TextView) listItemView.findViewById(R.id.catName);
			tv.setText(categoryNames[position]);
			tv.setTextSize(10);
			
			return listItemView;
		}

	}
	
	/**
	 * Pairs menu[position] with menuImages[position]; both arrays hold four entries in matching
	 * order.
	 */
	class MenuListAdapter extends ArrayAdapter<Object> {
		public MenuListAdapter(){
			super(StoreList.this, R.layout.menu_list_cell, menu);
		}
		
		
		public View getView(int position, View convertView, ViewGroup parent) {
			
			((WindowManager) getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
			
			View listItemView = null;
			listItemView = getLayoutInflater().inflate(R.layout.menu_list_cell, parent ,false);
			
			ImageView imgView = (ImageView)listItemView.findViewById(R.id.menuImage);
			imgView.setImageResource(menuImages[position]);
			TextView v = (TextView) listItemView.findViewById(R.id.menuName);
			v.setText(menu[position]);
			v.setTextSize(16);
			
			return listItemView;
		}

	}
	
	Intent[] menuIntents = new Intent[4];
	ListView menuList;
	
	String[] menu = {"Welcome", "My Stores", "My Mall", "Contacts" };
	
	int[] menuImages = {  
			R.drawable.home,
			R.drawable.shop,
			R.drawable.social,
			R.drawable.info
		};

	/**
	 * Besides rendering rows, builds the letter index that fast scrolling uses.
	 */
	class StoreListAdapter extends ArrayAdapter<Object> implements SectionIndexer {

		private String[] sections;
		
		HashMap<String, Integer> alphaIndexer = new HashMap<String, Integer>();

        public StoreListAdapter() {
        	super(StoreList.this, R.layout.store_list_cell, displayList );


        	// heres where we fill the alpha hashmap
        	int size = displayList.length;
        	// Walking backwards lets lower rows overwrite higher ones, so each letter maps to its
        	// first row; e.g. ["Apple","Bean","Bolt"] ends with B mapped to 1.
        	for (int i = size-1 ; i >= 0; i--) {
        		String element = displayList[i];

        		// Uses the first character, so every name must be non-empty.
        		alphaIndexer.put(element.toUpperCase().substring(0,1), i);

        	}
        	
            Set<String> keys = alphaIndexer.keySet();
            Iterator<String> it = keys.iterator();
            ArrayList<String> keyList = new ArrayList<String>();
            while (it.hasNext()) {
            	String key = it.next();
            	keyList.add(key);
            }
            // Sorted letters become the section list shown while fast scrolling.
            Collections.sort(keyList);
            
            sections = new String[keyList.size()];
            keyList.toArray(sections);
        }
        
        public View getView(int position, View convertView, ViewGroup parent) {
        	
        	StoreListViewHolder viewHolder;
        	
        	// New rows are inflated once and their child views cached in a holder; recycled rows
        	// reuse the holder from the tag.
        	if(convertView == null){
        		LayoutInflater mInflater = (LayoutInflater)getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        		convertView = mInflater.inflate(R.layout.store_list_cell, parent, false);
        		
        		viewHolder = new StoreListViewHolder();
        		viewHolder.label = (TextView) convertView.findViewById(R.id.cName);
        		viewHolder.iv = (ImageView) convertView.findViewById(R.id.heartIcon);
        		viewHolder.ivPromo = (ImageView) convertView.findViewById(R.id.promoIcon);
        		convertView.setTag(viewHolder);
        	}else{
        		viewHolder = (StoreListViewHolder)convertView.getTag(); 
        	}
        	String currentName = displayList[position];
        	currentName = sMgr.escapeValue(currentName);

        	// Names over 21 characters keep their first 21 plus "...", so a 25-character name
        	// shows as 24 characters.
        	if(currentName.length()>21){
        		String tempName = currentName.substring(0, 21);
        		tempName = tempName +"...";
        		currentName = tempName;
        	}
        		viewHolder.label.setText(currentName);
        	
        	viewHolder.label.setTextSize(16);

        	// The label already used the row number, but the icons below need the manager index,
        	// so the remap comes after it.
        	if(segmentIndex >0){
            	position = displayListPos[position];
            }
        	
        	if(_favStores!=null){
        		boolean favFound = false;
        		for(int y=0; y< _favStores.length; y++){
        			if(sMgr._id[position].equals(_favStores[y])){
        				viewHolder.iv.setVisibility(View.VISIBLE);
        				// Setting y to the length ends the loop after the first match.
        				y =_favStores.length;
        				favFound = true;
        			}
        			if(!favFound){
        				viewHolder.iv.setVisibility(View.INVISIBLE);
        			}
        		}      		
        	}
        	
        	
        	// The promo icon follows the same positive-value rule as the promotions filter.
        	if(sMgr._promoMessage[position]>0){
        		viewHolder.ivPromo.setVisibility(View.VISIBLE);
        	}else{
        		viewHolder.ivPromo.setVisibility(View.INVISIBLE);
        	}

        	return convertView;
        }
        private class StoreListViewHolder{
        	TextView label;
        	ImageView iv;
        	ImageView ivPromo;
        }

		/**
		 * Returns the first row for the section's letter, as stored in alphaIndexer.
		 */
		public int getPositionForSection(int section) {
			String letter = sections[section];
			
			return alphaIndexer.get(letter);
		}


		public int getSectionForPosition(int position) {
			// Scans from the last section down and returns the first whose start row is at or
			// before the position; e.g. with A at 0 and B at 1, position 2 gives B's section.
			for (int i = sections.length-1; i>=0; i--){
				if(position >= alphaIndexer.get(sections[i])){
					return i;
				}
			}
			return 0;
		}


		public Object[] getSections() {
			return sections;
		}
    	
    	
    }
    
    
}
