/*
 * Feeds each parser hand-written JSON and checks the arrays it fills. The tests check which fields
 * are entity-decoded while parsing and which keep the raw text, the defaults for missing keys, and
 * that input without the expected array leaves earlier data in place. They also check how
 * notifications merge the local read state into the remote list.
 */
package com.ixvano.themall;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.ixvano.retailigence.RetailigenceClass;
import com.ixvano.retailigence.RetailigenceManager;

import java.util.Calendar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The feed parsers' rules and edge cases. */
@RunWith(RobolectricTestRunner.class)
public class ParsersTest {

	@Test
	public void storesDecodeEntitiesAndAMissingArrayKeepsEarlierData() {
		StoreManager stores = StoreManager.getInstance();
		stores.parseJSON("{\"stores\":[{\"id\":\"7\",\"shortName\":\"Salt &amp; Pepper\",\"x_coordinate\":12,"
				+ "\"promoMessage\":2,\"categories\":[{\"category_id\":5,\"categoryName\":\"&quot;Top&quot; &amp; Tails\"}]}]}");
		assertEquals(1, stores._storeNum);
		// _shortName keeps the raw entities and escapeValue decodes them on demand, whereas
		// category names are decoded while parsing.
		assertEquals("Salt &amp; Pepper", stores._shortName[0]);
		assertEquals("Salt & Pepper", stores.escapeValue(stores._shortName[0]));
		assertEquals("\"Top\" & Tails", stores._categoryName[0][0]);
		// The static category set holds a half-decoded form: &amp; becomes & but &quot; is kept.
		assertTrue(StoreManager.category.contains("&quot;Top&quot; & Tails"));
		// A missing website becomes the empty string, not null.
		assertEquals("", stores._website[0]);
		assertEquals(12, stores._x_coordinate[0]);
		// getPromoCount looks up by store id: id 7 gives its promoMessage of 2, and an unknown id
		// gives 0.
		assertEquals(2, stores.getPromoCount("7"));
		assertEquals(0, stores.getPromoCount("8"));

		// Neither a document without stores nor text that is not JSON changes anything; the count
		// and the first id stay from the first parse.
		stores.parseJSON("{\"shops\":[]}");
		stores.parseJSON("not json");
		assertEquals(1, stores._storeNum);
		assertEquals("7", stores._id[0]);

		// A store without categories has none, and the stores after it are read too.
		stores.parseJSON("{\"stores\":[{\"id\":\"8\"},{\"id\":\"9\",\"categories\":[]}]}");
		// Store 8 gets a category row of length 0 rather than null.
		assertEquals(0, stores._categoryName[0].length);
		assertEquals("9", stores._id[1]);
	}

	@Test
	public void promotionsDecodeNamesAndReadDates() {
		PromotionManager promotions = PromotionManager.getInstance();
		promotions.parseJSON("{\"store_promotions\":[{\"id\":9,\"promoName\":\"Buy &amp; Save\","
				+ "\"promoDescription\":\"&quot;Half&quot; off\",\"startDate\":\"2026-02-28\",\"endDate\":\"2026-03-01\",\"promotable_id\":7}]}");
		// Promotion names are decoded while parsing, but descriptions keep &quot; as sent.
		assertEquals("Buy & Save", promotions._promoName[0]);
		assertEquals("&quot;Half&quot; off", promotions._promoDescription[0]);
		Calendar start = Calendar.getInstance();
		start.setTime(promotions._startDate[0]);
		assertEquals(2026, start.get(Calendar.YEAR));
		assertEquals(Calendar.FEBRUARY, start.get(Calendar.MONTH));
		assertEquals(28, start.get(Calendar.DAY_OF_MONTH));

		// An empty object leaves the earlier promotion id in place.
		promotions.parseJSON("{}");
		assertEquals(9, promotions._pid[0]);

		// A name that ends in "&" and a promotion without dates are read too.
		promotions.parseJSON("{\"store_promotions\":[{\"id\":10,\"promoName\":\"Shoes &\",\"startDate\":\"\"}]}");
		assertEquals("Shoes &", promotions._promoName[0]);
		// Missing or empty dates still give non-null Date values.
		assertNotNull(promotions._startDate[0]);
		assertNotNull(promotions._endDate[0]);
	}

