/*
 * Dialog button handler for the favorites screen whose click does nothing, so the list stays as it
 * was.
 */
package com.evnorio.android.circuitwizard;

import android.content.DialogInterface;

class FavoritesCancelListener implements DialogInterface.OnClickListener{
	final Favoritesbrowser f;
	FavoritesCancelListener(Favoritesbrowser f){
		this.f=f;
	}
	public void onClick(DialogInterface dialog, int whichButton){		
	} // Nothing should happen here
}
