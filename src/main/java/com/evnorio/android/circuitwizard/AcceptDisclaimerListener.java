/*
 * Accept-button handler for the disclaimer dialog: stores acceptance in the splashscreen's
 * preferences, then shows the change log.
 */
package com.evnorio.android.circuitwizard;

import android.content.DialogInterface;

class AcceptDisclaimerListener implements DialogInterface.OnClickListener {
	final splashscreen _parent;
	AcceptDisclaimerListener(splashscreen buddy) {
		_parent = buddy;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// checkFirstRun reads this flag on later launches.
		_parent.prefs.edit().putBoolean("disclaimerAccepted", true).commit();
		_parent.showAlert("Change Log", _parent.getString(R.string.changelog));
	}

}
