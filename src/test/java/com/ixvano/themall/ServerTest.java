/*
 * Drives the app against the local MallServer and checks what each feed it serves turns into on
 * screen. The feeds covered are the startup sync, services (amenities and contact hours), product
 * search and remote images. Each test starts from TestApp.launch or launchSynced, follows the
 * screens the app starts with TestApp.next, and polls with TestApp.await for results that arrive
 * from background work. The rule below runs the server around every test, so a test that stops it
 * only affects itself. The store count tells the two data sources apart: the server feed yields 9
 * stores, and the bundled data the app keeps on a failed sync yields 8.
 */
package com.ixvano.themall;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.ExternalResource;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.util.concurrent.PausedExecutorService;
import org.robolectric.shadows.ShadowPausedAsyncTask;

/** What reaches the mall server stand-in: sync, services, product search, images. */
@RunWith(RobolectricTestRunner.class)
public class ServerTest {

	/**
	 * Before each test this starts MallServer and clears its recorded reports. After each test it
	 * stops the server, even when the test has already stopped it.
	 */
	@Rule
	public final ExternalResource server = TestApp.server();

	/**
	 * A successful sync fills every manager from the server and writes the raw feeds to
	 * preferences. Later, Welcome must not start another sync, while Sync does start one.
	 */
	@Test
	public void syncParsesAndCachesTheServersFeedsAndWelcomeAndSyncFollow() {
		HomeActivity home = TestApp.launchSynced();
		// launch resets _updated to false first, so true here can only come from this sync.
		assertTrue(DataManager.getInstance()._updated);
		assertEquals(9, StoreManager.getInstance()._storeNum);
		assertEquals(3, NotificationManager.getInstance()._id.length);
		assertEquals("1.0", PropertyAssetManager.getInstance().webversion);

		// The cached strings are checked only for text from the server feeds, so the test does not
		// depend on their format.
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(TestApp.app());
		assertTrue(prefs.getString(DataManager.STORE_PREF, "").contains("Ivy Books"));
		assertTrue(prefs.getString(DataManager.NOTIFICATION_PREF, "").contains("Holiday Lights Night is on the 18th."));
		// The stamp saved to preferences must equal the one held in memory.
		assertEquals(DataManager.getInstance()._lastUpdated, prefs.getString(DataManager.LAST_UPDATED_PREF, null));
		// dialog() returns the latest dialog or null, so this passes when no offline dialog was
		// ever shown or when the last one has closed.
		assertTrue(TestApp.dialog() == null || !TestApp.dialog().isShowing());

		// A second Home after the sync starts none, so it shows no loading dialog.
		TestApp.menu(home, "Welcome");
		// next asserts the class of the started screen and builds it from that same intent.
		HomeActivity again = TestApp.next(HomeActivity.class);
		assertTrue(again.mDialog == null || !again.mDialog.isShowing());

		// Sync runs a whole sync again; with the server gone it ends in the offline dialog.
		TestApp.stopServer();
		TestApp.tap(again, "Sync");
		// await idles the main looper in 20 ms steps and fails after 15 seconds, so a sync that
		// never ends fails the test rather than hanging it.
		TestApp.await(() -> !again.mDialog.isShowing());
		assertEquals("Offline Mode Enabled", shadowOf(TestApp.dialog()).getTitle().toString());
	}

	/**
	 * When the server is down at launch, the app keeps the bundled data and offers a retry. The
	 * retry syncs once the server is back.
	 */
	@Test
	public void aFailedSyncGivesTheOfflineDialogAndRetrySyncs() throws Exception {
		// The server is stopped before launch, so the very first sync fails.
		TestApp.stopServer();
		TestApp.launchSynced();
		AlertDialog offline = TestApp.dialog();
		assertEquals("Offline Mode Enabled", shadowOf(offline).getTitle().toString());
		assertFalse(DataManager.getInstance()._updated);
		// 8 is the bundled store count, which stays in place when the sync fails.
		assertEquals(8, StoreManager.getInstance()._storeNum);

		// The server must be up before the retry tap, or the retry would fail again.
		TestApp.startServer();
		offline.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// The retry runs in the background, so the test polls until DataManager marks the data
		// updated.
		TestApp.await(() -> DataManager.getInstance()._updated);
		assertEquals(9, StoreManager.getInstance()._storeNum);
	}

