/*
 * Lists fuse product lines in sort_by order, in one of two modes chosen from the fragment
 * arguments. With "fusecategories" each row is a line name. With "fuseparts" the given part
 * numbers are grouped by line through the database, the rating nearest to optimalValue is found,
 * and each row is a line holding at least one of those parts. A first part of "ERROR" shows one
 * empty row and disables clicks. A click looks up the line's id and an AIC/voltage pair, then
 * starts ActionBarFragments with the extras FamilyResultsFragment reads.
 */
package com.evnorio.android.circuitwizard;

import android.app.ListFragment;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.SortedMap;
import java.util.SortedSet;
import java.util.TreeMap;
import java.util.TreeSet;

public class FuseListFragment extends ListFragment {

	
	DatabaseHelper dbHelper;
	SQLiteDatabase database;
	String[] items;
	String[] familyNames;
	/**
	 * Maps each line name to a TreeMap of part number to amperage, with lines kept in first-seen
	 * order.
	 */
	LinkedHashMap partsByFamily;
	boolean showCategories = true;
	Context context;
	boolean isError = false;
	double optimalValue;
	double nearestValue = 0;
	/**
	 * Holds the rating of every organized part. As a TreeSet it keeps them ascending and drops
	 * duplicates, which findNearestValue relies on.
	 */
	SortedSet amperages;
	
	public void openDatabase(){
		dbHelper = new DatabaseHelper(context);
		database = dbHelper.openDatabase();
	}
	
