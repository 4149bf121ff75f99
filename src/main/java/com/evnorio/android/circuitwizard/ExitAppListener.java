/*
 * Close-button handler for the disclaimer: finishes the splashscreen activity when the terms are
 * refused.
 */
package com.evnorio.android.circuitwizard;

import android.content.DialogInterface;

class ExitAppListener implements DialogInterface.OnClickListener {
	final splashscreen _parent;

	ExitAppListener(splashscreen parent) {
		_parent = parent;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		_parent.finish();
	}

}
