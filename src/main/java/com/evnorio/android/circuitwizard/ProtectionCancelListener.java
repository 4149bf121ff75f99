/*
 * Dialog button handler for Findprotection whose click does nothing, leaving the screen unchanged.
 */
package com.evnorio.android.circuitwizard;

import android.content.DialogInterface;

class ProtectionCancelListener implements DialogInterface.OnClickListener{
	final Findprotection f;
	ProtectionCancelListener(Findprotection f){
		this.f=f;
	}
	public void onClick(DialogInterface dialog, int whichButton){	
	} 
}
