/*
 * Save-button handler for naming a results screen as a favorite. It reads the typed name and
 * rejects an empty one with a toast. Otherwise it rebuilds a WireSizer from the results activity's
 * fields, stores it under that name and saves the store.
 */
package com.evnorio.android.circuitwizard;

import android.content.DialogInterface;
import android.widget.EditText;
import android.widget.Toast;

class SaveResultsFavoriteListener implements DialogInterface.OnClickListener {
	final results _parent;
	final EditText _prefName;

	SaveResultsFavoriteListener(results parent, EditText prefName) {
		_parent = parent;
		_prefName = prefName;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		String prefsKey = _prefName.getText().toString();
		if (prefsKey.equals("")) {
			Toast.makeText(_parent.getApplicationContext(),
					"Blank names are not supported, please try again.", Toast.LENGTH_LONG).show();
		} else {
			FavoritesStore favs = new FavoritesStore();
			// Arguments fill the ten-parameter voltage-drop constructor by position, so loadType
			// lands in bundleCount, duration in ratedLoad and terminatedOnFuse in parallelAllowed.
			WireSizer conditions = new WireSizer(
					_parent.voltage,
					_parent.loadCurrent,
					_parent.getLengthFeet(),
					_parent.voltageDrop,
					_parent.loadType,
					_parent.insulationTemp,
					_parent.engineRoom,
					_parent.duration,
					_parent.terminatedOnFuse,
					_parent.metric);
			favs.putFavorite(prefsKey, conditions);
			favs.saveFavorites();

			Toast.makeText(_parent.getApplicationContext(),
					prefsKey + " circuit added to favorites.", Toast.LENGTH_LONG).show();
		}

	}

}
