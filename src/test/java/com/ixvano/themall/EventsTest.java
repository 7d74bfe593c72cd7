/*
 * Checks the events screens reached from Home's Events button: the list's rows and one detail
 * page, then that with no loaded event ids Events shows a dialog and opens no screen.
 */
package com.ixvano.themall;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class EventsTest {

	@Test
	public void eventsListAndDetails() {
		TestApp.tap(TestApp.launch(), "Events");
		PropertyPromotionList events = TestApp.next(PropertyPromotionList.class);
		assertEquals(3, events.getListAdapter().getCount());
		// getView is called by hand with a null convertView so the row's text can be read without
		// laying out the list.
		View row = events.getListAdapter().getView(0, null, events.getListView());
		assertEquals("Holiday Lights Night", ((TextView) row.findViewById(R.id.cName)).getText().toString());
		assertEquals("Start:  Dec 18, 2026", ((TextView) row.findViewById(R.id.sDate)).getText().toString());

		TestApp.tapRow(events.getListView(), 1);
		PropertyPromotionDetailsActivity event = TestApp.next(PropertyPromotionDetailsActivity.class);
		assertEquals("Event Details", TestApp.text(event, R.id.detailTitle));
		assertEquals("Kids Craft Corner", TestApp.text(event, R.id.promoTitle));
		assertEquals("Make a \"snow globe\" with us.", TestApp.text(event, R.id.promoDesc));
	}

	@Test
	public void noEventsSaysSo() {
		HomeActivity home = TestApp.launch();
		PropertyPromotionManager events = PropertyPromotionManager.getInstance();
		int[] loaded = events._pid;
		// A null _pid on the shared singleton is what makes Events report none here; the finally
		// block restores it so later tests still see the loaded events.
		events._pid = null;
		try {
			TestApp.tap(home, "Events");
			assertEquals("No Events At This Time", TestApp.dialogMessage());
			assertNull(shadowOf(home).getNextStartedActivity());
		} finally {
			events._pid = loaded;
		}
	}
}
