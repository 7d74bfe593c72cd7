/*
 * Checks the Messages screen against the notification list stored in preferences. Tapping a row
 * sets its is_read to 1 in memory and in storage, and Read All marks every message. With no stored
 * messages, or none loaded, neither action changes anything.
 */
package com.ixvano.themall;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.preference.PreferenceManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MessagesTest {

	private static String stored() {
		return PreferenceManager.getDefaultSharedPreferences(TestApp.app()).getString(DataManager.NOTIFICATION_PREF, "");
	}

	@Test
	public void tapMarksReadAndReadAllIsKept() {
		TestApp.menu(TestApp.launch(), "Messages");
		NotificationActivity messages = TestApp.next(NotificationActivity.class);
		assertEquals(2, messages.getListAdapter().getCount());
		// Row 1 starts unread, so the tap below is what flips it.
		assertEquals("0", NotificationManager.getInstance()._is_read[1]);

		TestApp.tapRow(messages.getListView(), 1);
		assertEquals("1", NotificationManager.getInstance()._is_read[1]);
		assertTrue(stored().contains("{\"id\":\"2\",\"created_at\":\"2026-12-12\""));
		assertTrue(stored().matches(".*\"id\":\"2\"[^}]*\"is_read\":\"1\".*"));

		// The flag is reset in memory only, so Read All's effect can be seen in both places.
		NotificationManager.getInstance()._is_read[1] = "0";
		TestApp.tap(messages, "Read All");
		assertArrayEquals(new String[] {"1", "1"}, NotificationManager.getInstance()._is_read);
		assertTrue(stored().matches(".*\"id\":\"2\"[^}]*\"is_read\":\"1\".*"));
	}

	@Test
	public void aTapWithNoStoredListAndReadAllWithNoMessagesChangeNothing() {
		HomeActivity home = TestApp.launch();
		PreferenceManager.getDefaultSharedPreferences(TestApp.app()).edit()
				.putString(DataManager.NOTIFICATION_PREF, "{\"messages\":[]}").commit();
		// With an empty stored list and a null DataManager._id, the tap must leave the stored text
		// exactly as it was written.
		DataManager._id = null;
		TestApp.menu(home, "Messages");
		NotificationActivity messages = TestApp.next(NotificationActivity.class);
		TestApp.tapRow(messages.getListView(), 1);
		assertEquals("{\"messages\":[]}", stored());

		NotificationManager manager = NotificationManager.getInstance();
		// The chained assignment nulls all four arrays at once, so the reopened screen has no
		// messages and Read All runs with a count of zero.
		manager._id = manager._created_at = manager._message = manager._is_read = null;
		TestApp.menu(home, "Messages");
		NotificationActivity none = TestApp.next(NotificationActivity.class);
		TestApp.tap(none, "Read All");
		assertEquals(0, none.getListAdapter().getCount());
	}
}
