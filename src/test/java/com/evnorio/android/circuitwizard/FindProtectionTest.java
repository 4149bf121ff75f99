/*
 * Drives the Find Circuit Protection screen end to end: filling the form, input checks, warnings,
 * the result tabs and the product listing reached from a result. The two form helpers fill the
 * spinners and text fields, either on a fresh screen or on one opened after ISO has been saved in
 * the settings. tab, row and line read the rows of a result tab and are shared with
 * BrowseProductsTest. boldPart returns the single bold span in a row's second line, which marks
 * the amperage nearest the computed optimum.
 */
package com.evnorio.android.circuitwizard;

import static com.evnorio.android.circuitwizard.Screens.*;
import static org.junit.Assert.*;

import android.app.AlertDialog;
import android.app.ListFragment;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.text.Spanned;
import android.text.style.StyleSpan;
import android.view.View;
import android.widget.ListView;
import android.widget.Spinner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

@RunWith(RobolectricTestRunner.class)
public class FindProtectionTest {

	/** Find Circuit Protection, opened from the launcher, for a 12 V branch circuit on the given wire; insulation stays at 105 C. */
	private static Findprotection form(Findprotection form, int wire, String load, String cca, String duration) {
		// wire is a spinner position, so which size it means depends on whether AWG or ISO sizes
		// are loaded. Position 1 of mainspinner is used for every form built here.
		choose(form, R.id.wirespinner, wire);
		choose(form, R.id.mainspinner, 1);
		type(form, R.id.loadentry, load);
		type(form, R.id.ccaentry, cca);
		type(form, R.id.durationentry, duration);
		return form;
	}

	private static Findprotection form(int wire, String load, String cca, String duration) {
		return form(open(R.id.protectionbutton, Findprotection.class), wire, load, cca, duration);
	}

	/**
	 * Idles first, so that a tab selected just before has its fragment added before the lookup by
	 * tag.
	 */
	static ListView tab(ActionBarFragments screen, String tag) {
		idle();
		return ((ListFragment) screen.getFragmentManager().findFragmentByTag(tag)).getListView();
	}

	/**
	 * Builds a fresh view from the adapter instead of reading a laid-out child, so rows that are
	 * not on screen can be checked too.
	 */
	static View row(ListView list, int position) {
		return list.getAdapter().getView(position, null, list);
	}

	static String line(View row, int id) {
		return ((android.widget.TextView) row.findViewById(id)).getText().toString();
	}

	private static String boldPart(View row) {
		Spanned text = (Spanned) ((android.widget.TextView) row.findViewById(R.id.linetwo)).getText();
		StyleSpan[] spans = text.getSpans(0, text.length(), StyleSpan.class);
		// Exactly one bold span is required; a row with none or with several fails here.
		assertEquals(1, spans.length);
		return text.subSequence(text.getSpanStart(spans[0]), text.getSpanEnd(spans[0])).toString();
	}

	@Test
	public void findsBreakersAndFusesWithTheNearestAmperageInBold() {
		// Wire position 3 with a 20 A load gives an optimum of 30.0, so 30.0A is the bolded
		// amperage among the 20 to 40 A parts of the first breaker family.
		Findprotection form = form(3, "20", "500", "5");
		tap(form, R.id.calcbutton);
		ActionBarFragments screen = next(form, ActionBarFragments.class);
		assertEquals(30.0, screen.getIntent().getDoubleExtra("optimalvalue", 0), 1e-9);
		assertEquals(1, screen.getActionBar().getSelectedNavigationIndex());

		ListView breakers = tab(screen, "tab_circuit_breakers");
		// Ten breaker families match here, against the eleven of the unfiltered browse listing.
		assertEquals(10, breakers.getAdapter().getCount());
		View clb = row(breakers, 0);
		assertEquals("CLB", line(clb, R.id.lineone));
		assertEquals("20.0A 25.0A 30.0A 35.0A 40.0A", line(clb, R.id.linetwo).trim());
		assertEquals("30.0A", boldPart(clb));

		screen.getActionBar().selectTab(screen.getActionBar().getTabAt(0));
		ListView fuses = tab(screen, "tab_fuses");
		// Seven of the nine fuse families remain, still in browse order, with the last two
		// dropped.
		String[] expected = { "ATO/ATC", "MDL", "AGC", "MAXI", "MIDI", "ANL", "Terminal" };
		assertEquals(expected.length, fuses.getAdapter().getCount());
		for (int i = 0; i < expected.length; i++)
			assertEquals(expected[i], line(row(fuses, i), R.id.lineone));
		assertEquals("30.0A", boldPart(row(fuses, 0)));
	}

	@Test
	public void anEmptyLoadBankOrDurationIsNamedAndOpensNothing() {
		// Each case leaves exactly one field empty; the toast must name that field and no screen
		// may start.
		String[][] cases = { { "", "500", "5", "Load Current" }, { "20", "", "5", "CCA" }, { "20", "500", "", "Duration" } };
		for (String[] c : cases) {
			Findprotection form = form(3, c[0], c[1], c[2]);
			tap(form, R.id.calcbutton);
			assertEquals("Please enter a value for " + c[3], toast());
			assertNull(started(form));
		}
	}

