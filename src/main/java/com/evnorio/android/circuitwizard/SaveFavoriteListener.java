/*
 * Handles the OK button of the add-favorite dialog: it reads the typed name and, unless that name
 * is empty, stores the wizard's current circuit inputs under it as a WireSizer, saves the
 * favorites and confirms with a toast.
 */
package com.evnorio.android.circuitwizard;

import android.content.DialogInterface;
import android.widget.EditText;
import android.widget.Toast;

class SaveFavoriteListener implements DialogInterface.OnClickListener {
	final circuitwizard activity;
	final EditText nameInput;
	
	SaveFavoriteListener(circuitwizard wizard, EditText et){
		activity = wizard;
		nameInput=et;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which){
		String enteredName = nameInput.getText().toString();
		// Only an exactly empty string is rejected; a name of spaces is accepted.
		if(enteredName.equals("")){
			Toast.makeText(activity.getApplicationContext(), "Blank names are not supported, please try again.", Toast.LENGTH_LONG).show();
		}else{
			
			FavoritesStore fs = new FavoritesStore();
	        // Length is passed through getLengthInFeet rather than taken raw.
	        fs.putFavorite(enteredName, new WireSizer(activity.voltage, activity.load, activity.getLengthInFeet(), activity.dropVoltage, activity.bundleIndex, activity.insulationIndex, activity.engineRunning, activity.duration, activity.terminated, activity.awgWire));
	        fs.saveFavorites();
	        Toast.makeText(activity.getApplicationContext(), enteredName+" circuit added to favorites.", Toast.LENGTH_LONG).show();
		}
	}
}
