/*
 * Checks the usage reports the app sends to MallServer, which records each request path in
 * MallServer.reports. Each test taps, clears the reports, then drives an activity through pause,
 * stop and destroy. The assertions cover only the reports sent on leaving.
 */
package com.ixvano.themall;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import java.util.List;

import mallserver.MallServer;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.ExternalResource;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/** Usage statistics: taps are counted and reported when a screen is left. */
@RunWith(RobolectricTestRunner.class)
public class StatsTest {

	/**
	 * Each test gets a freshly started server with its reports cleared.
	 */
	@Rule
	public final ExternalResource server = TestApp.server();

	/**
	 * Counts from taps made on Home are sent together in one report when a screen is left. After
	 * that, leaving another screen sends nothing.
	 */
	@Test
	public void leavingAScreenReportsTheCountedEventsThenNothing() {
		HomeActivity home = TestApp.launch();
		TestApp.tap(home, "Directory");
		TestApp.tap(home, "Directory");
		TestApp.tap(home, "Sales");
		ActivityController<StoreList> stores = Robolectric.buildActivity(StoreList.class,
				TestApp.nextIntent(StoreList.class)).setup();
		List<String> reports = MallServer.reports;
		// The reports are cleared after the taps and the screen setup, so only the requests sent
		// on leaving are counted.
		reports.clear();

		stores.pause().stop().destroy();
		assertEquals(1, reports.size());
		String report = reports.get(0);
		assertTrue(report, report.startsWith("/recordEvents?APP_CODE=THEMALL_IPHONE&&DEVICE=ANDROID_"));
		// Two Directory taps and one Sales tap appear as the WELCOME counts. DURATION depends on
		// elapsed time, so it is matched only as digits.
		assertTrue(report, report.matches(".*&DURATION=\\d+&WELCOME_DIRECTORY=2&WELCOME_SALES=1&STORES_PROMOTIONS=1"));

		// The counts were consumed by the first report, so leaving this screen adds none.
		Robolectric.buildActivity(SocialActivity.class).setup().pause().stop().destroy();
		assertEquals(1, reports.size());
	}

	/**
	 * Row taps on the promotion list are counted per promotion and reported in a second request
	 * after the general events.
	 */
	@Test
	public void promotionTapsReachThePromotionReport() {
		TestApp.launch();
		Intent circuitHub = new Intent().putExtra("storeID", 103);
		ActivityController<PromotionList> promotions = Robolectric.buildActivity(PromotionList.class, circuitHub).setup();
		TestApp.tapRow(promotions.get().getListView(), 0);
		TestApp.tapRow(promotions.get().getListView(), 0);
		TestApp.tapRow(promotions.get().getListView(), 1);
		MallServer.reports.clear();

		promotions.pause().stop().destroy();
		assertEquals(2, MallServer.reports.size());
		assertTrue(MallServer.reports.get(0).startsWith("/recordEvents?"));
		// Row 0 was tapped twice and row 1 once, giving the counts shown, keyed by promotion id.
		assertEquals("/recordPromoEvents?502=2&503=1", MallServer.reports.get(1));
	}
}
