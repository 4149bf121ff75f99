/*
 * Dialog button handler that, when pressed, starts the Intent given at construction from the
 * Findprotection activity.
 */
package com.evnorio.android.circuitwizard;

import android.content.DialogInterface;
import android.content.Intent;

class ProtectionIntentListener implements DialogInterface.OnClickListener{	
	final Findprotection f;
	final Intent i;
	ProtectionIntentListener(Findprotection f, Intent i){
		this.f=f;
		this.i=i;
	}		
	public void onClick(DialogInterface dialog, int whichButton){
		f.startActivity(i);
	}
}
