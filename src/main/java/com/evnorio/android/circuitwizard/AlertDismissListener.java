/*
 * Button handler for informational alerts that does nothing, so clicking OK simply lets the dialog
 * close.
 */
package com.evnorio.android.circuitwizard;

import android.content.DialogInterface;

class AlertDismissListener implements DialogInterface.OnClickListener {
	final splashscreen _parent;

	AlertDismissListener(splashscreen parent) {
		_parent = parent;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// Do nothing
	}

}