	@Test
	public void noProtectorAtAllSaysSo() {
		Findprotection form = form(3, "20", "500", "5");
		// Circuit spinner position 3 leaves no protector in either tab, so a dialog appears
		// instead of the result screen.
		choose(form, R.id.circuitspinner, 3);
		tap(form, R.id.calcbutton);
		assertEquals("Sorry, there were no circuit protectors found for the specified circuit.",
				message(dialog()));
		assertNull(started(form));
	}

	@Test
	public void terminatedLongRunWarnsBeforeTheResults() {
		// A duration of 30 with the terminated box checked shows a warning first. Only its
		// positive button opens the results, which must still carry fuse parts.
		Findprotection form = form(3, "20", "500", "30");
		((android.widget.CheckBox) form.findViewById(R.id.terminatedcheck)).setChecked(true);
		tap(form, R.id.calcbutton);
		assertNull(started(form));
		press(dialog(), AlertDialog.BUTTON_POSITIVE);
		assertNotNull(next(form, ActionBarFragments.class).getIntent().getStringArrayExtra("fuseparts"));
	}

	@Test
	public void aTabWithNoMatchShowsItsOneRowThatOpensNothing() {
		// Wire position 13 at 300 A leaves no breaker, so the tab holds a single message row and
		// clicking it starts nothing.
		Findprotection form = form(13, "300", "500", "5");
		tap(form, R.id.calcbutton);
		ActionBarFragments screen = next(form, ActionBarFragments.class);
		ListView breakers = tab(screen, "tab_circuit_breakers");
		assertEquals(1, breakers.getAdapter().getCount());
		assertEquals("There were no compatible circuit breakers found for the given circuit.",
				line(row(breakers, 0), R.id.lineone));
		breakers.performItemClick(null, 0, 0);
		assertNull(started(screen));
	}

	/** Find Circuit Protection with ISO wire sizes chosen in the settings. */
	private static Findprotection isoForm(int wire, String load) {
		splashscreen launcher = launchAccepted();
		// The preference is written before the button is tapped, so the protection screen already
		// sees ISO when it is created.
		launcher.getSharedPreferences("version", 0).edit().putString("wiretype", "ISO").commit();
		tap(launcher, R.id.protectionbutton);
		return form(next(launcher, Findprotection.class), wire, load, "500", "5");
	}

	@Test
	public void aLoadBelowEveryPartMarksTheSmallestPartAsNearest() {
		// A 0.01 A load is below every part, so the smallest part is bolded: 5.0A in the first
		// breaker row and 1.0A in the second fuse row.
		Findprotection form = form(0, "0.01", "500", "5");
		tap(form, R.id.calcbutton);
		ActionBarFragments screen = next(form, ActionBarFragments.class);
		assertEquals("5.0A", boldPart(row(tab(screen, "tab_circuit_breakers"), 0)));
		screen.getActionBar().selectTab(screen.getActionBar().getTabAt(0));
		assertEquals("1.0A", boldPart(row(tab(screen, "tab_fuses"), 1)));
	}

	@Test
	public void anIsoWireWithTwoRatingsIsCheckedUpToItsLastRating() {
		// ISO position 8 at 220 A must still produce a fuse result, which per the test name
		// requires the wire to be checked up to its last rating.
		Findprotection form = isoForm(8, "220");
		tap(form, R.id.calcbutton);
		ActionBarFragments screen = next(form, ActionBarFragments.class);
		screen.getActionBar().selectTab(screen.getActionBar().getTabAt(0));
		assertEquals("Class T", line(row(tab(screen, "tab_fuses"), 0), R.id.lineone));
	}

	@Test
	public void isoWiresFindPartsAndTheirHelp() {
		Findprotection form = isoForm(3, "20");
		// ISO position 3 shows as 4 mm², and the info button shows the ISO wire help rather than
		// the AWG help.
		assertEquals("4 mm\u00b2", ((Spinner) form.findViewById(R.id.wirespinner)).getSelectedItem().toString());
		tap(form, R.id.wireinfo);
		assertEquals(form.getString(R.string.wirehelp_iso), message(dialog()));
		tap(form, R.id.calcbutton);
		ActionBarFragments screen = next(form, ActionBarFragments.class);
		assertEquals("CLB", line(row(tab(screen, "tab_circuit_breakers"), 0), R.id.lineone));
	}