	@Test
	public void notificationMergeKeepsLocalReadStateForTheRemoteList() {
		NotificationManager messages = NotificationManager.getInstance();
		String local = "{\"notifications\":[{\"id\":\"1\",\"message\":\"a\",\"is_read\":\"1\"},"
				+ "{\"id\":\"2\",\"message\":\"b\",\"is_read\":\"1\"}]}";
		String remote = "{\"notifications\":[{\"id\":\"2\",\"message\":\"Fish &amp; Chips\",\"is_read\":\"0\"},"
				+ "{\"id\":\"3\",\"message\":\"c\",\"is_read\":\"1\"}]}";
		// Before any remote list has been read, a remote text that is not a list keeps the local one.
		messages._remote_id = null;
		// With no remote list, the local text is returned unchanged and its ids are loaded.
		assertEquals(local, messages.parseJSON(local, ""));
		assertArrayEquals(new String[] {"1", "2"}, messages._id);

		// The merge keeps remote ids 2 and 3 and drops the local-only id 1. Id 2 takes the local
		// is_read of 1 over the remote 0, id 3 keeps its remote 1, and the message text is
		// decoded.
		String merged = messages.parseJSON(local, remote);
		assertArrayEquals(new String[] {"2", "3"}, messages._id);
		assertArrayEquals(new String[] {"1", "0"}, messages._is_read);
		assertEquals("Fish & Chips", messages._message[0]);
		assertTrue(merged.contains("\"id\":\"3\"") && !merged.contains("\"id\":\"1\""));
	}

	@Test
	public void servicesKeepHoursApartAndAssetsReadTheirNames() {
		ServicesManager services = new ServicesManager();
		services.parseJSON("{\"services\":[{\"id\":4,\"name\":\"Lockers\",\"description\":\"By the food court\"},"
				+ "{\"name\":\"Hours\",\"description\":\"9 to 9\"},{\"id\":5,\"name\":\"Wi-Fi\",\"description\":\"Free\"}]}");
		// The entry named Hours goes to _hoursDesc, so the names and ids skip it: three entries
		// give two.
		assertArrayEquals(new String[] {"Lockers", "Wi-Fi"}, services._name);
		assertArrayEquals(new int[] {4, 5}, services._id);
		assertEquals("9 to 9", services._hoursDesc);
		assertEquals("Salt &", services.escape("Salt &"));

		// Without an hours entry every entry is kept; an empty list gives empty arrays.
		services.parseJSON("{\"services\":[{\"id\":6,\"name\":\"Valet\"}]}");
		assertArrayEquals(new String[] {"Valet"}, services._name);
		services.parseJSON("{\"services\":[]}");
		assertEquals(0, services._name.length);

		PropertyAssetManager assets = PropertyAssetManager.getInstance();
		assets.parseJSON("{\"property_assets\":[{\"assetName\":\"android_ver\",\"assetValue\":\"2.0\"},"
				+ "{\"assetName\":\"CONTEST\",\"assetValue\":\"http://c.example\"}]}");
		// The asset name picks the field: android_ver fills webversion and CONTEST fills
		// contestURL.
		assertEquals("2.0", assets.webversion);
		assertEquals("http://c.example", assets.contestURL);
	}

	@Test
	public void campaignsKeepEachCampaignsImages() {
		CampaignManager campaigns = CampaignManager.getInstance();
		campaigns.parseJSON("{\"campaign\":[{\"id\":1,\"campaignName\":\"A\",\"campaignImages\":[{\"thumbnail\":\"/t1\",\"image\":\"/i1\"}]},"
				+ "{\"id\":2,\"campaignName\":\"B\",\"campaignImages\":[]},{\"id\":3,\"campaignName\":\"C\"}]}");
		assertEquals(3, campaigns._noOfCampaign);
		// Counts line up by campaign: one image gives 1, and both an empty list and a missing list
		// give 0.
		assertArrayEquals(new int[] {1, 0, 0}, campaigns._noOfCampaignImages);
		assertEquals("/i1", campaigns._fullImage[0][0]);
		assertEquals("", campaigns._image_description[0][0]);
	}

	@Test
	public void searchResultsDefaultThePriceAndAccumulate() {
		RetailigenceManager results = new RetailigenceManager();
		String one = "{\"RetailigenceSearchResult\":{\"results\":[{\"SearchResult\":{\"product\":{\"name\":\"Mug\"},"
				+ "\"location\":{\"id\":\"L1\",\"address\":{},\"location\":{},\"retailer\":{\"name\":\"Cups &amp; Co\"}}}}]}}";
		results.parseJSON(one);
		// Parsing the same text twice gives two results, because parseJSON appends rather than
		// replaces.
		results.parseJSON(one);
		assertEquals(2, results.retailigenceClass.size());
		RetailigenceClass result = results.retailigenceClass.get(0);
		assertEquals("Mug", result.product.name);
		// A result without a price gets 0.00, and one without images gets an empty list rather
		// than null.
		assertEquals("0.00", result.price);
		assertEquals(0, result.product.images.size());
		// The retailer name keeps &amp; until escapeValue decodes it.
		assertEquals("Cups & Co", results.escapeValue(result.location.retailer.name));
	}
}