	public String[] sortFamilies(String[] families){
		// Reopens a missing or closed handle, since organizeParts and clicks close it.
		if(database == null || !database.isOpen()){
			openDatabase();
		}
		String[] selectionArgs = {""};
		// First pass collects each name's sort_by key. Every name must have a plines row, or
		// reading the empty cursor throws.
		int[] sortIds = new int[families.length];
		for(int i = 0; i < families.length; i++){
			selectionArgs[0] = families[i];
			Cursor cursor = database.rawQuery("SELECT sort_by FROM plines WHERE LineName = ?", selectionArgs);
			cursor.moveToNext();
			sortIds[i] = cursor.getInt(0);
			cursor.close();
		}
		// Second pass maps each sorted key back to its name and rewrites the passed array in
		// place. For example, A (key 3) and B (key 1) become keys [1, 3] and names [B, A].
		Arrays.sort(sortIds);
		for(int i = 0; i < families.length; i++){
			selectionArgs[0] = Integer.toString(sortIds[i]);
			Cursor cursor = database.rawQuery("SELECT LineName FROM plines WHERE sort_by = ?", selectionArgs);
			cursor.moveToNext();
			families[i] = cursor.getString(0);
			cursor.close();
		}
		return families;
	}
	/**
	 * amperages is a TreeSet, so the array is ascending. Example: for {10, 15, 20} and optimal 14,
	 * the loop stops at 15 with nearest 10. Since |10-14| = 4 > |14-15| = 1, nearest becomes 15.
	 * Ties keep the lower value, an optimal above every value gives the largest, and one at or
	 * below every value gives the smallest.
	 */
	public void findNearestValue(){
		// The set holds only Doubles, so the typed toArray gives an ascending Double array.
		Double[] ampsArray = (Double[]) amperages.toArray(new Double[amperages.size()]);
		int i;
		// An empty set skips both steps and leaves nearestValue at its previous value, which
		// starts at 0.
		for(i = 0; i < ampsArray.length; i++){
			if(optimalValue > ampsArray[i]){
				nearestValue = ampsArray[i];
			} else {
				break;
			}
		}
		// i below the length means the loop stopped at the first value not below optimal. i == 0
		// means no lower value exists, so that first value is taken directly.
		if(i < ampsArray.length){
			//If abs(lastAmperage - opt) > abs(opt - nextAmperage)
			if(i == 0 || Math.abs(nearestValue - optimalValue) > 
					Math.abs(optimalValue - ampsArray[i])){			
				nearestValue = ampsArray[i];
			}
		}
	}
	public void organizeParts(String[] parts){
		try {
			// Rebuilt on every call, while amperages keeps its values across calls.
			partsByFamily = new LinkedHashMap();
			if(this.database == null){
				openDatabase();
			}
			if (!this.database.isOpen()) {
				openDatabase();
			}
			if(amperages == null){
				amperages = new TreeSet<Double>();
			}
			String[] selectionArgs = {""};
			Cursor cursor;
			for (int i = 0; i < parts.length; i++) {
				// Get the Pline
				selectionArgs[0] = parts[i];
				cursor = this.database
						.rawQuery(
								"SELECT plines.LineName, parts.Amperage FROM plines JOIN parts ON (plines._id = parts.pline_id) where parts.part_no = ?",
								selectionArgs);
				// Only the first row per part is used. A part with no row makes getString throw,
				// and the catch below then skips all remaining parts.
				cursor.moveToFirst();
				// Get Pline name and Amperage
				String lineName = cursor.getString(0);
				double val = cursor.getDouble(1);
				//Add for nearest amperage comparison
				amperages.add(val);
				if (partsByFamily.get(lineName) == null) {
					// If this family doesn't exist yet, build it
					SortedMap<String, Double> currentFamily = new TreeMap<String, Double>();
					currentFamily.put(parts[i], val);
					partsByFamily.put(lineName, currentFamily);
				} else {
					@SuppressWarnings("unchecked")
					SortedMap<String, Double> currentFamily = ((SortedMap) partsByFamily
							.get(lineName));
					// Add to the current family before returning it to the
					// LinkedHashMap
					currentFamily.put(parts[i], val);
				}
				cursor.close();
			}
			// Runs after every rating has been gathered, so nearestValue reflects all the parts.
			findNearestValue();
			this.database.close();

		} catch (Exception e) {
			Log.e("Organize Data", e.getMessage());
		}
	}
	@SuppressWarnings("deprecation")
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		context = inflater.getContext();
		Bundle extras = getArguments();
		optimalValue = extras.getDouble("optimalvalue");
		items = extras.getStringArray("fusecategories");
		// Without categories the arguments must carry "fuseparts", and its first entry decides the
		// error case.
		if(items == null){
			items = extras.getStringArray("fuseparts");
			if (items[0].equals("ERROR")) {
				isError = true;
				// The one-slot array gives a single row with a null entry, and isError makes
				// clicks on it do nothing.
				FuseListAdapter adapter = new FuseListAdapter(this,
						getActivity().getBaseContext(), R.layout.listrow 
					, new String[1]);
				setListAdapter(adapter);
				return super.onCreateView(inflater, container,	savedInstanceState);
			} else {
				showCategories = false;
			}
		}
		// partsByFamily persists on the fragment, so grouping runs only the first time a view is
		// made.
		if (partsByFamily == null && showCategories == false ) {
			organizeParts(items);
		}
		FuseListAdapter adapter;
		if (showCategories == true) {
			items = sortFamilies(items);
			adapter = new FuseListAdapter(this, getActivity().getBaseContext(), R.layout.listrow, items);
		} else {
			//Now we need to sort the families based on their numbers.
			familyNames = (String[]) partsByFamily.keySet().toArray(new String[partsByFamily.size()]);
			familyNames = sortFamilies(familyNames);
			adapter = new FuseListAdapter(this,
				getActivity().getBaseContext(), R.layout.listrow, familyNames);
		}
		setListAdapter(adapter);
		// super returns ListFragment's default list view, which shows the adapter set above.
		return super.onCreateView(inflater, container, savedInstanceState);
	}
	@SuppressWarnings("deprecation")
	@Override
	public void onDestroy() {
		super.onDestroy();
		try {
			// Closes any handle still open, such as one left when organizeParts stopped early.
			if (database != null && database.isOpen()) {
				database.close();
			}
		} catch (Exception e) {
			Log.e("wtf", e.getMessage() + " In fuse fragment onDestroy()");
		}
	}
	@SuppressWarnings("deprecation")
	@Override
	public void onListItemClick(ListView l, View v, int position, long id) {
		
		if (isError == false) {
			if (database == null) {
				openDatabase();
			}
			if (!database.isOpen()) {
				openDatabase();
			}
			// Rows hold line names in both modes, so the clicked text is the LineName to look up.
			String plineName = l.getItemAtPosition(position).toString();
			String[] selectionArgs = { plineName };
			Cursor cursor = database.rawQuery(
					"SELECT _id FROM plines where LineName = ?", selectionArgs);
			cursor.moveToNext();
			int plineIndex = cursor.getInt(0);
			selectionArgs[0] = Integer.toString(plineIndex);
			cursor.close();
			Intent intent = new Intent(context, ActionBarFragments.class);
			// There is no ORDER BY, so whichever aic_values row comes first for the line supplies
			// voltage and aic. FamilyResultsFragment shows these only when optimalamperage is not
			// -1.00.
			cursor = database.rawQuery(
					"SELECT voltage, AIC FROM aic_values where pline_id = ?",
					selectionArgs);
			cursor.moveToNext();
			int voltage = cursor.getInt(0);
			int aic = cursor.getInt(1);
			cursor.close();
			// Two types of lists, categories and families
			if (showCategories) {
				// Entering whole lines need parts
				cursor = database.rawQuery(
						"SELECT * FROM parts where pline_id = ?", selectionArgs);
				// Gathers all parts of the line. The -1.00 below tells FamilyResultsFragment to
				// list every AIC row and to color nothing.
				String[] parts = new String[cursor.getCount()];
				int count = 0;
				while (cursor.moveToNext()) {
					parts[count] = cursor.getString(cursor
							.getColumnIndex("part_no"));
					count++;
				}
				// Intent is put earlier.
				intent.putExtra("parts", parts);
				// Used for parts comparison to determine optimal amperage rating
				intent.putExtra("optimalamperage", -1.00);
				cursor.close();
			} else {
				// Passes only the requested parts of this line, in part-number order, together
				// with nearestValue so that PartListAdapter can highlight parts at that rating.
				SortedMap<String, Double> parts = ((SortedMap<String, Double>) partsByFamily
						.get(plineName));
				String[] partNames = parts.keySet().toArray(new String[parts.size()]);
				intent.putExtra("optimalamperage", nearestValue);
				intent.putExtra("parts", partNames);
			}
			intent.putExtra("voltage", voltage);
			intent.putExtra("aic", aic);
			intent.putExtra("familyname", plineName);
			intent.putExtra("familyresults", true);
			// plineIndex is the plines _id, which FamilyResultsFragment uses to pick the header
			// image.
			intent.putExtra("pline", plineIndex);
			// Closed before leaving the screen. The next click reopens it.
			database.close();
			startActivity(intent);
		}
	}
	@Override
	public void onStart() {
		super.onStart();
	}
}
