/*
 * Checks app start. Home opens under the app's delegate, and the splash finishes between 1.4 and
 * 1.6 seconds. The saved last-updated text is read by the app's onCreate, checkVersion warns only
 * for a version other than currentVersion, and push is registered with NotificationReceiver, which
 * opens Messages in a new task.
 */
package com.ixvano.themall;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.preference.PreferenceManager;

import com.urbanairship.push.PushManager;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LaunchTest {

	@Test
	public void launchOpensHomeAndTheSplashClosesAfterOneAndAHalfSeconds() {
		HomeActivity home = TestApp.launch();
		assertTrue(home.getApplication() instanceof YorkdaleAppDelegate);

		SplashScreen splash = Robolectric.buildActivity(SplashScreen.class).setup().get();
		// Idling 1400 ms and then 200 ms brackets the delay: the splash is not finished at 1.4 s
		// but is finished by 1.6 s.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1400));
		assertFalse(splash.isFinishing());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
		assertTrue(splash.isFinishing());
	}

	@Test
	public void theSavedLastUpdatedDateIsReadWhenTheAppStarts() {
		PreferenceManager.getDefaultSharedPreferences(TestApp.app()).edit()
				.putString(DataManager.LAST_UPDATED_PREF, "Dec 01, 2026  09:00 AM").commit();
		// onCreate is called again by hand so that it reads the preference written just above.
		TestApp.app().onCreate();
		assertEquals("Dec 01, 2026  09:00 AM", DataManager.getInstance()._lastUpdated);
	}

	@Test
	public void checkVersionTellsOfAnotherVersionOnly() {
		HomeActivity home = TestApp.launch();
		AlertDialog before = TestApp.dialog();
		// null and the current version must both leave the dialog unchanged; assertSame checks
		// that no new dialog was shown.
		home.checkVersion(null);
		home.checkVersion(home.getString(R.string.currentVersion));
		assertSame(before, TestApp.dialog());

		home.checkVersion("9.9");
		assertNotSame(before, TestApp.dialog());
		assertEquals("A newer version of this app is available.", TestApp.dialogMessage());
	}

	@Test
	public void pushIsRegisteredAndAnOpenedNotificationOpensMessages() {
		TestApp.launch();
		assertEquals(NotificationReceiver.class, PushManager.shared().getIntentReceiver());
		assertNotNull(PushManager.shared().getAPID());

		Intent opened = new Intent(PushManager.ACTION_NOTIFICATION_OPENED);
		new NotificationReceiver().onReceive(TestApp.app(), opened);
		Intent messages = TestApp.nextIntent(NotificationActivity.class);
		// The receiver starts the screen from a non-activity context, which is why the intent must
		// carry FLAG_ACTIVITY_NEW_TASK.
		assertTrue((messages.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
	}
}
