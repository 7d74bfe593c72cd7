/*
 * Exercises the store directory, store details and promotion screens on the app's bundled data
 * only, with no server running. The helpers below launch the app fresh for each call and follow
 * the screens it starts. That lets one test open several stores, each on a new Home. Row positions
 * in the directory are fixed by the bundled data: row 0 is Avenue Shoes, row 1 has no promotions,
 * row 2 has three, and row 3 has no website. Favourites persist in the "favStores" preferences
 * between screens of the same test.
 */
package com.ixvano.themall;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListAdapter;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Store directory, store details and store promotions, on the bundled data. */
@RunWith(RobolectricTestRunner.class)
public class StoreTest {

	/**
	 * The adapters here must hold Strings, since any other item type makes the cast throw.
	 */
	private static List<String> rows(ListAdapter adapter) {
		List<String> rows = new ArrayList<String>();
		for (int i = 0; i < adapter.getCount(); i++) {
			rows.add((String) adapter.getItem(i));
		}
		return rows;
	}

	private static StoreList directory() {
		TestApp.tap(TestApp.launch(), "Directory");
		return TestApp.next(StoreList.class);
	}

	/**
	 * Each call relaunches the app and opens a new directory, so earlier screens are not reused.
	 */
	private static StoreDetailsActivity details(int row) {
		StoreList list = directory();
		TestApp.tapRow(list.getListView(), row);
		return TestApp.next(StoreDetailsActivity.class);
	}

	@Test
	public void directoryShowsSegmentsCategoriesAndSearch() {
		StoreList list = directory();
		// The bundled data holds 8 stores.
		assertEquals(8, list.getListAdapter().getCount());

		// No favourites are stored at first, so the segment is empty and shows its placeholder
		// text.
		TestApp.tap(list, R.id.favSegmentButton);
		assertEquals(0, list.getListAdapter().getCount());
		assertEquals("There is no favorite store", TestApp.text(list, R.id.noFavText));

		TestApp.tap(list, R.id.promoSegmentButton);
		// The promotions segment lists only the stores that have promotions.
		assertEquals(Arrays.asList("Avenue Shoes", "Circuit Hub"), rows(list.getListAdapter()));

		TestApp.tap(list, "Categories");
		assertEquals(View.VISIBLE, list.lv.getVisibility());
		assertTrue(Arrays.asList(list.categoryNames).contains("Food & Drink"));
		// The row is looked up by name, so the test does not depend on the order of categoryNames.
		TestApp.tapRow(list.lv, Arrays.asList(list.categoryNames).indexOf("Electronics"));
		assertEquals(Arrays.asList("Circuit Hub", "Gadget Garage"), rows(list.getListAdapter()));
		assertEquals(View.INVISIBLE, list.lv.getVisibility());

		TestApp.tap(list, "Search");
		((EditText) list.findViewById(R.id.input_search_query)).setText("GRIND");
		assertEquals(Arrays.asList("Daily Grind Cafe"), rows(list.getListAdapter()));
	}

	@Test
	public void favouriteToggleIsKeptAndListed() {
		StoreDetailsActivity store = details(0);
		assertEquals("Avenue Shoes", TestApp.text(store, R.id.detailTitle));
		assertEquals("Shoes for every season.", TestApp.text(store, R.id.tv_description));

		TestApp.tap(store, R.id.favButton);
		assertEquals("Added to Favorite", ShadowToast.getTextOfLatestToast());
		// Favourites are stored as a comma-separated id string, and this store's id is 101.
		assertEquals("101", store.getSharedPreferences("favStores", 0).getString("favStoreArray", null));

		// switchPromotion false opens the list on all stores. The new screen reads the saved
		// favourites.
		StoreList list = TestApp.start(StoreList.class, new Intent().putExtra("switchPromotion", false));
		TestApp.tap(list, R.id.favSegmentButton);
		assertEquals(Arrays.asList("Avenue Shoes"), rows(list.getListAdapter()));

		TestApp.tap(store, R.id.favButton);
		assertEquals("Removed From Favorite", ShadowToast.getTextOfLatestToast());
		// Removing the only favourite leaves an empty string, not a missing key.
		assertEquals("", store.getSharedPreferences("favStores", 0).getString("favStoreArray", null));

		// Removing 101 keeps an id that holds it, whole.
		store.getSharedPreferences("favStores", 0).edit().putString("favStoreArray", "101,1101").commit();
		// A new details screen reads the seeded list, sees 101 and treats the store as a
		// favourite, so the tap removes it.
		StoreDetailsActivity again = details(0);
		TestApp.tap(again, R.id.favButton);
		assertEquals("1101", again.getSharedPreferences("favStores", 0).getString("favStoreArray", null));
	}

