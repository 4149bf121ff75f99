/*
 * Tests that circuits saved under a name from Find Wire or its results screen can be listed,
 * reopened, removed and kept across launches. Each test begins at an accepted launcher, fills Find
 * Wire through the Screens helpers, saves through the menu's name dialog, then checks the toast, a
 * fresh FavoritesStore, or the rows of Saved Circuits. The row positions and counts rely on the
 * setup method below having emptied favorites.dat first.
 */
package com.evnorio.android.circuitwizard;

import static com.evnorio.android.circuitwizard.FindProtectionTest.line;
import static com.evnorio.android.circuitwizard.FindProtectionTest.row;
import static com.evnorio.android.circuitwizard.Screens.*;
import static org.junit.Assert.*;

import android.app.AlertDialog;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class SavedCircuitsTest {

	@Before
	public void removeSavedCircuits() {
		// The return value of delete is ignored, so a first run with no file still starts empty.
		new File(DATA + "favorites.dat").delete();
	}

	/** Find Wire opened from the launcher and filled for a 24 V circuit, 15 A over the given length. */
	private static circuitwizard form(splashscreen launcher, String length) {
		tap(launcher, R.id.wirebutton);
		circuitwizard form = next(launcher, circuitwizard.class);
		// Position 1 of the circuit spinner is the 24 V choice that savesFromFindWireUnderAName
		// checks.
		choose(form, R.id.circuitspinner, 1);
		type(form, R.id.loadentry, "15");
		type(form, R.id.lengthentry, length);
		type(form, R.id.durationentry, "5");
		return form;
	}

	/** Answers the name dialog that the screen's Favorite menu item opens. */
	private static void save(android.app.Activity screen, String name) {
		menu(screen, 22);
		AlertDialog naming = dialog();
		((EditText) naming.findViewById(R.id.entrydialog)).setText(name);
		press(naming, AlertDialog.BUTTON_POSITIVE);
	}

	private static Favoritesbrowser savedCircuits(splashscreen launcher) {
		tap(launcher, R.id.savedbutton);
		return next(launcher, Favoritesbrowser.class);
	}

	/** Saves "Bilge pump" (40 ft) and then "Lights" (10 ft) from Find Wire, and opens Saved Circuits. */
	private static Favoritesbrowser bilgePumpAndLights(splashscreen launcher) {
		save(form(launcher, "40"), "Bilge pump");
		// Saving in this order puts "Bilge pump" at row 0 and "Lights" at row 1, which the list
		// tests rely on.
		save(form(launcher, "10"), "Lights");
		return savedCircuits(launcher);
	}

	@Test
	public void savesFromFindWireUnderAName() {
		splashscreen launcher = launchAccepted();
		circuitwizard form = form(launcher, "40");
		save(form, "Bilge pump");
		assertEquals("Bilge pump circuit added to favorites.", toast());
		WireSizer saved = new FavoritesStore().getFavorite("Bilge pump");
		assertEquals(24, saved.getVoltage());
		assertEquals(40.0, saved.getLength(), 1e-9);
	}

	@Test
	public void aBlankNameOrAnEmptyFieldSavesNothing() {
		circuitwizard form = form(launchAccepted(), "40");
		save(form, "");
		assertEquals("Blank names are not supported, please try again.", toast());
		assertEquals(0, new FavoritesStore().size());

		// The blank-name dialog is dismissed so that a still-showing dialog below can only be a
		// new one.
		dialog().dismiss();
		type(form, R.id.loadentry, "");
		menu(form, 22);
		assertEquals("Please enter a value for Load Current", toast());
		// The latest dialog is still the dismissed one, so it not showing means the empty field
		// stopped the name dialog from opening.
		assertFalse(dialog().isShowing());
	}

	@Test
	public void savesFromTheResultsScreen() {
		splashscreen launcher = launchAccepted();
		circuitwizard form = form(launcher, "40");
		tap(form, R.id.calcbutton);
		results result = next(form, results.class);
		save(result, "Windlass");
		assertEquals("Windlass circuit added to favorites.", toast());
		assertEquals(15.0, new FavoritesStore().getFavorite("Windlass").getAmperage(), 1e-9);
	}

	@Test
	public void listsSavedCircuitsInOrderInTheChosenUnitAndOnReturn() {
		splashscreen launcher = launchAccepted();
		ListView rows = bilgePumpAndLights(launcher).getListView();
		assertEquals(2, rows.getAdapter().getCount());
		assertEquals("Bilge pump", line(row(rows, 0), R.id.lineone));
		assertEquals("24V, Load: 15.0A, Length: 40.0ft", line(row(rows, 0), R.id.linetwo));
		assertEquals("Lights", line(row(rows, 1), R.id.lineone));

		// A new Favoritesbrowser is built so it reads the Metric setting; 10 ft appears as 10 /
		// 3.2808 in the raw Double.toString form.
		launcher.getSharedPreferences("version", 0).edit().putString("unitofmeasure", "Metric").commit();
		ActivityController<Favoritesbrowser> metric = Robolectric.buildActivity(Favoritesbrowser.class).setup();
		ListView metricRows = metric.get().getListView();
		assertEquals("24V, Load: 15.0A, Length: " + 10 / 3.2808 + "m", line(row(metricRows, 1), R.id.linetwo));

		// An entry written straight to the store while the screen is paused must appear as row 2
		// after resume, which shows the list reloads on resume.
		metric.pause();
		FavoritesStore store = new FavoritesStore();
		store.putFavorite("Radio", new WireSizer(12, 2, 5, 3, 0, 105, false, 5, false, true));
		store.saveFavorites();
		metric.resume();
		assertEquals("Radio", line(row(metric.get().getListView(), 2), R.id.lineone));
	}

	@Test
	public void openingASavedCircuitFillsFindWire() {
		splashscreen launcher = launchAccepted();
		circuitwizard saved = form(launcher, "40");
		((android.widget.CheckBox) saved.findViewById(R.id.enginecheck)).setChecked(true);
		save(saved, "Bilge pump");
		// Metric is set before opening, so the length field receives 40 / 3.2808 instead of 40.
		launcher.getSharedPreferences("version", 0).edit().putString("unitofmeasure", "Metric").commit();
		Favoritesbrowser list = savedCircuits(launcher);
		// A click on position 0 with no view is enough to open the saved circuit.
		list.getListView().performItemClick(null, 0, 0);
		circuitwizard form = next(list, circuitwizard.class);
		assertEquals("15.0", text(form, R.id.loadentry));
		assertEquals(Double.toString(40 / 3.2808), text(form, R.id.lengthentry));
		assertEquals("24", ((Spinner) form.findViewById(R.id.circuitspinner)).getSelectedItem().toString());
		assertTrue(((android.widget.CheckBox) form.findViewById(R.id.enginecheck)).isChecked());
		tap(form, R.id.calcbutton);
		assertNotNull(next(form, results.class));
	}

	@Test
	public void aLongPressRemovesOnlyOnYes() {
		Favoritesbrowser list = bilgePumpAndLights(launchAccepted());
		ListView rows = list.getListView();

		// A No answer to the long press must leave both circuits stored.
		rows.getOnItemLongClickListener().onItemLongClick(rows, null, 0, 0);
		press(dialog(), AlertDialog.BUTTON_NEGATIVE);
		assertEquals(2, new FavoritesStore().size());

		rows.getOnItemLongClickListener().onItemLongClick(rows, null, 0, 0);
		press(dialog(), AlertDialog.BUTTON_POSITIVE);
		// A Yes answer finishes the list and restarts it, so "Lights" moves up to row 0.
		assertTrue(list.isFinishing());
		Favoritesbrowser again = next(list, Favoritesbrowser.class);
		assertEquals(1, again.getListView().getAdapter().getCount());
		assertEquals("Lights", line(row(again.getListView(), 0), R.id.lineone));
	}

	@Test
	public void savedCircuitsOutliveTheApp() {
		save(form(launchAccepted(), "40"), "Bilge pump");
		// launch() gives a new launcher without accepting the disclaimer, and the earlier save
		// must still be listed.
		Favoritesbrowser list = savedCircuits(launch());
		assertEquals("Bilge pump", line(row(list.getListView(), 0), R.id.lineone));
	}
}
