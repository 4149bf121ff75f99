/*
 * Forwards a long press on a favorites row to Favoritesbrowser.confirmRemove. Its boolean result
 * tells the list whether the press was consumed.
 */
package com.evnorio.android.circuitwizard;

import android.view.View;
import android.widget.AdapterView;

class FavoritesLongClickListener implements AdapterView.OnItemLongClickListener{
	final Favoritesbrowser f;
	FavoritesLongClickListener(Favoritesbrowser f){
		this.f=f;
	}
	public boolean onItemLongClick(AdapterView parent, View v, int rowNum, long rowId){
		return f.confirmRemove(v, rowNum, rowId);
	}
}
