/*
 * Deletes the favorite at f.selectedPosition and saves the file right away. It then restarts the
 * activity with its own intent and finishes the old one, so the list is rebuilt.
 */
package com.evnorio.android.circuitwizard;

import android.content.DialogInterface;
import android.content.Intent;
import android.widget.Toast;

class RemoveFavoriteListener implements DialogInterface.OnClickListener{
	final Favoritesbrowser f;
	RemoveFavoriteListener(Favoritesbrowser f){
		this.f=f;
	}		
	public void onClick(DialogInterface dialog, int whichButton){
		// The toast reads the name before removal, while circuitNames still holds it at that
		// position.
		Toast.makeText(f.getApplicationContext(), "Removed: "+f.circuitNames[f.selectedPosition], Toast.LENGTH_SHORT).show();
		f.circuitStore.removeFavorite(f.circuitNames[f.selectedPosition]);
		f.circuitStore.saveFavorites();
		Intent i = f.getIntent();
		f.startActivity(i);
		f.finish();
	}
}
