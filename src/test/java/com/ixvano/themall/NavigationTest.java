/*
 * Follows navigation from Home, SocialActivity and StoreList. Each options-menu item starts its
 * screen, with My Stores sending switchPromotion as false. Home's and My Mall's link buttons send
 * ACTION_VIEW intents to fixed URLs. The vendor splash shows its drawable and finishes between 1.4
 * and 1.6 seconds.
 */
package com.ixvano.themall;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.ImageView;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The options menu, My Mall's links, Home's outside links and the vendor splash. */
@RunWith(RobolectricTestRunner.class)
public class NavigationTest {

	@Test
	public void optionsMenuOpensEveryScreenFromBothKindsOfScreen() {
		HomeActivity home = TestApp.launch();
		TestApp.menu(home, "Welcome");
		TestApp.nextIntent(HomeActivity.class);
		TestApp.menu(home, "My Stores");
		// The default of true makes the check fail if the extra is missing, so it proves that
		// false was put explicitly.
		assertFalse(TestApp.nextIntent(StoreList.class).getBooleanExtra("switchPromotion", true));
		TestApp.menu(home, "Messages");
		TestApp.nextIntent(NotificationActivity.class);
		TestApp.menu(home, "Contacts");
		TestApp.nextIntent(ContactActivity.class);
		// My Mall is opened with next rather than nextIntent because the test goes on to use the
		// SocialActivity it starts.
		TestApp.menu(home, "My Mall");
		SocialActivity social = TestApp.next(SocialActivity.class);

		// The same menu items work from SocialActivity and StoreList too.
		TestApp.menu(social, "My Stores");
		StoreList stores = TestApp.next(StoreList.class);
		TestApp.menu(stores, "My Mall");
		TestApp.nextIntent(SocialActivity.class);
		TestApp.menu(stores, "Welcome");
		TestApp.nextIntent(HomeActivity.class);
	}

	@Test
	public void myMallAndHomeLinksOpenTheBrowser() {
		HomeActivity home = TestApp.launch();
		// Each pair is a button label and the URL its tap must send; the loop checks both the
		// action and the data for every pair.
		String[][] links = {
				{"Hottest Items", "http://www.appserver.example/hottestItems/LAKEVIEW"},
				{"Valet", "http://links.example/LakeviewValet"},
				{"Parking", "http://links.example/LakeviewParking2"},
				{"Hours", "http://links.example/LakeviewHours"}};
		for (String[] link : links) {
			TestApp.tap(home, link[0]);
			Intent intent = TestApp.nextIntent(null);
			assertEquals(Intent.ACTION_VIEW, intent.getAction());
			assertEquals(link[1], intent.getDataString());
		}

		TestApp.menu(home, "My Mall");
		SocialActivity social = TestApp.next(SocialActivity.class);
		TestApp.tap(social, "News");
		assertEquals("http://www.mall.example/Components/Subscribe/", TestApp.nextIntent(null).getDataString());
		TestApp.tap(social, "Contest");
		assertEquals("http://bit.ly/ExampleContest", TestApp.nextIntent(null).getDataString());
	}

	@Test
	public void vendorSplashShowsItsArtAndClosesAfterOneAndAHalfSeconds() {
		VendorScreen vendor = Robolectric.buildActivity(VendorScreen.class).setup().get();
		ImageView splash = (ImageView) vendor.findViewById(R.id.splashscreen);
		// The background's source resource id shows which drawable the layout set.
		assertEquals(R.drawable.samsung, shadowOf(splash.getBackground()).getCreatedFromResId());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1400));
		assertFalse(vendor.isFinishing());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
		assertTrue(vendor.isFinishing());
	}
}
