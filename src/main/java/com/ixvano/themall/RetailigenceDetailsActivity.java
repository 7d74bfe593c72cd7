/*
 * Shows one entry of the retail manager's result list as a product detail screen and lets the user
 * step through the neighbouring entries. onCreate gets the shared managers from the application
 * object. initializeVariables binds the views and reads the starting index from the intent, and
 * setUpVariables fills the text, arrows, store button and image for the entry at location.
 * previousStore and nextStore move location and rerun setUpVariables, which also restarts the
 * image download. isStore records the matching store index in storeLocation, which
 * openStoreDetails later reads to build the store screen's extras.
 */
package com.ixvano.themall;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.google.analytics.tracking.android.GoogleAnalytics;
import com.google.analytics.tracking.android.Tracker;
import com.ixvano.retailigence.RetailigenceClass;
import com.ixvano.retailigence.RetailigenceManager;

public class RetailigenceDetailsActivity extends MallActivity {

	TextView title, productName, manufacturer, MSRP, sku, quantity, updated,
			details;
	Button left, right, storeDetails;
	ImageView productImage, productImageLarge;
	/**
	 * location indexes rManager.retailigenceClass; storeLocation indexes the StoreManager arrays
	 * and is set only by isStore.
	 */
	int location, storeLocation;
	ImageDownloader imageDownloader;
	/**
	 * The most recent image download, kept so that the next one can cancel it.
	 */
	RetailigenceImageAsyncTask imageTask;
	Boolean fromRetail;
	RetailigenceManager rManager;
	StoreManager sManager;
	RetailigenceClass rClass;
	YorkdaleAppDelegate appDelegate;
	Intent storeDetailsIntent;

	private GoogleAnalytics mGaInstance;
	private Tracker mGaTracker;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		this.setContentView(R.layout.retailigence_detail_layout);
		this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

		mGaInstance = GoogleAnalytics.getInstance(this);
		mGaTracker = mGaInstance.getTracker("UA-XXXXXXXX-X");

