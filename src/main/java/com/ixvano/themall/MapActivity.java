/*
 * Shows the mall map as a zoomable image with store pins and one "you are here" pin laid over it,
 * plus an overlay that holds either a store list or a legend. Pins come from three sources: the
 * intent extras read by getCoords in onResume, taps in the overlay list, and the shared lists on
 * the application delegate. Those shared lists keep store names and coordinates at matching
 * indices. Each pin is an ImageView and a TextView added to the map container and positioned by
 * padding, with offsets chosen by screen width. The three buttons set segmentIndex, which decides
 * what a list tap does and whether pressSearch toggles the list or the legend.
 */
package com.ixvano.themall;

import android.content.Context;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ArrayAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.google.analytics.tracking.android.GoogleAnalytics;
import com.google.analytics.tracking.android.Tracker;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Set;

import uk.co.senab.photoview.PhotoViewAttacher;

public class MapActivity extends MallActivity {

	/**
	 * Application object; its _stores, _xcoord and _ycoord vectors and whereX/whereY outlive this
	 * activity and are read back in onResume and placePinsOnMap.
	 */
	YorkdaleAppDelegate appDelegate;
	private RelativeLayout container;
	/**
	 * Last touch position, updated on each down and move event so onTouchEvent can scroll by the
	 * difference.
	 */
	private int currentX, currentY;
	Display display;
	ImageButton findStore, where, legend;
	RelativeLayout whereLayout;
	ListView lv;
	StoreManager sMgr = null;
	String[] displayList = null;
	PhotoViewAttacher mAttacher;
	ImageView mImageView;
	/**
	 * True once the reused flag view has been added to the container. A view can have only one
	 * parent, so adding it a second time would throw. onStop resets it after removing the views.
	 */
	boolean whereamiflag = false;
	/**
	 * 0 = find a store, 1 = where am I, 2 = legend; set by the three button handlers.
	 */
	int segmentIndex = 0;
	private GoogleAnalytics mGaInstance;
	private Tracker mGaTracker;
	/**
	 * The single "you are here" pin, reused by every call to addWhereToMap.
	 */
	ImageView flag;
	ImageView legendImage;
	
	/**
	 * Clears the shared pin lists and the pins drawn from them, and sets whereX/whereY to -1.
	 * onResume redraws the "you are here" pin only when whereX >= 0, so the next visit starts
	 * with an empty map.
	 */
	@Override
	protected void onStop(){
	    super.onStop();
	    appDelegate._stores.clear();
		appDelegate._xcoord.clear();
		appDelegate._ycoord.clear();
		appDelegate.whereX = -1;
		appDelegate.whereY = -1;
		// The map image is the container's first child; every pin and label comes after it.
		container.removeViews(1, container.getChildCount() - 1);
		whereamiflag = false;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.map_layout);

		TextView txtview = (TextView) findViewById(R.id.detailTitle);
		txtview.setText("Map");
		
		this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		display = ((WindowManager) getSystemService(Context.WINDOW_SERVICE))
				.getDefaultDisplay();
		container = (RelativeLayout) findViewById(R.id.map_container);

		appDelegate = (YorkdaleAppDelegate) getApplicationContext();
		
		// Obtain the shared Tracker instance.
		mGaInstance =
		GoogleAnalytics.getInstance(this);
		mGaTracker = mGaInstance.getTracker("UA-XXXXXXXX-X");
		
		// Builds the store manager on first use; later visits reuse the one held by the
		// application.
		if (appDelegate.getStoreManager() == null){
			appDelegate.initStoreManager("http://stores.example/propertyStores/MALL.json");
		}
		sMgr = appDelegate.getStoreManager();
		displayList = sMgr._shortName;
		// An empty array keeps the adapter working when no store names have loaded.
		if (displayList == null)
			displayList = new String[] {};

		lv = (ListView) findViewById(R.id.storeList2);
		setupList();

		findStore = (ImageButton) findViewById(R.id.findStore);
		where = (ImageButton) findViewById(R.id.whereAmI);
		legend = (ImageButton) findViewById(R.id.legend);
		legendImage = (ImageView) findViewById(R.id.legendimage);
		
