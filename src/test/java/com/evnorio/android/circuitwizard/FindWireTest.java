/*
 * Covers Find Wire and its results screen: sizing, input checks, the terminated warning,
 * out-of-bounds results, the metric and ISO settings, help, reset, home, sharing and the onward
 * links. form fills load, length and duration on a freshly opened screen. find taps calculate and
 * returns the results activity that was started. bold tests whether a result line's typeface
 * carries the bold bit.
 */
package com.evnorio.android.circuitwizard;

import static com.evnorio.android.circuitwizard.Screens.*;
import static org.junit.Assert.*;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Typeface;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class FindWireTest {

	/** Find Wire, opened from the launcher, filled for a 12 V circuit; bundle and insulation stay at their defaults. */
	private static circuitwizard form(String load, String length, String duration) {
		circuitwizard form = open(R.id.wirebutton, circuitwizard.class);
		type(form, R.id.loadentry, load);
		type(form, R.id.lengthentry, length);
		type(form, R.id.durationentry, duration);
		return form;
	}

	private static results find(circuitwizard form) {
		tap(form, R.id.calcbutton);
		return next(form, results.class);
	}

	/** The out-of-bounds view shows, and neither the protection nor the wire link button does. */
	private static void assertOutOfBounds(results screen) {
		assertEquals(View.VISIBLE, screen.findViewById(R.id.oob).getVisibility());
		assertEquals(View.GONE, screen.findViewById(R.id.protectionbutton).getVisibility());
		assertEquals(View.GONE, screen.findViewById(R.id.ancorwirebutton).getVisibility());
	}

	/**
	 * A null typeface counts as not bold. The style is a bit mask, so bold italic also passes.
	 */
	private static boolean bold(results screen, int id) {
		Typeface face = ((TextView) screen.findViewById(id)).getTypeface();
		return face != null && (face.getStyle() & Typeface.BOLD) != 0;
	}

	@Test
	public void sizesAWireAndShowsTheLineThatGaveIt() {
		// 10 A over 20 ft gives AWG 12: voltage drop asks for 12 and ABYC ampacity only for 18.
		// The larger wire wins, so the voltage-drop line is the bold one.
		results screen = find(form("10", "20", "5"));
		assertEquals("12", text(screen, R.id.awg));
		assertEquals("Ampacity after derating: 45.00 amps", text(screen, R.id.deratingfactors));
		assertEquals("Size by voltage drop: 12", text(screen, R.id.voltagedrop));
		assertEquals("Size by ABYC ampacity: 18", text(screen, R.id.abycampacity));
		assertTrue(bold(screen, R.id.voltagedrop));
		assertFalse(bold(screen, R.id.abycampacity));
		// The AWG 18 note stays hidden here because the result is 12, not 18.
		assertEquals(View.GONE, screen.findViewById(R.id.awg18).getVisibility());
	}

	@Test
	public void anEmptyOrNonNumericFieldIsRefusedAndOpensNothing() {
		// An empty length is named in the toast; a lone dot is not empty yet is no number, so it
		// gets the generic message instead.
		circuitwizard form = form("10", "", "5");
		tap(form, R.id.calcbutton);
		assertEquals("Please enter a value for Length of Conductor", toast());
		assertNull(started(form));
		type(form, R.id.lengthentry, ".");
		tap(form, R.id.calcbutton);
		assertEquals("Please enter a valid number", toast());
		assertNull(started(form));
	}

	@Test
	public void terminatedLongRunWarnsBeforeTheResults() {
		circuitwizard form = form("10", "20", "30");
		((CheckBox) form.findViewById(R.id.terminatedcheck)).setChecked(true);
		tap(form, R.id.calcbutton);
		assertNull(started(form));
		AlertDialog warning = dialog();
		assertEquals(form.getString(R.string.terminatedonfuse_warning), message(warning));
		// Accepting the warning continues the calculation and yields the same AWG 12 as the
		// unflagged run.
		press(warning, AlertDialog.BUTTON_POSITIVE);
		assertEquals("12", text(next(form, results.class), R.id.awg));
	}

	@Test
	public void terminatedLongRunPastTheLowerTemperatureTableIsOutOfBounds() {
		// A 350 A load with the terminated flag runs past the lower-temperature table, so the
		// results show out of bounds and keep the feedback button.
		circuitwizard form = form("350", "10", "30");
		((CheckBox) form.findViewById(R.id.terminatedcheck)).setChecked(true);
		tap(form, R.id.calcbutton);
		press(dialog(), AlertDialog.BUTTON_POSITIVE);
		results screen = next(form, results.class);
		assertOutOfBounds(screen);
		assertEquals(View.VISIBLE, screen.findViewById(R.id.feedbackbutton).getVisibility());
	}

	@Test
	public void metricLengthAndIsoSizesFollowTheSettings() {
		splashscreen launcher = launchAccepted();
		// Menu.FIRST + 1 is the settings item, and position 1 in each spinner picks ISO and
		// Metric.
		menu(launcher, android.view.Menu.FIRST + 1);
		AlertDialog settings = dialog();
		((Spinner) settings.findViewById(R.id.wiretype)).setSelection(1);
		((Spinner) settings.findViewById(R.id.unitofmeasure)).setSelection(1);
		press(settings, AlertDialog.BUTTON_POSITIVE);
		tap(launcher, R.id.wirebutton);
		circuitwizard form = next(launcher, circuitwizard.class);
		assertEquals(form.getString(R.string.metrichint), ((EditText) form.findViewById(R.id.lengthentry)).getHint().toString());
		type(form, R.id.loadentry, "10");
		// 6.096 m equals 20 ft. With ISO sizes chosen the result is 4 under the ISO label, and the
		// wire link is hidden.
		type(form, R.id.lengthentry, "6.096");
		type(form, R.id.durationentry, "5");
		results screen = find(form);
		assertEquals("4", text(screen, R.id.awg));
		assertEquals(form.getString(R.string.isolabel_text), text(screen, R.id.awglabel));
		assertEquals(View.GONE, screen.findViewById(R.id.ancorwirebutton).getVisibility());
	}

	@Test
	public void helpResetAndHome() {
		circuitwizard form = open(R.id.wirebutton, circuitwizard.class);
		int[][] help = {
				{ R.id.circuitlabel, R.string.circhelp }, { R.id.circinfo, R.string.circhelp },
				{ R.id.loadlabel, R.string.loadhelp }, { R.id.loadinfo, R.string.loadhelp },
				{ R.id.lengthlabel, R.string.lengthhelp }, { R.id.lengthinfo, R.string.lengthhelp },
				{ R.id.droplabel, R.string.drophelp }, { R.id.dropinfo, R.string.drophelp },
				{ R.id.bundlelabel, R.string.bundlehelp }, { R.id.bundleinfo, R.string.bundlehelp },
				{ R.id.insulationlabel, R.string.insulationhelp }, { R.id.insulationinfo, R.string.insulationhelp },
				{ R.id.engineinfo, R.string.enginehelp }, { R.id.durationlabel, R.string.durationhelp },
				{ R.id.durationinfo, R.string.durationhelp }, { R.id.terminatedinfo, R.string.terminatedhelp } };
		assertHelp(form, help);

		type(form, R.id.loadentry, "10");
		tap(form, R.id.resetbutton);
		assertTrue(form.isFinishing());
		circuitwizard again = next(form, circuitwizard.class);
		// Reset starts a fresh form, so load is empty again and drop is back at its default of 3.
		assertEquals("", text(again, R.id.loadentry));
		assertEquals("3", text(again, R.id.dropentry));

		menu(again, android.R.id.home);
		Intent home = started(again);
		assertEquals(splashscreen.class.getName(), home.getComponent().getClassName());
		// Home must carry FLAG_ACTIVITY_CLEAR_TOP, so screens above the launcher are cleared.
		assertTrue((home.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
	}

	@Test
	public void outOfBoundsShowsTheErrorAndMailsTheInputs() {
		// 1000 A is past the tables. The feedback mail must quote the inputs, with voltage printed
		// as 12 and the load as a double.
		results screen = find(form("1000", "20", "5"));
		assertOutOfBounds(screen);
		assertEquals(View.VISIBLE, screen.findViewById(R.id.error).getVisibility());
		tap(screen, R.id.feedbackbutton);
		String body = mail(started(screen));
		assertTrue(body, body.contains("Voltage: 12 \nLoad current: 1000.0"));
		assertTrue(body, body.contains("Insulation Temp Rating: 105"));
		assertTrue(body, body.contains("Terminated on fuse: false"));
	}

	@Test
	public void shareMailsTheResultLinesWithTheAwg18Note() {
		results screen = find(form("2", "5", "5"));
		assertEquals("18", text(screen, R.id.awg));
		// Menu item 11 shares the result. The body starts with the info line and the size,
		// includes the AWG 18 note and ends with the voltage-drop line.
		menu(screen, 11);
		String body = mail(started(screen));
		assertTrue(body, body.startsWith(text(screen, R.id.info) + "\n\n18\n\n"));
		assertTrue(body, body.contains(text(screen, R.id.awg18)));
		assertTrue(body, body.endsWith("Size by voltage drop: 18"));
	}

	@Test
	public void wireLinkOpensThePageOfTheRecommendedSize() {
		results screen = find(form("10", "20", "5"));
		tap(screen, R.id.ancorwirebutton);
		Intent view = started(screen);
		// The link carries the recommended AWG, here 12.
		assertEquals(Intent.ACTION_VIEW, view.getAction());
		assertEquals("http://www.evnorio.com/products/marine-wire-12-awg", view.getDataString());
	}

	@Test
	public void protectionOpensFindProtectionPrefilled() {
		results screen = find(form("10", "20", "5"));
		tap(screen, R.id.protectionbutton);
		// The wire spinner is preset to AWG 12, and the load entry is hidden yet still holds 10.0.
		Findprotection protection = next(screen, Findprotection.class);
		assertEquals("AWG 12", ((Spinner) protection.findViewById(R.id.wirespinner)).getSelectedItem().toString());
		assertEquals(View.GONE, protection.findViewById(R.id.loadentry).getVisibility());
		assertEquals("10.0", text(protection, R.id.loadentry));
	}
}
