/*
 * Covers Gift Cards and Amenities, both reached through GCAActivity from Home. Gift card buttons
 * switch the info text, and Check Balance opens the balance site, or a dialog when offline.
 * Amenities without the services data shows a dialog whose positive button finishes the screen.
 */
package com.ixvano.themall;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.DialogInterface;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class GiftTest {

	private static GCAActivity giftAndAmenities() {
		TestApp.tap(TestApp.launch(), "Gift Cards");
		return TestApp.next(GCAActivity.class);
	}

	@Test
	public void giftCardsSwitchAndBalanceLink() {
		TestApp.tap(giftAndAmenities(), "Gift Cards");
		GCActivity cards = TestApp.next(GCActivity.class);
		assertTrue(TestApp.text(cards, R.id.gcinfo).contains("$2.00"));
		TestApp.tap(cards, R.id.gc2);
		assertTrue(TestApp.text(cards, R.id.gcinfo).contains("$3.00"));

		TestApp.tap(cards, "Check Balance");
		assertEquals("https://www.getmybalance.com/", TestApp.nextIntent(null).getDataString());

		// The balance link needs a connection, so after offline() the same tap gives the dialog
		// instead of an intent.
		TestApp.offline();
		TestApp.tap(cards, "Check Balance");
		assertEquals("This feature requires an intenet connection.", TestApp.dialogMessage());
	}

	@Test
	public void amenitiesWithoutTheServicesFeedSayOfflineAndClose() {
		TestApp.tap(giftAndAmenities(), "Amenities");
		AmenityActivity amenities = TestApp.next(AmenityActivity.class);
		assertEquals("No cached data available.", TestApp.dialogMessage());
		TestApp.dialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		TestApp.await(amenities::isFinishing);
	}
}