	/**
	 * The services feed supplies both the amenity list and the centre's opening hours.
	 */
	@Test
	public void servicesFeedReachesAmenitiesAndContactHours() {
		HomeActivity home = TestApp.launch();
		TestApp.tap(home, "Gift Cards");
		TestApp.tap(TestApp.next(GCAActivity.class), "Amenities");
		AmenityActivity amenities = TestApp.next(AmenityActivity.class);
		// The feed yields three amenities, and row 1 is Stroller Rental.
		assertEquals(3, amenities.getListAdapter().getCount());
		TestApp.tapRow(amenities.getListView(), 1);
		AmenityDetail detail = TestApp.next(AmenityDetail.class);
		assertEquals("Stroller Rental", TestApp.text(detail, R.id.detailTitle));
		assertEquals("Strollers at Guest Services, $5 a day.", TestApp.text(detail, R.id.amenity_desc));

		// Home is still alive after the earlier taps, so it can start Contact directly.
		TestApp.tap(home, "Centre");
		ContactActivity contact = TestApp.next(ContactActivity.class);
		TestApp.tap(contact, R.id.chours_button);
		assertEquals("Mon-Sat 10am-9pm, Sun 11am-6pm", TestApp.dialogMessage());
	}

	/**
	 * Covers an empty search, an empty result, two results, the paging rules of the details screen
	 * and the jump to the store.
	 */
	@Test
	public void productSearchFromHomeToDetailsAndTheStore() {
		TestApp.tap(TestApp.launch(), "Product Search");
		RetailigenceActivity search = TestApp.next(RetailigenceActivity.class);
		EditText query = (EditText) search.findViewById(R.id.RetailigenceSearchBar);

		// An empty query sends no request, so rManager stays null.
		TestApp.tap(search, "Search");
		assertEquals(null, search.rManager);

		query.setText("zzz");
		TestApp.tap(search, "Search");
		// rManager is set once a search returns, even when it finds nothing, so it marks the end
		// of that request.
		TestApp.await(() -> search.rManager != null);
		assertEquals("No products found", TestApp.text(search, R.id.RetailigenceResultsText));

		query.setText("Boots");
		TestApp.tap(search, "Search");
		// The results text follows the pattern "N products found" for every N, as the "1 products
		// found" case below also shows.
		TestApp.await(() -> search.getListAdapter().getCount() == 2);
		assertEquals("2 products found", TestApp.text(search, R.id.RetailigenceResultsText));
		View row = search.getListAdapter().getView(0, null, search.getListView());
		assertEquals("Trail Boots", ((TextView) row.findViewById(R.id.TitleRetail)).getText().toString());
		assertEquals("$129.99", ((TextView) row.findViewById(R.id.PriceRetail)).getText().toString());

		// The second product has no image.
		search.rManager.retailigenceClass.elementAt(1).product.images.clear();
		// Row 0 opens the details screen on the first product. The Previous button is hidden there
		// because there is nothing before it.
		TestApp.tapRow(search.getListView(), 0);
		RetailigenceDetailsActivity details = TestApp.next(RetailigenceDetailsActivity.class);
		assertEquals("Trail Boots", TestApp.text(details, R.id.RetailigenceDetailsProductNameText));
		assertEquals("MSRP: $129.99", TestApp.text(details, R.id.RetailigenceDetailsMSRP));
		assertEquals(View.INVISIBLE, details.findViewById(R.id.RetailigenceDetailsLeftButton).getVisibility());
		ImageView image = (ImageView) details.findViewById(R.id.RetailigenceDetailsImage);
		// The large product image is 200 pixels wide; the loading placeholder is 100.
		TestApp.await(() -> image.getDrawable() != null && image.getDrawable().getIntrinsicWidth() == 200);

		// Next moves to index 1, the last product, so Next is hidden. Its images were cleared, so
		// only the 100-pixel placeholder ever shows.
		TestApp.tap(details, "Next");
		assertEquals("City Boots", TestApp.text(details, R.id.RetailigenceDetailsProductNameText));
		assertEquals(View.INVISIBLE, details.findViewById(R.id.RetailigenceDetailsRightButton).getVisibility());
		assertEquals(100, image.getDrawable().getIntrinsicWidth());
		TestApp.tap(details, "Previous");
		assertEquals("Trail Boots", TestApp.text(details, R.id.RetailigenceDetailsProductNameText));

		// A store screen opened from a product hides its Products button. The Avenue Shoes screen
		// opened from the directory shows that button.
		TestApp.tap(details, "Store Details");
		StoreDetailsActivity store = TestApp.next(StoreDetailsActivity.class);
		assertEquals("Avenue Shoes", TestApp.text(store, R.id.detailTitle));
		assertEquals("Shoes for every season.", TestApp.text(store, R.id.tv_description));
		assertEquals(View.INVISIBLE, store.findViewById(R.id.RetailigenceButton).getVisibility());
	}