		// The application object must be a YorkdaleAppDelegate, or this cast fails.
		appDelegate = (YorkdaleAppDelegate) this.getApplicationContext();
		rManager = appDelegate.getRetailManager();
		initializeVariables();
	}

	private void initializeVariables() {

		// Runs before sManager is read below, so isStore and openStoreDetails work on the
		// initialised manager.
		appDelegate
				.initStoreManager("http://www.mallserver.example/propertyStores/MALL.json");

		sManager = appDelegate.getStoreManager();

		title = (TextView) this.findViewById(R.id.RetailigenceDetailTitle);
		productName = (TextView) this
				.findViewById(R.id.RetailigenceDetailsProductNameText);
		manufacturer = (TextView) this
				.findViewById(R.id.RetailigenceDetailsManufacturer);
		sku = (TextView) this.findViewById(R.id.RetailigenceDetailsSku);
		MSRP = (TextView) this.findViewById(R.id.RetailigenceDetailsMSRP);
		quantity = (TextView) this
				.findViewById(R.id.RetailigenceDetailsQuantity);
		updated = (TextView) this.findViewById(R.id.RetailigenceDetailsUpdated);
		details = (TextView) this.findViewById(R.id.RetailigenceDetailDetails);
		productImage = (ImageView) this
				.findViewById(R.id.RetailigenceDetailsImage);
		productImageLarge = (ImageView) this
				.findViewById(R.id.RetailigenceDetailsImageLarge);

		left = (Button) this.findViewById(R.id.RetailigenceDetailsLeftButton);
		right = (Button) this.findViewById(R.id.RetailigenceDetailsRightButton);
		storeDetails = (Button) this
				.findViewById(R.id.RetailigenceDetailsStoreButton);

		// The launching intent must carry extras, or bundle is null; location falls back to 0 when
		// it is absent, and from_retail falls back to false.
		Bundle bundle = this.getIntent().getExtras();
		location = bundle.getInt("location", 0);
		fromRetail = bundle.getBoolean("from_retail");
		// elementAt throws when location is outside the list, so the caller must pass a valid
		// index.
		rClass = rManager.retailigenceClass.elementAt(location);

		imageDownloader = new ImageDownloader();
		// The views and rClass must be assigned before this call, because setUpVariables reads
		// both.
		setUpVariables();
	}

	@Override
	protected void onResume() {
		mGaTracker.sendView("Product Search Details");
		super.onResume();
	}

	private void setUpVariables() {
		// The title and product name have no fallback text, so when they are blank the view keeps
		// what it showed for the previous entry.
		if (rClass.location.retailer.name != null
				&& !rClass.location.retailer.name.contentEquals("")) {
			title.setText(rClass.location.retailer.name);
		}

		if (rClass.product.name != null
				&& !rClass.product.name.contentEquals("")) {
			productName.setText(rClass.product.name);
		}

		if (rClass.product.manufacturerName != null
				&& !rClass.product.manufacturerName.contentEquals("")) {
			manufacturer.setText("Manufacturer: "
					+ rClass.product.manufacturerName);
		} else
			manufacturer.setText("Manufacturer: N/A");

		String skuString = rClass.product.sku;
		if (skuString != null && !skuString.contentEquals("")) {
			sku.setText("SKU: " + rClass.product.sku);
		} else
			sku.setText("SKU: N/A");

		if (rClass.price != null && !rClass.price.contentEquals("")) {
			MSRP.setText("MSRP: $" + rClass.price);
		} else
			MSRP.setText("MSRP: N/A");

		if (rClass.quantity != null && !rClass.quantity.contentEquals("")) {
			quantity.setText("Quantity: " + rClass.quantity);
		} else
			quantity.setText("Quantity: Please call to confirm");

		if (rClass.lastUpdated != null && !rClass.lastUpdated.contentEquals("")) {
			// Only the first ten characters of the timestamp are shown, and a value shorter than
			// ten characters makes substring throw.
			updated.setText("Updated: " + rClass.lastUpdated.substring(0, 10));
		} else
			updated.setText("Updated: N/A");

		if (rClass.product.descriptionLong != null
				&& !rClass.product.descriptionLong.contentEquals("")) {
			details.setText(rClass.product.descriptionLong);
		} else
			details.setText("There are no detail");

		// The arrows are hidden at the list ends. With three entries, index 0 shows only the right
		// arrow, index 2 only the left, and index 1 both; a single entry shows neither.
		if (location == 0) {
			left.setVisibility(View.INVISIBLE);
			right.setVisibility(rManager.retailigenceClass.size() > 1 ? View.VISIBLE : View.INVISIBLE);

		} else if (location == rManager.retailigenceClass.size() - 1) {
			left.setVisibility(View.VISIBLE);
			right.setVisibility(View.INVISIBLE);

		} else {
			left.setVisibility(View.VISIBLE);
			right.setVisibility(View.VISIBLE);
		}

		// isStore also saves the matched index in storeLocation, which the store button depends
		// on.
		if (isStore()) {
			storeDetails.setVisibility(View.VISIBLE);
		} else {
			storeDetails.setVisibility(View.INVISIBLE);
		}
		getImage();

	}

	/**
	 * Picks the LARGE image link, or the SMALL one if there is no LARGE one. Setting j to the size
	 * ends each loop at the first match. If neither name is found, no download starts and the
	 * placeholder is shown. A download still running for the previous product is cancelled.
	 */
	private void getImage() {

		// Prefer the large image, fall back to the small one
		boolean isLargeImage = false;
		String imageURL = null;
		for (int j = 0; j < rClass.product.images.size(); j++) {

			System.out
					.println("Image Name: " + rClass.product.images.elementAt(j).imageName);
			if (rClass.product.images.elementAt(j).imageName.equals("LARGE")) {
				imageURL = rClass.product.images.elementAt(j).link;
				isLargeImage = true;
				j = rClass.product.images.size();
			}
		}

		if (!isLargeImage) {
			for (int j = 0; j < rClass.product.images.size(); j++) {

				if (rClass.product.images.elementAt(j).imageName
						.equals("SMALL")) {
					imageURL = rClass.product.images.elementAt(j).link;
					j = rClass.product.images.size();
				}
			}
		}

		if (imageTask != null)
			imageTask.cancel(true);
		if (imageURL != null) {
			imageTask = new RetailigenceImageAsyncTask();
			imageTask.execute(imageURL);
		} else {
			productImage.setImageResource(R.drawable.image_loading);
			productImageLarge.setImageResource(R.drawable.image_loading);
		}

	}

	/**
	 * The index is clamped at 0, so a tap on the first entry just redraws it; the arrow is hidden
	 * there anyway.
	 */
	public void previousStore(View v) {
		if (location > 0) {
			location--;
		}
		rClass = rManager.retailigenceClass.elementAt(location);
		setUpVariables();

	}

	/**
	 * The index is clamped at the last position in the same way.
	 */
	public void nextStore(View v) {
		if (location < rManager.retailigenceClass.size() - 1) {
			location++;
		}
		rClass = rManager.retailigenceClass.elementAt(location);
		setUpVariables();
	}

	public void openStoreDetails(View v) {
		// One intent is reused, and every extra is written again on each tap, so values from an
		// earlier store are overwritten.
		if (storeDetailsIntent == null)
			storeDetailsIntent = new Intent(this, StoreDetailsActivity.class);

		// The StoreManager arrays are parallel and indexed by storeLocation. That index is only
		// valid after isStore has matched the current entry, which is also the only case where the
		// button is visible.
		storeDetailsIntent.putExtra("store_name", sManager._shortName[storeLocation]);
		storeDetailsIntent.putExtra("store_number", sManager._contactPhone[storeLocation]);
		storeDetailsIntent.putExtra("store_id", sManager._id[storeLocation]);
		// The stored image path is joined to the server host with no separator in between.
		storeDetailsIntent.putExtra("store_image_url", "http://www.mallserver.example"
				+ sManager._storeImage[storeLocation]);

		storeDetailsIntent.putExtra("x_coord", sManager._x_coordinate[storeLocation]);
		storeDetailsIntent.putExtra("y_coord", sManager._y_coordinate[storeLocation]);
		storeDetailsIntent.putExtra("promo_message", sManager._promoMessage[storeLocation]);
		storeDetailsIntent.putExtra("website", sManager._website[storeLocation]);
		storeDetailsIntent.putExtra("location", storeLocation);
		storeDetailsIntent.putExtra("from_store", false);
		storeDetailsIntent.putExtra("retail_id", sManager._retailCode[storeLocation]);
		storeDetailsIntent.putExtra("description", sManager._description[storeLocation]);
		// Passes on the flag that was received, or false when none was kept.
		if (fromRetail != null)
			storeDetailsIntent.putExtra("from_retail", fromRetail);
		else
			storeDetailsIntent.putExtra("from_retail", false);
		startActivity(storeDetailsIntent);
	}

	/**
	 * Compares the entry's location id with each store's retail code, ignoring case, and stops at
	 * the first match; for example "AB12" matches "ab12". It returns false when no code matches,
	 * leaving storeLocation unchanged. The loop runs over the length of _shortName, so _retailCode
	 * must be at least that long.
	 */
	private boolean isStore() {
		String rID = rClass.location.id;
		for (int i = 0; i < sManager._shortName.length; i++) {
			String sID = sManager._retailCode[i];
			rID = rID.toLowerCase();
			if (sID.toLowerCase().equals(rID)) {
				storeLocation = i;
				return true;
			}
		}
		return false;
	}

	/**
	 * Shows the full-size copy over the layout; closeRetailDetailImageLarge hides it again.
	 */
	public void openRetailDetailImageLarge(View v) {
		productImageLarge.setVisibility(View.VISIBLE);
	}

	public void closeRetailDetailImageLarge(View v) {
		productImageLarge.setVisibility(View.INVISIBLE);
	}

	/**
	 * doInBackground runs off the UI thread and onPostExecute runs on it. A task stopped through
	 * cancel is not delivered to onPostExecute, so an older download cannot replace a newer
	 * entry's image.
	 */
	public class RetailigenceImageAsyncTask extends
			AsyncTask<String, Void, Bitmap> {
		ProgressBar progressBar;

		@Override
		protected Bitmap doInBackground(String... url) {
			return imageDownloader.downloadBitmap(url[0]);
		}

		@Override
		protected void onPostExecute(Bitmap result) {
			// A null result shows the placeholder in both views instead of a bitmap.
			if (result != null) {
				productImage.setImageBitmap(result);
				productImage.setVisibility(View.VISIBLE);

				productImageLarge.setImageBitmap(result);

			} else {
				productImage.setImageResource(R.drawable.image_loading);
				productImage.setVisibility(View.VISIBLE);

				productImageLarge.setImageResource(R.drawable.image_loading);

			}
		}

	}
}