		whereLayout = (RelativeLayout) findViewById(R.id.whereAmILayout);
		flag = new ImageView(this);
		flag.setImageResource(R.drawable.you_are_here_pin);
		mImageView = (ImageView) findViewById(R.id.mapImage);
		
		// Adds pinch-zoom and drag handling to the map image.
		mAttacher = new PhotoViewAttacher(mImageView);
		
	}

	@Override
	protected void onResume() {
		// getExtras() is used without a null check, so this activity must be started with extras.
		Bundle extras = getIntent().getExtras();
		boolean directCall = extras.getBoolean("directCall");
		boolean whereamicall = extras.getBoolean("whereAmIcall");

		// A negative whereX means no position is recorded; onStop sets -1 and addWhereToMap
		// overwrites it.
		if (appDelegate.whereX >= 0) {
			addWhereToMap(appDelegate.whereX, appDelegate.whereY);
		} // Reload the "you are here" pin
		
		// Selects where-am-I mode first, so when pressSearch opens a hidden overlay it shows the
		// list, and a tap there moves the pin.
		if (whereamicall){ // make a dropdown appear
			pressWhereAmI(this.getCurrentFocus());
			pressSearch(this.getCurrentFocus());
		}
			

		// When directCall is false, the extras hold store_name, x_coord and y_coord for one store
		// to pin.
		if (!directCall)
			getCoords();

		mGaTracker.sendView("Map");
		
		super.onResume();

	}
	

	/**
	 * Redraws one pin per entry in the shared lists, taking the name and coordinates from the same
	 * index.
	 */
	public void placePinsOnMap() { // Just re-create the pins
		for (int x = 0; x < appDelegate._stores.size(); x++) {
			String unborkText = appDelegate._stores.elementAt(x);
			// Names longer than 10 characters get their label moved further left; see
			// addStoreToMap.
			boolean shiftText = false;
			if (unborkText.length() > 10) {
				shiftText = true;
			}

			// Names over 18 characters are cut to 19, and the last three characters are replaced
			// with dots. That leaves 16 original characters plus "...": a 25-character name
			// becomes its first 16 characters followed by "...".
			if (unborkText.length() > 18) {
				char[] shortName = unborkText.substring(0, 19)
						.toCharArray();
				shortName[16] = '.';
				shortName[17] = '.';
				shortName[18] = '.';
				unborkText = new String(shortName);
			}

			addStoreToMap(appDelegate._xcoord.elementAt(x),
					appDelegate._ycoord.elementAt(x),
					appDelegate._stores.elementAt(x), shiftText);

		}
	}

	/**
	 * Adds the store passed by the caller, unless a pin with the same shortened name is already in
	 * the shared lists. The name and both coordinates are appended together so the three lists
	 * stay aligned by index.
	 */
	private void getCoords()// gets the input from the store detail page and
	// calls add to map
	{

		boolean shiftText = false;

		final Bundle extras = getIntent().getExtras();
		
		String unborkText = extras.getString("store_name");// Grab string from
		// caller, since
		// the width needs
		// to be set here
		// before being
		// added to the map
		if (unborkText.length() > 10) {
			shiftText = true;
		}

		// Same shortening as in placePinsOnMap. The shortened name is what gets stored and
		// compared, so two long names that share their first 16 characters count as the same
		// store.
		if (unborkText.length() > 18) {
			char[] shortName = unborkText.substring(0, 19).toCharArray();
			shortName[16] = '.';
			shortName[17] = '.';
			shortName[18] = '.';
			unborkText = new String(shortName);
		}

		if (!isStoreOnMap(unborkText)) {
			appDelegate._stores.add(unborkText);

			int xcoord = extras.getInt("x_coord");
			int ycoord = extras.getInt("y_coord");

			appDelegate._xcoord.add(xcoord);
			appDelegate._ycoord.add(ycoord);

			addStoreToMap(xcoord, ycoord, unborkText, shiftText);
		}

	}

	/**
	 * Same as getCoords, but for a row picked in the overlay list. pos indexes the store manager's
	 * name and coordinate arrays, which are in the list's order.
	 */
	public void fullAddStore(String pname, int pos) {
		boolean shiftText = false;

		String unborkText = pname;
		if (unborkText.length() > 10) {
			shiftText = true;
		}

		if (unborkText.length() > 18) {
			char[] shortName = unborkText.substring(0, 19).toCharArray();
			shortName[16] = '.';
			shortName[17] = '.';
			shortName[18] = '.';
			unborkText = new String(shortName);
		}

		if (!isStoreOnMap(unborkText)) {

			appDelegate._stores.add(unborkText);

			int xcoord = sMgr._x_coordinate[pos];
			int ycoord = sMgr._y_coordinate[pos];

			appDelegate._xcoord.add(xcoord);
			appDelegate._ycoord.add(ycoord);

			addStoreToMap(xcoord, ycoord, unborkText, shiftText);
		}

	}

	/**
	 * Places a pin image and a white label over the map by padding each from the container's
	 * top-left, then scrolls the container toward the pin. Screens wider than 320 use the larger
	 * offsets. Example on a wide screen with x=600, y=700 and a long name: pin padding (500, 606),
	 * label padding (522, 618), scroll to (350, 300).
	 */
	public void addStoreToMap(int xcoord, int ycoord, String name,
			boolean shiftText) {

		if (display.getWidth() > 320)
		{

			// Offsets depend on the pin image size and the font size

			int Xshift, Yshift;

			int textShift1 = 22;
			int textShift2 = 78;
			Xshift = 100;
			Yshift = 94;

			ImageView flag = new ImageView(this);
			flag.setImageResource(R.drawable.pin_and_box);
			flag.setPadding(xcoord - Xshift, ycoord - Yshift, 0, 0);

			TextView storeTxt = new TextView(this);
			storeTxt.setText(name);
			storeTxt.setTextSize(12);
			storeTxt.setGravity(Gravity.LEFT);
			storeTxt.setTextColor(Color.WHITE);
			if (shiftText)
				storeTxt.setPadding(xcoord - textShift2, ycoord - 82, 0, 0);
			else
				storeTxt.setPadding(xcoord - textShift1, ycoord - 82, 0, 0);

			// The pin is added before its label, so the label draws on top of it.
			container.addView(flag);
			container.addView(storeTxt);

			container.scrollTo(xcoord - 250, ycoord - 400);
		} else {
			// smaller offsets for narrow screens

			int Xshift, Yshift;
			// Example with x=300, y=400 and a short name: pin padding (235, 335), label padding
			// (278, 343), scroll to (130, 150).
			int textShift1 = 22;
			int textShift2 = 43;
			Xshift = 65;
			Yshift = 65;

			ImageView flag = new ImageView(this);
			flag.setImageResource(R.drawable.pin_and_box);


			flag.setPadding(xcoord - Xshift, ycoord - Yshift, 0, 0);

			TextView storeTxt = new TextView(this);
			storeTxt.setText(name);
			storeTxt.setTextSize(12);
			storeTxt.setGravity(Gravity.LEFT);
			storeTxt.setTextColor(Color.WHITE);
			if (shiftText)
				storeTxt.setPadding(xcoord - textShift2, ycoord - 57, 0, 0);
			else
				storeTxt.setPadding(xcoord - textShift1, ycoord - 57, 0, 0);

			container.addView(flag);
			container.addView(storeTxt);

			container.scrollTo(xcoord - 170, ycoord - 250);
		}

	}

	/**
	 * Moves the single "you are here" pin to the given map point, adding it to the container only
	 * the first time. It records the point in the application so onResume can restore the pin.
	 */
	public void addWhereToMap(int xcoord, int ycoord) {
		// instead of an arraylist, just use xcoord, and ycoord
		if (display.getWidth() > 320)
		{

			// Offsets depend on the pin image size

			int Xshift, Yshift;
			Xshift = 100;
			Yshift = 97;

			flag.setPadding(xcoord - Xshift, ycoord - Yshift, 0, 0);
			if(!whereamiflag){
				container.addView(flag);
				whereamiflag = true;
			}else{
				flag.invalidate();
			}
		
			// Keeps this pin above any store pins added after it.
			flag.bringToFront();

			appDelegate.whereX = xcoord;
			appDelegate.whereY = ycoord;

			container.scrollTo(xcoord - 250, ycoord - 400);
		} else {
			// smaller offsets for narrow screens

			int Xshift, Yshift;
			Xshift = 65;
			Yshift = 65;

			flag.setPadding(xcoord - Xshift, ycoord - Yshift, 0, 0);
			if(!whereamiflag){
				container.addView(flag);
				whereamiflag = true;
			}else{
				flag.invalidate();
			}

					flag.bringToFront();

			appDelegate.whereX = xcoord;
			appDelegate.whereY = ycoord;

			container.scrollTo(xcoord - 170, ycoord - 250);
		}

	}

	/**
	 * Linear search by exact, case-sensitive name over the shared store list.
	 */
	private boolean isStoreOnMap(String name) {
		for (int x = 0; x < appDelegate._stores.size(); x++) {
			if (name.equals(appDelegate._stores.get(x))) {
				x = appDelegate._stores.size();
				return true;
			}
		}
		return false;

	}

	/**
	 * Pans the map container by finger drag. Returning true for the down event is what keeps later
	 * move events coming to this handler.
	 */
	@Override
	public boolean onTouchEvent(MotionEvent event) {

		boolean handled = false;
		final int action = event.getAction();

		switch (action) {
		case MotionEvent.ACTION_DOWN: {
			final int x = (int) event.getX();
			final int y = (int) event.getY();

			currentX = x;
			currentY = y;


			handled = true;
			break;
		}

		case MotionEvent.ACTION_UP: {

			handled = true;
			break;
		}

		case MotionEvent.ACTION_MOVE: {

			container.getScrollX();
			container.getScrollY();
			final int x = (int) event.getX();
			final int y = (int) event.getY();

			// Old position minus new: dragging right by 10 pixels gives dx = -10, so the view
			// scrolls left and the content follows the finger.
			final int dx = currentX - x;
			final int dy = currentY - y;

			container.scrollBy(dx, dy);

			currentX = x;
			currentY = y;

			break;
		}
		}
		return handled;
	}

	/**
	 * Selects find-a-store mode, highlights its button and shows the list in place of the legend.
	 */
	public void findStore(View v) {
		segmentIndex = 0;// using buttons instead of a segment group
		findStore.setImageResource(R.drawable.button_find_a_store_selected);
		where.setImageResource(R.drawable.button_where_am_i);
		this.legend.setImageResource(R.drawable.button_legend);
		legendImage.setVisibility(View.INVISIBLE);
		lv.setVisibility(View.VISIBLE);
	}

	public void pressWhereAmI(View v) {

		segmentIndex = 1;// using buttons instead of a segment group
		findStore.setImageResource(R.drawable.button_find_a_store);
		where.setImageResource(R.drawable.button_where_am_i_selected);
		this.legend.setImageResource(R.drawable.button_legend);
		legendImage.setVisibility(View.INVISIBLE);
		lv.setVisibility(View.VISIBLE);
	}

	/**
	 * Selects legend mode, showing the legend image and hiding the list.
	 */
	public void pressLegend(View v) {

		segmentIndex = 2;// using buttons instead of a segment group
		findStore.setImageResource(R.drawable.button_find_a_store);
		where.setImageResource(R.drawable.button_where_am_i);
		this.legend.setImageResource(R.drawable.button_legend_selected);
		legendImage.setVisibility(View.VISIBLE);
		lv.setVisibility(View.INVISIBLE);
		
	}

	/**
	 * Toggles the overlay. On close it hides the list or the legend, whichever belongs to the
	 * current mode; on open it logs an analytics view and shows that one.
	 */
	public void pressSearch(View v) {

		if (whereLayout.getVisibility() == View.VISIBLE) {
			whereLayout.setVisibility(View.INVISIBLE);
			if(segmentIndex == 0 || segmentIndex == 1){
				lv.setVisibility(View.INVISIBLE);
			}else{
				legendImage.setVisibility(View.INVISIBLE);
			}
		} else {
			mGaTracker.sendView("Map Overlay");

			whereLayout.setVisibility(View.VISIBLE);
			if(segmentIndex == 0 || segmentIndex == 1){
				lv.setVisibility(View.VISIBLE);
			}else{
				legendImage.setVisibility(View.VISIBLE);
			}
		}
	}

	/**
	 * A click adds a store pin in mode 0 or moves the "you are here" pin in mode 1. Legend mode
	 * hides the list, so no click is expected there. Each click then calls pressSearch, which
	 * closes the overlay while it is open.
	 */
	public void setupList() {

		lv.setAdapter(new SubStoreListAdapter());
		lv.setFastScrollEnabled(true);
		lv.setOnItemClickListener(new OnItemClickListener() {
			public void onItemClick(AdapterView<?> arg0, View arg1, int pos,
					long arg3) {

				if (segmentIndex == 0)
					fullAddStore(sMgr._shortName[pos], pos);
				else if (segmentIndex == 1)
					addWhereToMap(sMgr._x_coordinate[pos],
							sMgr._y_coordinate[pos]);

				pressSearch(arg1);
			}
		});
	}

	/**
	 * Adapter for the store names, with a fast-scroll index by first letter.
	 */
	class SubStoreListAdapter extends ArrayAdapter<Object> implements
			SectionIndexer {

		HashMap<String, Integer> alphaIndexer;
		private String[] sections;

		public SubStoreListAdapter() {
			super(MapActivity.this, R.layout.store_list_cell2, displayList);
			alphaIndexer = new HashMap<String, Integer>();
			int size = displayList.length;

			// Walks from the end so earlier rows overwrite later ones, leaving each letter mapped
			// to its first row: names Apple, Avis, Bay give A=0, B=2.
			for (int x = size - 1; x >= 0; x--) {
				String element = displayList[x];

				alphaIndexer.put(element.toUpperCase().substring(0, 1), x);

			}

			Set<String> keys = alphaIndexer.keySet();
			Iterator<String> it = keys.iterator();
			ArrayList<String> keyList = new ArrayList<String>();
			while (it.hasNext()) {
				String key = it.next();
				keyList.add(key);
			}
			// HashMap keys have no order, so they are sorted to form the section list.
			Collections.sort(keyList);

			sections = new String[keyList.size()];
			keyList.toArray(sections);

		}

		public View getView(int position, View convertView, ViewGroup parent) {
			View row = null;
			StoreListViewHolder viewHolder;
			if (convertView == null) {
				LayoutInflater inflater = (LayoutInflater) getContext()
						.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				row = inflater.inflate(R.layout.store_list_cell2, parent, false);
				viewHolder = new StoreListViewHolder();
				viewHolder.label = (TextView) row.findViewById(R.id.catName2);
				row.setTag(viewHolder);
			} else {
				row = convertView;
				viewHolder = (StoreListViewHolder) row.getTag();
			}
			// Text comes from the manager's name array, which is the same array as displayList
			// whenever that was not null.
			viewHolder.label.setText(sMgr._shortName[position]);
			viewHolder.label.setTextSize(12);
			return row;

		}

		public int getPositionForSection(int arg0) {
			String letter = sections[arg0];
			return alphaIndexer.get(letter);
		}

		/**
		 * Returns the last section whose first row is at or before position; with A=0 and B=2,
		 * position 1 gives A. This relies on the names being sorted by first letter.
		 */
		public int getSectionForPosition(int position) {
			for (int x = sections.length - 1; x >= 0; x--) {
				if (position >= alphaIndexer.get(sections[x])) {
					return x;
				}
			}
			return 0;
		}

		public Object[] getSections() {
			return sections;
		}

		private class StoreListViewHolder {

			TextView label;

		}

	}

}