	@Test
	public void helpResetAndHome() {
		Findprotection form = open(R.id.protectionbutton, Findprotection.class);
		// Each pair is a tappable view and the help string it must show; labels and info icons
		// share one text, while the engine and terminated rows have only an info icon.
		int[][] help = {
				{ R.id.wirelabel, R.string.wirehelp_awg }, { R.id.wireinfo, R.string.wirehelp_awg },
				{ R.id.mainlabel, R.string.mainhelp }, { R.id.maininfo, R.string.mainhelp },
				{ R.id.ccalabel, R.string.ccahelp }, { R.id.ccainfo, R.string.ccahelp },
				{ R.id.circuitlabel, R.string.circhelp }, { R.id.circinfo, R.string.circhelp },
				{ R.id.loadlabel, R.string.loadhelp }, { R.id.loadinfo, R.string.loadhelp },
				{ R.id.bundlelabel, R.string.bundlehelp }, { R.id.bundleinfo, R.string.bundlehelp },
				{ R.id.insulationlabel, R.string.insulationhelp }, { R.id.insulationinfo, R.string.insulationhelp },
				{ R.id.engineinfo, R.string.enginehelp }, { R.id.durationlabel, R.string.durationhelp },
				{ R.id.durationinfo, R.string.durationhelp }, { R.id.terminatedinfo, R.string.terminatedhelp } };
		assertHelp(form, help);
		// Reset finishes this screen and starts a fresh Findprotection rather than clearing the
		// fields in place.
		tap(form, R.id.resetbutton);
		assertTrue(form.isFinishing());
		assertEquals(Findprotection.class.getName(), started(form).getComponent().getClassName());
		menu(form, android.R.id.home);
		assertEquals(splashscreen.class.getName(), started(form).getComponent().getClassName());
	}

	@Test
	public void fromAWireResultItIsPrefilledAndRefusesASmallerWire() {
		// Runs Find Wire with 20 A over 10 ft to get a recommended size, then opens protection
		// from its results.
		circuitwizard wire = open(R.id.wirebutton, circuitwizard.class);
		type(wire, R.id.loadentry, "20");
		type(wire, R.id.lengthentry, "10");
		type(wire, R.id.durationentry, "5");
		tap(wire, R.id.calcbutton);
		results result = next(wire, results.class);
		tap(result, R.id.protectionbutton);
		Findprotection form = next(result, Findprotection.class);
		Spinner wires = form.findViewById(R.id.wirespinner);
		assertEquals("AWG " + text(result, R.id.awg), wires.getSelectedItem().toString());
		// Coming from a wire result, the duration entry is hidden and the load carries over as
		// 20.0.
		assertEquals(View.GONE, form.findViewById(R.id.durationentry).getVisibility());
		assertEquals("20.0", text(form, R.id.loadentry));

		int recommended = wires.getSelectedItemPosition();
		// One position below the recommended wire is refused with a dialog, and the spinner snaps
		// back to the recommended position.
		wires.setSelection(recommended - 1);
		tap(form, R.id.calcbutton);
		assertEquals("Please select a wire size equal to or larger than the calculated recommended wire.",
				message(dialog()));
		assertEquals(recommended, wires.getSelectedItemPosition());
		assertNull(started(form));

		// CCA is not carried over from the wire result, so it is typed before the run can succeed.
		type(form, R.id.ccaentry, "500");
		tap(form, R.id.calcbutton);
		assertNotNull(next(form, ActionBarFragments.class));
	}

	@Test
	public void aResultLineOpensItsListingWithTheNearestPartMarked() {
		Findprotection form = form(3, "20", "500", "5");
		tap(form, R.id.calcbutton);
		ActionBarFragments screen = next(form, ActionBarFragments.class);
		tab(screen, "tab_circuit_breakers").performItemClick(null, 0, 0);
		ActionBarFragments listing = next(screen, ActionBarFragments.class);
		assertEquals("Product Listing", listing.getActionBar().getTitle());
		assertEquals("CLB", text(listing, R.id.famlineone));
		assertEquals("AIC: 5000 @ 14V DC", text(listing, R.id.famlinetwo));
		// Unlike browsing, a listing reached from a result shows the colour key and the family
		// header image.
		assertEquals(View.VISIBLE, listing.findViewById(R.id.colorkey).getVisibility());
		assertEquals(R.drawable.family_clb_header, Shadows.shadowOf(
				((android.widget.ImageView) listing.findViewById(R.id.famimage)).getDrawable()).getCreatedFromResId());

		ListView parts = listing.findViewById(android.R.id.list);
		assertEquals(5, parts.getAdapter().getCount());
		for (int i = 0; i < 5; i++) {
			View part = row(parts, i);
			String amps = line(part, R.id.linetwo);
			int colour = ((ColorDrawable) part.findViewById(R.id.indicatorcolor).getBackground()).getColor();
			// The part equal to the 30 A optimum gets one colour and every other part gets the
			// second; the amperage is the failure message.
			assertEquals(amps, amps.equals("30A") ? 0xFFCFF928 : 0xFF92B605, colour);
		}
		// Position 2 is the 30A part, and its click starts a view intent for that part's page.
		parts.performItemClick(null, 2, 2);
		Intent page = started(listing);
		assertEquals(Intent.ACTION_VIEW, page.getAction());
		assertEquals("http://www.evnorio.com/products/CW10-030", page.getDataString());
	}
}
