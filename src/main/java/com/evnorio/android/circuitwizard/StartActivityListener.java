/*
 * Dialog button listener that, when clicked, starts the Intent given at construction from the
 * wizard activity.
 */
package com.evnorio.android.circuitwizard;

import android.content.DialogInterface;
import android.content.Intent;

class StartActivityListener implements DialogInterface.OnClickListener {
	final circuitwizard activity;
	final Intent intent;
	
	StartActivityListener(circuitwizard wizard, Intent i){
		activity = wizard;
		intent = i;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which){
		activity.startActivity(intent);
	}

}