	@Test
	public void promotionsBranchOnTheStoresCount() {
		// With exactly one promotion, the button opens its details directly.
		StoreDetailsActivity one = details(0);
		TestApp.tap(one, R.id.promoButton);
		PromotionDetailsActivity promo = TestApp.next(PromotionDetailsActivity.class);
		assertEquals("Boots & Sneakers Sale", TestApp.text(promo, R.id.promoTitle));
		assertEquals("Start: Dec 01, 2026", TestApp.text(promo, R.id.promoStart));

		StoreDetailsActivity none = details(1);
		assertEquals("Bath & Body Corner", TestApp.text(none, R.id.detailTitle));
		assertFalse(none.findViewById(R.id.promoButton).isEnabled());
		// The method is called directly with a null view, because the button is disabled, to check
		// that this branch still shows the toast.
		none.pressPromotions(null);
		assertEquals("No Promotions At This Time", ShadowToast.getTextOfLatestToast());

		// Three promotions open the list screen instead.
		StoreDetailsActivity three = details(2);
		TestApp.tap(three, R.id.promoButton);
		PromotionList list = TestApp.next(PromotionList.class);
		assertEquals(3, list.getListAdapter().getCount());
		View row = list.getListAdapter().getView(0, null, list.getListView());
		assertEquals("Laptop Days", ((android.widget.TextView) row.findViewById(R.id.cName)).getText().toString());
		// The list row pads "Start:" with two spaces while the details screen uses one, and both
		// are asserted exactly.
		assertEquals("Start:  Dec 05, 2026", ((android.widget.TextView) row.findViewById(R.id.sDate)).getText().toString());
		TestApp.tapRow(list.getListView(), 2);
		assertEquals("Phone Trade-In", TestApp.text(TestApp.next(PromotionDetailsActivity.class), R.id.promoTitle));
	}

	@Test
	public void detailsLinksCallAndMap() {
		StoreDetailsActivity store = details(0);
		TestApp.tap(store, R.id.webButton);
		// null accepts an intent aimed outside the app, such as the browser.
		Intent web = TestApp.nextIntent(null);
		assertEquals("http://www.avenueshoes.example", web.getDataString());

		TestApp.tap(store, "Call");
		Intent call = TestApp.nextIntent(null);
		// Call starts the dialer straight away with ACTION_CALL and a tel: URI.
		assertEquals(Intent.ACTION_CALL, call.getAction());
		assertEquals("tel:555-010-0101", call.getDataString());

		TestApp.tap(store, "Map");
		assertEquals("Avenue Shoes", TestApp.nextIntent(MapActivity.class).getStringExtra("store_name"));

		// Row 3 has no website, so the web button shows a dialog, and its description view is
		// GONE.
		StoreDetailsActivity noWebsite = details(3);
		TestApp.tap(noWebsite, R.id.webButton);
		assertEquals("No Website Available", TestApp.dialogMessage());
		assertEquals(View.GONE, noWebsite.findViewById(R.id.tv_description).getVisibility());
	}

	/**
	 * Sales opens the directory on its promotions segment. A details screen built from extras
	 * shows the large image as an overlay that opens and closes on tap.
	 */
	@Test
	public void salesOpenThePromotionsSegmentAndTheDetailsOverlay() {
		TestApp.tap(TestApp.launch(), "Sales");
		StoreList list = TestApp.next(StoreList.class);
		assertEquals(Arrays.asList("Avenue Shoes", "Circuit Hub"), rows(list.getListAdapter()));

		Intent intent = new Intent().putExtra("promoName", "Laptop Days").putExtra("promoStart", "Dec 05, 2026")
				.putExtra("promoEnd", "Dec 20, 2026").putExtra("promoDesc", "Laptops").putExtra("promoImage", "/images/promos/502.png");
		PromotionDetailsActivity promo = TestApp.start(PromotionDetailsActivity.class, intent);
		// The end label is padded with three spaces, and the exact text is asserted.
		assertEquals("End:   Dec 20, 2026", TestApp.text(promo, R.id.promoEnd));
		TestApp.tap(promo, R.id.promoDetailImage);
		assertEquals(View.VISIBLE, promo.findViewById(R.id.PromoDetailImageLarge).getVisibility());
		TestApp.tap(promo, R.id.PromoDetailImageLarge);
		assertEquals(View.INVISIBLE, promo.findViewById(R.id.PromoDetailImageLarge).getVisibility());
	}
}
