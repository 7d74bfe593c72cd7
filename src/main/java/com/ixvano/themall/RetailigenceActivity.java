/*
 * Runs a product search. pressSearch URL-encodes the trimmed query and starts SearchTask, which
 * hands the downloaded text to showResults on the UI thread. showResults builds a fresh manager,
 * keeps only one store's results when opened from a store, stores the manager in the app delegate,
 * sets a status line and rebuilds the list. A row tap passes its position, which indexes that same
 * stored manager.
 */
package com.ixvano.themall;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.google.analytics.tracking.android.GoogleAnalytics;
import com.google.analytics.tracking.android.Tracker;
import com.ixvano.retailigence.RetailigenceClass;
import com.ixvano.retailigence.RetailigenceManager;

import java.net.URLEncoder;

/**
 * Product search: the query goes to the search API, the answer is parsed by a new
 * RetailigenceManager that the app delegate keeps, and tapping a result opens its details.
 * Started from a store's page (from_store, with the store's index as location), only that
 * store's results are kept.
 */
public class RetailigenceActivity extends MallListActivity {

	/**
	 * The encoded query is appended right after keywords=, so this constant must end with that
	 * parameter.
	 */
	static final String SEARCH_URL = "http://api.retailigence.example/v1.2/products?keywords=";

	YorkdaleAppDelegate appDelegate;
	EditText searchBar;
	TextView resultsText;
	RetailigenceManager rManager;
	boolean fromStore;
	int storeLocation;

	private GoogleAnalytics mGaInstance;
	private Tracker mGaTracker;

	@Override
	public void onCreate(Bundle icicle) {
		super.onCreate(icicle);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.retailigence_activity_layout);
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

		appDelegate = (YorkdaleAppDelegate) getApplicationContext();
		searchBar = (EditText) findViewById(R.id.RetailigenceSearchBar);
		resultsText = (TextView) findViewById(R.id.RetailigenceResultsText);
		fromStore = getIntent().getBooleanExtra("from_store", false);
		// location defaults to 0, so with from_store set but no location the first store's retail
		// code is used.
		storeLocation = getIntent().getIntExtra("location", 0);

		mGaInstance = GoogleAnalytics.getInstance(this);
		mGaTracker = mGaInstance.getTracker("UA-XXXXXXXX-X");
	}

	@Override
	protected void onResume() {
		// Every resume, including the first one after onCreate, sends one Product Search view.
		mGaTracker.sendView("Product Search");
		super.onResume();
	}

	/**
	 * An empty query searches nothing.
	 */
	public void pressSearch(View v) {
		String query = searchBar.getText().toString().trim();
		if (query.length() == 0) {
			return;
		}
		resultsText.setText("Searching ...");
		try {
			// URLEncoder turns spaces into plus signs, so the query red mug is sent as
			// keywords=red+mug; encode's checked exception is why the call sits in a try.
			new SearchTask().execute(SEARCH_URL + URLEncoder.encode(query, "UTF-8"));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void showResults(String json) {
		rManager = new RetailigenceManager();
		// On null the && skips parseJSON entirely, so parsed is false without the manager being
		// touched.
		boolean parsed = json != null && rManager.parseJSON(json);
		if (fromStore) {
			String retailCode = appDelegate.getStoreManager()._retailCode[storeLocation];
			// Walking from the end lets removeElementAt shift later elements without skipping any:
			// with results for stores A, B, A and store A's code, index 1 is removed and the two A
			// results stay as 0 and 1.
			for (int i = rManager.retailigenceClass.size() - 1; i >= 0; i--) {
				if (!rManager.retailigenceClass.elementAt(i).location.id.equals(retailCode)) {
					rManager.retailigenceClass.removeElementAt(i);
				}
			}
		}
		// The delegate gets the filtered manager, so anything that reads it from there sees the
		// elements in list order.
		appDelegate.setRetailManager(rManager);

		int count = rManager.retailigenceClass.size();
		// The parse check comes first, so a failed parse reports unavailable whatever count holds.
		if (!parsed) {
			resultsText.setText("Product search is unavailable right now");
		} else if (count == 0) {
			resultsText.setText("No products found");
		} else {
			resultsText.setText(count + " products found");
		}
		setListAdapter(new ResultListAdapter());
	}

	@Override
	protected void onListItemClick(ListView l, View v, int position, long id) {
		super.onListItemClick(l, v, position, id);
		Intent detailsIntent = new Intent(this, RetailigenceDetailsActivity.class);
		detailsIntent.putExtra("location", position);
		detailsIntent.putExtra("from_retail", true);
		startActivity(detailsIntent);
	}

	/**
	 * Downloads the search answer off the UI thread; null when it can't be had.
	 */
	class SearchTask extends AsyncTask<String, Void, String> {

		@Override
		protected String doInBackground(String... url) {
			return HttpAsyncTask.GetXML(url[0]);
		}

		@Override
		protected void onPostExecute(String result) {
			showResults(result);
		}
	}

	class ResultListAdapter extends ArrayAdapter<Object> {

		public ResultListAdapter() {
			super(RetailigenceActivity.this, R.layout.retailigence_tablecell,
					rManager.retailigenceClass.toArray());
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Rows are inflated fresh and read from rManager by position, not from the array
			// passed to super; both hold the same elements in the same order. The price is shown
			// with a leading $, so 0.00 appears as $0.00.
			View row = getLayoutInflater().inflate(R.layout.retailigence_tablecell, parent, false);
			RetailigenceClass result = rManager.retailigenceClass.elementAt(position);

			((TextView) row.findViewById(R.id.TitleRetail)).setText(result.product.name);
			((TextView) row.findViewById(R.id.SubtitleRetail)).setText(result.location.name);
			((TextView) row.findViewById(R.id.PriceRetail)).setText("$" + result.price);
			return row;
		}
	}
}
