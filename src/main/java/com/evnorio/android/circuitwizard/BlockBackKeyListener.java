/*
 * Key handler for the disclaimer dialog that consumes every key event by returning true, so Back
 * cannot dismiss it.
 */
package com.evnorio.android.circuitwizard;

import android.content.DialogInterface;
import android.view.KeyEvent;

class BlockBackKeyListener implements DialogInterface.OnKeyListener {
	final splashscreen parent;
	BlockBackKeyListener(splashscreen _parent) {
		parent = _parent;
	}

	@Override
	public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
		return true;
	}

}
