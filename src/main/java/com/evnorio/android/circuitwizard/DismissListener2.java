package com.evnorio.android.circuitwizard;

import android.content.DialogInterface;

class DismissListener2 implements DialogInterface.OnClickListener {
	final splashscreen _parent;

	DismissListener2(splashscreen parent) {
		_parent = parent;
	}

	/**
	 * Nothing to do; the dialog closes itself when its button is pressed.
	 */
	@Override
	public void onClick(DialogInterface dialog, int which) {
		// Do nothing
	}

}
