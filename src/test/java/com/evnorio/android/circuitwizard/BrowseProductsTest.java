/*
 * Exercises the product browser opened from the launcher: first the family listing with its fuse
 * and breaker tabs, then the product listing reached by tapping a family. The row, line and tab
 * helpers are shared with FindProtectionTest. picture reads which drawable resource the row's
 * image was created from, so icons can be compared by resource id.
 */
package com.evnorio.android.circuitwizard;

import static com.evnorio.android.circuitwizard.FindProtectionTest.line;
import static com.evnorio.android.circuitwizard.FindProtectionTest.row;
import static com.evnorio.android.circuitwizard.FindProtectionTest.tab;
import static com.evnorio.android.circuitwizard.Screens.*;
import static org.junit.Assert.*;

import android.app.ActionBar;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class BrowseProductsTest {

	private static int picture(View row) {
		return Shadows.shadowOf(((ImageView) row.findViewById(R.id.image)).getDrawable()).getCreatedFromResId();
	}

	@Test
	public void familyListingShowsBothTabsInSortOrderAndKeepsTheSelectedTab() {
		splashscreen launcher = launchAccepted();
		tap(launcher, R.id.browsebutton);
		ActivityController<ActionBarFragments> controller = Robolectric.buildActivity(ActionBarFragments.class, started(launcher)).setup();
		ActionBarFragments screen = controller.get();
		ActionBar bar = screen.getActionBar();
		assertEquals("Family Listing", bar.getTitle());
		// The breaker tab, at index 1, is the one selected on arrival, not the first tab.
		assertEquals(1, bar.getSelectedNavigationIndex());

		ListView breakers = tab(screen, "tab_circuit_breakers");
		assertEquals(11, breakers.getAdapter().getCount());
		View clb = row(breakers, 0);
		assertEquals("CLB", line(clb, R.id.lineone));
		assertEquals("5A - 50A", line(clb, R.id.linetwo));
		assertEquals(R.drawable.circuit_result_clb, picture(clb));
		// Row 10 is the last of the eleven breaker families, so this pins the end of the sort
		// order as well as its start.
		assertEquals("C-Series Rocker", line(row(breakers, 10), R.id.lineone));

		// Selecting tab 0 shows the fuses, and the order array fixes both their count and their
		// displayed order.
		bar.selectTab(bar.getTabAt(0));
		ListView fuses = tab(screen, "tab_fuses");
		String[] order = { "ATO/ATC", "MDL", "AGC", "MAXI", "MIDI", "ANL", "Terminal", "Class T", "Sea Mega" };
		assertEquals(order.length, fuses.getAdapter().getCount());
		for (int i = 0; i < order.length; i++)
			assertEquals(order[i], line(row(fuses, i), R.id.lineone));
		assertEquals(R.drawable.circuit_result_atoatc, picture(row(fuses, 0)));

		// Switches tabs again before recreating, so the tab restored afterwards must be the last
		// one chosen (0) rather than the default 1.
		bar.selectTab(bar.getTabAt(1));
		assertEquals(11, tab(screen, "tab_circuit_breakers").getAdapter().getCount());
		bar.selectTab(bar.getTabAt(0));
		idle();
		controller.recreate();
		idle();
		assertEquals(0, controller.get().getActionBar().getSelectedNavigationIndex());
	}

	@Test
	public void aWholeLineListsItsAicRatingsAndEveryPart() {
		ActionBarFragments families = open(R.id.browsebutton, ActionBarFragments.class);
		// Tapping the first breaker family opens a second ActionBarFragments, this time in
		// product-listing mode.
		tab(families, "tab_circuit_breakers").performItemClick(null, 0, 0);
		ActionBarFragments listing = next(families, ActionBarFragments.class);
		assertEquals("Product Listing", listing.getActionBar().getTitle());
		assertEquals("CLB", text(listing, R.id.famlineone));
		assertEquals("AIC: 5000 @ 14V DC", text(listing, R.id.famlinetwo));
		assertEquals("AIC: 3000 @ 32V DC", text(listing, R.id.famlinethree));
		// With only two AIC lines the fourth line stays hidden, and the colour key is hidden
		// because browsing marks no nearest part.
		assertEquals(View.GONE, listing.findViewById(R.id.famlinefour).getVisibility());
		assertEquals(View.GONE, listing.findViewById(R.id.colorkey).getVisibility());

		ListView parts = listing.findViewById(android.R.id.list);
		assertEquals(9, parts.getAdapter().getCount());
		assertEquals("CW10-005", line(row(parts, 0), R.id.lineone));
		assertEquals("5A", line(row(parts, 0), R.id.linetwo));
		// Position 8 is the last of the nine parts, and its click starts a view intent for that
		// part's page.
		parts.performItemClick(null, 8, 8);
		assertEquals("http://www.evnorio.com/products/CW10-050", started(listing).getDataString());

		// The action bar's home item leads back to splashscreen.
		menu(listing, android.R.id.home);
		Intent home = started(listing);
		assertEquals(splashscreen.class.getName(), home.getComponent().getClassName());
	}
}
