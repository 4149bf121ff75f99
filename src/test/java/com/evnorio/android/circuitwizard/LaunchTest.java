/*
 * Tests the launcher. On first run it creates the database file and default values in the version
 * preferences, and the disclaimer must be accepted before the changelog appears. Declining
 * finishes the activity. The settings dialog saves wire type and unit, and the four buttons open
 * their screens.
 */
package com.evnorio.android.circuitwizard;

import static com.evnorio.android.circuitwizard.Screens.*;
import static org.junit.Assert.*;

import android.app.AlertDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.view.KeyEvent;
import android.widget.Spinner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class LaunchTest {

	@Test
	public void firstLaunchImportsDatabaseAndAsksForTheDisclaimer() {
		// Deleting the database first makes this a real first run, so the launch must recreate the
		// file with content.
		new File(DATA + "databases/circuitwizard").delete();
		splashscreen screen = launch();
		assertTrue(new File(DATA + "databases/circuitwizard").length() > 0);
		SharedPreferences prefs = screen.getSharedPreferences("version", Context.MODE_PRIVATE);
		assertEquals("AWG", prefs.getString("wiretype", ""));
		assertEquals("Imperial", prefs.getString("unitofmeasure", ""));
		assertEquals("1.0", prefs.getString("vname", ""));

		AlertDialog disclaimer = dialog();
		assertEquals(screen.getString(R.string.disclaimer), message(disclaimer));
		// Back is sent as a down and up pair and then idled, yet the disclaimer must stay showing,
		// so only its buttons can close it.
		disclaimer.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		disclaimer.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		idle();
		assertTrue(disclaimer.isShowing());

		press(disclaimer, AlertDialog.BUTTON_POSITIVE);
		assertTrue(prefs.getBoolean("disclaimerAccepted", false));
		assertEquals(screen.getString(R.string.changelog), message(dialog()));
		dialog().dismiss();

		// After acceptance a second launch shows no disclaimer, so the latest dialog found is the
		// dismissed changelog, which is not showing.
		launch();
		assertFalse(dialog().isShowing());
	}

	@Test
	public void closingTheDisclaimerFinishesAndAsksAgainNextTime() {
		splashscreen screen = launch();
		// The negative button finishes the launcher, and the next launch asks for the disclaimer
		// again.
		press(dialog(), AlertDialog.BUTTON_NEGATIVE);
		assertTrue(screen.isFinishing());
		launch();
		assertEquals(screen.getString(R.string.disclaimer), message(dialog()));
	}

	@Test
	public void settingsShowAndSaveWireTypeAndUnit() {
		splashscreen screen = launchAccepted();
		menu(screen, android.view.Menu.FIRST + 1);
		AlertDialog settings = dialog();
		Spinner wireType = settings.findViewById(R.id.wiretype);
		Spinner unit = settings.findViewById(R.id.unitofmeasure);
		assertEquals("AWG", wireType.getSelectedItem().toString());
		assertEquals("Imperial", unit.getSelectedItem().toString());
		wireType.setSelection(1);
		unit.setSelection(1);
		press(settings, AlertDialog.BUTTON_POSITIVE);
		SharedPreferences prefs = screen.getSharedPreferences("version", Context.MODE_PRIVATE);
		assertEquals("ISO", prefs.getString("wiretype", ""));
		assertEquals("Metric", prefs.getString("unitofmeasure", ""));

		// Reopening the settings reads the saved wire type back into its spinner.
		menu(screen, android.view.Menu.FIRST + 1);
		assertEquals("ISO", ((Spinner) dialog().findViewById(R.id.wiretype)).getSelectedItem().toString());
	}

	@Test
	public void launcherButtonsOpenTheFourScreens() {
		splashscreen screen = launchAccepted();
		tap(screen, R.id.wirebutton);
		assertEquals("Find Wire", next(screen, circuitwizard.class).getActionBar().getTitle());
		tap(screen, R.id.protectionbutton);
		assertEquals("Find Circuit Protection", next(screen, Findprotection.class).getActionBar().getTitle());
		tap(screen, R.id.savedbutton);
		assertEquals("Saved Circuits", next(screen, Favoritesbrowser.class).getActionBar().getTitle());
		tap(screen, R.id.browsebutton);
		ActionBarFragments browser = next(screen, ActionBarFragments.class);
		// The browse intent carries the category arrays: nine fuse families and eleven breaker
		// families, the same counts the browser's tabs show.
		String[] fuses = browser.getIntent().getStringArrayExtra("fusecategories");
		String[] breakers = browser.getIntent().getStringArrayExtra("breakercategories");
		assertEquals(9, fuses.length);
		assertTrue(Arrays.asList(fuses).contains("AGC"));
		assertEquals(11, breakers.length);
		assertTrue(Arrays.asList(breakers).contains("CLB"));
	}
}
