/*
 * Dialog button listener whose click does nothing; it only keeps the wizard activity passed to its
 * constructor.
 */
package com.evnorio.android.circuitwizard;

import android.content.DialogInterface;

class DismissListener implements DialogInterface.OnClickListener {
	
	final circuitwizard activity;
	
	DismissListener(circuitwizard wizard){
		activity = wizard;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which){
		
	}
}