	/**
	 * Searching from a store's Products button limits the results to that store.
	 */
	@Test
	public void productSearchFromAStoreListsOnlyThatStoresProducts() {
		TestApp.tap(TestApp.launch(), "Directory");
		StoreList list = TestApp.next(StoreList.class);
		// Row 1 has no retail id, so its store screen hides the Products button.
		TestApp.tapRow(list.getListView(), 1);
		StoreDetailsActivity noRetailId = TestApp.next(StoreDetailsActivity.class);
		assertEquals(View.INVISIBLE, noRetailId.findViewById(R.id.RetailigenceButton).getVisibility());

		// The list screen is still alive, so the next row can be tapped without rebuilding it.
		TestApp.tapRow(list.getListView(), 0);
		StoreDetailsActivity store = TestApp.next(StoreDetailsActivity.class);
		assertEquals(View.VISIBLE, store.findViewById(R.id.RetailigenceButton).getVisibility());
		TestApp.tap(store, "Products");
		RetailigenceActivity search = TestApp.next(RetailigenceActivity.class);
		((EditText) search.findViewById(R.id.RetailigenceSearchBar)).setText("Boots");
		TestApp.tap(search, "Search");
		TestApp.await(() -> search.rManager != null);
		// Only one of the two "Boots" products found in the open search belongs to this store.
		assertEquals("1 products found", TestApp.text(search, R.id.RetailigenceResultsText));
		assertEquals("Avenue Shoes", TestApp.app().getRetailManager().retailigenceClass.elementAt(0).location.name);
	}

	/**
	 * Images are downloaded in AsyncTasks, so the screens open empty and fill in once the
	 * background work and the main looper have both run.
	 */
	@Test
	public void promotionAndEventImagesArriveAfterTheirScreensOpen() {
		// The paused executor queues the AsyncTask background work until runAll, so the empty
		// state can be checked first.
		PausedExecutorService background = new PausedExecutorService();
		ShadowPausedAsyncTask.overrideExecutor(background);
		PromotionDetailsActivity promo = TestApp.start(PromotionDetailsActivity.class,
				new Intent().putExtra("promoImage", "/images/promos/502.png"));
		PropertyPromotionDetailsActivity event = TestApp.start(PropertyPromotionDetailsActivity.class,
				new Intent().putExtra("promoImage", "/images/events/701.png"));
		ImageView promoImage = (ImageView) promo.findViewById(R.id.promoDetailImage);
		ImageView eventImage = (ImageView) event.findViewById(R.id.promoDetailImage);
		assertNull(promoImage.getDrawable());
		assertNull(eventImage.getDrawable());

		background.runAll();
		// runAll only runs the background half. Idling the main looper then delivers the results
		// to the views.
		shadowOf(Looper.getMainLooper()).idle();
		// The small promotion view and the large overlay both get the same 240-pixel image.
		assertEquals(240, promoImage.getDrawable().getIntrinsicWidth());
		assertEquals(240, ((ImageView) promo.findViewById(R.id.PromoDetailImageLarge)).getDrawable().getIntrinsicWidth());
		assertEquals(240, eventImage.getDrawable().getIntrinsicWidth());
	}

	@Test
	public void productSearchOfflineSaysSo() {
		HomeActivity home = TestApp.launch();
		// A null active network makes the app's connectivity check fail before any request is
		// sent. The message is asserted exactly as the app spells it.
		TestApp.offline();
		TestApp.tap(home, "Product Search");
		assertEquals("This feature requires an intenet connection.", TestApp.dialogMessage());
	}

	@Test
	public void storeLogoArrivesFromTheServer() {
		TestApp.tap(TestApp.launch(), "Directory");
		StoreList list = TestApp.next(StoreList.class);
		TestApp.tapRow(list.getListView(), 0);
		StoreDetailsActivity store = TestApp.next(StoreDetailsActivity.class);
		ImageView logo = (ImageView) store.findViewById(R.id.storeImage);
		// The class is compared by simple name; the change to PicassoDrawable shows the server's
		// image has been delivered.
		TestApp.await(() -> logo.getDrawable().getClass().getSimpleName().equals("PicassoDrawable"));
	}
}
