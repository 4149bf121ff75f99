/*
 * Start-screen activity: on creation it sets up the action bar and layout, runs the first-run
 * check and starts analytics tracking. The check uses the shared preferences named version to hold
 * the last seen version name, disclaimer acceptance and the wire type and unit settings. A version
 * change fills blank settings, clears acceptance and calls the database import before the
 * disclaimer shows. The disclaimer's buttons hand off to listener classes that either record
 * acceptance or finish the activity. Button handlers open the other screens, and the options menu
 * opens a settings dialog whose OK listener writes back to the same preferences.
 */
package com.evnorio.android.circuitwizard;

import android.app.ActionBar;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Spinner;
import android.widget.Toast;

public class splashscreen extends Activity {
	/**
	 * Assigned in checkFirstRun; the listeners and settings code read and write it, so it must be
	 * set before any of them runs.
	 */
	SharedPreferences prefs;
	/**
	 * Public and static so other code can reach them; each onCreate replaces both.
	 */
	public static com.google.android.gms.analytics.GoogleAnalytics analytics;
	public static com.google.android.gms.analytics.Tracker tracker;

	/**
	 * Looks up the versionName of the package that owns theClass and returns null if that package
	 * can't be found.
	 */
	public static String getAppVersion(Context theContext, Class<?> theClass) {
		String version = null;
		try {
			ComponentName comp = new ComponentName(theContext, theClass);
			version = theContext.getPackageManager().getPackageInfo(
					comp.getPackageName(), 0).versionName;
		} catch (PackageManager.NameNotFoundException e) {
			// nothing to do
		}
		return version;
	}

	/**
	 * Shows a one-button alert with the help icon; the OK listener does nothing, so the dialog's
	 * own dismissal closes it.
	 */
	boolean showAlert(String title, String text) {
		AlertDialog alertDialog = new AlertDialog.Builder(this).create();
		alertDialog.setTitle(title);
		alertDialog.setButton("OK", new AlertDismissListener(this));
		alertDialog.setMessage(text);
		alertDialog.setIcon(R.drawable.ic_menu_help);
		alertDialog.show();
		return true;
	}

	/**
	 * Preselects each spinner to the saved value and shows a dialog whose OK stores the new
	 * choices; closing it any other way leaves preferences unchanged.
	 */
	private void showSettingsDialog() {
		// get resources and find them using findViewById on the views object
		View prefView = View.inflate(this, R.layout.contextmenu, null);

		Spinner wireTypeSpinner = (Spinner) prefView
				.findViewById(R.id.wiretype);
		Spinner unitSpinner = (Spinner) prefView
				.findViewById(R.id.unitofmeasure);

		// override default values with whatever is saved in prefs, if available
		String savedWire = prefs.getString("wiretype", "");
		String savedMeasure = prefs.getString("unitofmeasure", "");

		// adjust spinners to current preferences
		int wirePos = 0;
		int measurePos = 0;
		// Scans every entry; with no match the spinner keeps position 0, and duplicate labels
		// leave the last match selected.
		while (wirePos < wireTypeSpinner.getCount()) {
			String spinnerWire = wireTypeSpinner.getItemAtPosition(wirePos)
					.toString();
			if (savedWire.equals(spinnerWire)) {
				wireTypeSpinner.setSelection(wirePos);
			}
			wirePos++;
		}

		while (measurePos < unitSpinner.getCount()) {
			String spinnerMeasure = unitSpinner.getItemAtPosition(measurePos)
					.toString();
			if (savedMeasure.equals(spinnerMeasure)) {
				unitSpinner.setSelection(measurePos);
			}
			measurePos++;
		}

		AlertDialog alertDialog = new AlertDialog.Builder(this).create();
		alertDialog.setTitle("Application Settings");
		alertDialog.setView(prefView);
		alertDialog.setButton("OK", new SettingsSaveListener(this,
				wireTypeSpinner, unitSpinner));
		alertDialog.show();
	}

	/**
	 * Repairs only when either key is blank and then overwrites both, so a saved wire type is
	 * reset to AWG if the unit is missing.
	 */
	public void ensureDefaultPreferences() {
		// if either of these is blank, set both to default values
		String savedWire = prefs.getString("wiretype", "");
		String savedMeasure = prefs.getString("unitofmeasure", "");

		if (savedWire.equals("") || savedMeasure.equals("")) {
			prefs.edit().putString("wiretype", "AWG").commit();
			prefs.edit().putString("unitofmeasure", "Imperial").commit();
		}
	}

	/**
	 * With a changed version name this also refreshes defaults, clears acceptance and imports the
	 * database. With the same version it shows the disclaimer only while it is not accepted.
	 */
	public void checkFirstRun() {
		prefs = getSharedPreferences("version", MODE_PRIVATE);
		String verName = "";
		
		String currentVerName = getAppVersion(this, splashscreen.class);
		verName = prefs.getString("vname", "");
		boolean disclaimerAccepted = prefs.getBoolean("disclaimerAccepted",
				false);
		// show the disclaimer if the version changed or the disclaimer
		// has not been accepted yet

		if (!verName.equals(currentVerName) || disclaimerAccepted == false) {
			if (!verName.equals(currentVerName)) {
				ensureDefaultPreferences();
				// Clearing acceptance means each new version must be accepted again.
				prefs.edit().putBoolean("disclaimerAccepted", false).commit();
				importDatabase();
			}

			showDisclaimer();
			// Saved before the user answers, so after a refusal the next launch sees the same
			// version and shows the disclaimer again without importing.
			prefs.edit().putString("vname", currentVerName).commit();
		}
	}

