/*
 * Walks the campaign screens end to end. The list holds two campaigns, and the second opens a grid
 * of two items titled with its name. An item's Info button toggles its info panel on and off, and
 * the menu key shows the list's own menu, whose second row opens the store list and hides the menu
 * again.
 */
package com.ixvano.themall;

import static org.junit.Assert.assertEquals;

import android.view.KeyEvent;
import android.view.View;
import android.widget.GridView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CampaignTest {

	@Test
	public void postersGridItemInfoAndMenuKeyMenu() {
		TestApp.launch();
		CampaignList campaigns = Robolectric.buildActivity(CampaignList.class).setup().get();
		assertEquals(2, campaigns.getListAdapter().getCount());

		TestApp.tapRow(campaigns.getListView(), 1);
		CampaignListDetail grid = TestApp.next(CampaignListDetail.class);
		assertEquals("Party Season", TestApp.text(grid, R.id.detailTitle));
		GridView gridView = (GridView) grid.findViewById(R.id.gridview);
		assertEquals(2, gridView.getAdapter().getCount());

		// Row 1 in the grid is the second item, whose text the item screen shows.
		TestApp.tapRow(gridView, 1);
		CampaignItemDetail item = TestApp.next(CampaignItemDetail.class);
		assertEquals("Sequin jacket", TestApp.text(item, R.id.campaignItemText));
		TestApp.tap(item, "Info");
		assertEquals(View.VISIBLE, item.findViewById(R.id.campaignInfoLayout).getVisibility());
		TestApp.tap(item, "Info");
		assertEquals(View.INVISIBLE, item.findViewById(R.id.campaignInfoLayout).getVisibility());

		campaigns.onKeyDown(KeyEvent.KEYCODE_MENU, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MENU));
		assertEquals(View.VISIBLE, campaigns.menuList.getVisibility());
		// This one tap both starts StoreList and hides menuList, so both effects are checked after
		// it.
		TestApp.tapRow(campaigns.menuList, 1);
		TestApp.nextIntent(StoreList.class);
		assertEquals(View.INVISIBLE, campaigns.menuList.getVisibility());
	}
}
