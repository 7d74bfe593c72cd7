package com.ixvano.themall;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MapTest {

	@Test
	public void findAStoreWhereAmILegendAndDrag() {
		TestApp.tap(TestApp.launch(), "Map");
		MapActivity map = TestApp.next(MapActivity.class);
		RelativeLayout container = (RelativeLayout) map.findViewById(R.id.map_container);
		int views = container.getChildCount();

		TestApp.tap(map, "Search");
		assertEquals(View.VISIBLE, map.whereLayout.getVisibility());
		TestApp.tapRow(map.lv, 2);
		assertEquals("Circuit Hub", TestApp.app()._stores.get(0));
		// Picking a store adds two child views, so the count is compared with the one taken before
		// the search.
		assertEquals(views + 2, container.getChildCount());
		assertEquals(View.INVISIBLE, map.whereLayout.getVisibility());

		TestApp.tap(map, R.id.whereAmI);
		TestApp.tap(map, "Search");
		TestApp.tapRow(map.lv, 0);
		assertEquals(300, TestApp.app().whereX);
		assertEquals(420, TestApp.app().whereY);

		TestApp.tap(map, R.id.legend);
		assertEquals(View.VISIBLE, map.legendImage.getVisibility());
		assertEquals(View.INVISIBLE, map.lv.getVisibility());

		int x = container.getScrollX();
		int y = container.getScrollY();
		long now = SystemClock.uptimeMillis();
		// Moving from 200,200 to 180,150 scrolls by 20 and 50, the start minus the end on each
		// axis.
		map.onTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 200, 200, 0));
		map.onTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_MOVE, 180, 150, 0));
		assertEquals(x + 20, container.getScrollX());
		assertEquals(y + 50, container.getScrollY());
	}

	@Test
	public void whereAmIFromHomeOpensTheListMapThenFindsStoresAndAStoresMapShowsItsPin() {
		HomeActivity home = TestApp.launch();
		TestApp.tap(home, "Where Am I");
		MapActivity map = TestApp.next(MapActivity.class);
		assertEquals(1, map.segmentIndex);
		assertEquals(View.VISIBLE, map.whereLayout.getVisibility());

		TestApp.tap(home, "Map");
		MapActivity plain = TestApp.next(MapActivity.class);
		assertEquals(0, plain.segmentIndex);
		assertEquals(View.INVISIBLE, plain.whereLayout.getVisibility());

		Intent fromStore = new Intent().putExtra("store_name", "Elm Street Outfitters")
				.putExtra("x_coord", 450).putExtra("y_coord", 250);
		TestApp.start(MapActivity.class, fromStore);
		// The 21-character name is kept as its first 16 characters plus three dots.
		assertTrue(TestApp.app()._stores.contains("Elm Street Outfi..."));
	}
}
