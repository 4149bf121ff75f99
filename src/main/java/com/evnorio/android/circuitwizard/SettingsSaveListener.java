/*
 * OK handler for the settings dialog: copies the text of both spinners' current selections into
 * the splashscreen preferences under wiretype and unitofmeasure.
 */
package com.evnorio.android.circuitwizard;

import android.content.DialogInterface;
import android.widget.Spinner;

class SettingsSaveListener implements DialogInterface.OnClickListener {
	final splashscreen _parent;
	final Spinner wireTypeSpinner, unitSpinner;

	SettingsSaveListener(splashscreen parent, Spinner wireType, Spinner uom) {
		_parent = parent;
		wireTypeSpinner = wireType;
		unitSpinner = uom;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		String newWireType = wireTypeSpinner.getSelectedItem().toString();
		String newUOM = unitSpinner.getSelectedItem().toString();

		// Each value is committed in its own edit, so the first is stored even if the second write
		// fails.
		_parent.prefs.edit().putString("wiretype", newWireType).commit();
		_parent.prefs.edit().putString("unitofmeasure", newUOM).commit();
	}
}