	/**
	 * Collects plines names for type_id 2 as fusecategories and type_id 1 as breakercategories,
	 * closes both cursors and the database, then opens ActionBarFragments.
	 */
	public void browseProductsHandler(View theView) {
		String[] caption;
		SQLiteDatabase dbProds = new DatabaseHelper(splashscreen.this)
				.openDatabase();

		Cursor fuseCursor = dbProds
				.rawQuery("SELECT LineName FROM plines WHERE type_id = 2", null);

		// now create tuple array for plines
		caption = new String[fuseCursor.getCount()];
		int a = 0;
		while (fuseCursor.moveToNext()) {
			caption[a] = fuseCursor.getString(fuseCursor
					.getColumnIndex("LineName"));
			a++;
		}
		Intent fuseIntent = new Intent(getApplicationContext(),
				ActionBarFragments.class);
		fuseIntent.putExtra("fusecategories", caption);

		Cursor breakerCursor = dbProds.rawQuery(
				"SELECT LineName FROM plines WHERE type_id = 1", null);
		caption = new String[breakerCursor.getCount()];
		a = 0;
		while (breakerCursor.moveToNext()) {
			caption[a] = breakerCursor.getString(
					breakerCursor.getColumnIndex("LineName"));
			a++;
		}
		fuseIntent.putExtra("breakercategories", caption);

		breakerCursor.close();
		fuseCursor.close();
		dbProds.close();
		startActivity(fuseIntent);
	}

	/**
	 * setCancelable(false) and the key blocker leave the two buttons as the only way out.
	 */
	public void showDisclaimer() {
		AlertDialog alertDialog = new AlertDialog.Builder(this).create();
		alertDialog.setTitle("Disclaimer (please scroll):");
		alertDialog.setCancelable(false);
		alertDialog.setOnKeyListener(new BlockBackKeyListener(this));
		alertDialog.setButton("I accept the terms of this disclaimer.",
				new AcceptDisclaimerListener(this));
		alertDialog.setButton2("Close Application", new ExitAppListener(this));
		alertDialog.setMessage(getString(R.string.disclaimer));
		alertDialog.show();
	}

	/**
	 * The toast is queued before createDatabase runs on the calling thread.
	 */
	public void importDatabase() {
		Toast.makeText(getApplicationContext(),
				"New version application first run! Attempting to "
						+ "import database...", Toast.LENGTH_SHORT).show();

		DatabaseHelper myDbHelper = new DatabaseHelper(splashscreen.this);

		myDbHelper.createDatabase(true);

		myDbHelper.close();
	}

	public void findProtectionHandler(View theView) {
		Intent intent = new Intent(getApplicationContext(), Findprotection.class);
		startActivity(intent);
	}

	public void loadSavedHandler(View theView) {
		Intent savedIntent = new Intent(getApplicationContext(),
				Favoritesbrowser.class);
		startActivity(savedIntent);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ActionBar actionBar = getActionBar();
		actionBar.setTitle("");
		actionBar.setDisplayShowHomeEnabled(false);
		actionBar.setDisplayShowTitleEnabled(false);
		setContentView(R.layout.splashscreen);
		// Runs after setContentView and before analytics starts.
		checkFirstRun();

		// Google Analytics - Start Session
		analytics = com.google.android.gms.analytics.GoogleAnalytics.getInstance(this);

		// Queued hits are dispatched every 1800 seconds.
		analytics.setLocalDispatchPeriod(1800);
		analytics.enableAutoActivityReports(getApplication());
		tracker = analytics.newTracker(getString(R.string.analytics_properdy_id));

		tracker.a(true);
		tracker.b(true);
		// end of google analytics

	}
	
	@Override
    public boolean onCreateOptionsMenu(Menu menu) {
        super.onCreateOptionsMenu(menu);
        // onOptionsItemSelected matches this ID, Menu.FIRST + 1, to open settings.
        MenuItem settings = menu.add(0, Menu.FIRST + 1, 1, "Settings");
            settings.setIcon(R.drawable.settings);
            settings.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
        return true;
    }
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case Menu.FIRST + 1:
			showSettingsDialog();
			break;
		case android.R.id.home:
	            // CLEAR_TOP drops activities above an existing instance of this screen.
	            Intent intent = new Intent(this, splashscreen.class);
	            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
	            startActivity(intent);
	            break;
		}
		// Returns true for any item, so unhandled items are also reported as consumed.
		return true;
	}

	public void wireClickHandler(View theView) {
		Intent intent = new Intent(getApplicationContext(),
				circuitwizard.class);
		startActivity(intent);
	}
}
