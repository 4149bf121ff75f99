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

import java.util.LinkedHashMap;
import java.util.SortedMap;
import java.util.SortedSet;
import java.util.TreeMap;
import java.util.TreeSet;

/**
 * Fragment that lists breaker product lines, either given directly as categories or built by
 * grouping the given part numbers by product line.
 */
public class BreakerListFragment extends ListFragment
{	
	DatabaseHelper dbHelper;
	SQLiteDatabase database;
		
	Context context;
	
	// Circuit values
	String[] breakerParts;
	String[] lineNames;
	/**
	 * Maps product line name to a SortedMap of part number to amperage. LinkedHashMap keeps lines
	 * in the order their first part appeared, and that order becomes the row order.
	 */
	LinkedHashMap partsByLine;
	/**
	 * True when rows are category names from "breakercategories", false when they are built from
	 * "breakerparts".
	 */
	boolean byCategory = true;
	/**
	 * Every amperage seen across the grouped parts, ascending, each value once.
	 */
	SortedSet amperages;
	double optimalAmperage;
	boolean noMatches = false;
	/**
	 * Starts at 0.0. findNearestAmperage uses the previous value as its base when no amperage lies
	 * below the optimal.
	 */
	double nearestAmperage = 0.0;

    /**
     * Opens the database.
     */
	public void openDatabase()
	{
		dbHelper = new DatabaseHelper(context);
		database = dbHelper.openDatabase();
	}
	
	/**
	 * Creates a LinkedHashMap that stores part numbers by product line.
	 * 
	 * @param parts - Product line part numbers.
	 */
	public void groupPartsByLine(String[] parts)
    {
    	try
    	{
    		// The map is rebuilt on each call. amperages is created only once and keeps its values
    		// across calls.
    		partsByLine = new LinkedHashMap();
	        
	        // The database may not exist yet or may have been closed by an earlier call, so it is
	        // reopened in both cases.
	        if(database == null)
			    openDatabase();
			        
    		if(!database.isOpen())  	    	
    			openDatabase();
    		
    		if(amperages == null)
    			amperages = new TreeSet();

    		String[] part = new String[1];
	    	for(int i = 0; i < parts.length; i++)
	    	{
	    		part[0] = parts[i];
	    		Cursor cursor = database.rawQuery("SELECT plines.LineName, parts.Amperage FROM plines JOIN " +
	    					"parts ON (plines._id = parts.pline_id) where parts.part_no = ?", part);

                // Each part number must match a row. An empty cursor makes getString throw, and
                // the catch below logs it, leaving only the parts grouped so far.
                cursor.moveToFirst(); 
	    			
	    		String plineName = cursor.getString(0);
	    		double amp = cursor.getDouble(1);
	    		
	    		amperages.add(amp);
	    		
	    		// A TreeMap orders a line's parts by part number string. A repeated part number
	    		// keeps one entry with the later amperage.
	    		if(partsByLine.get(plineName) == null)
				{
					SortedMap<String, Double> tempList = new TreeMap();
					tempList.put(parts[i], amp);	
					partsByLine.put(plineName, tempList);	    					
				}
				else
					((SortedMap<String, Double>) partsByLine.get(plineName)).put(parts[i], amp);
	    		
	    		cursor.close();
	    	} 
	    	
	    	findNearestAmperage();
	    	
	    	// Closed once grouping is done. Later users reopen it on demand.
	    	database.close();
    	}
    	catch(Exception ex)
    	{
    		Log.e("Organize Data", ex.getMessage());
    	}
    }

	/**
	 * Sorts the double values in the list in ascending order. Uses the Bubble sort algorithm.
	 * 
	 * @param unsortedValues - Values to sort.
	 * @return - Array sorted ascending order.
	 */
	public Double[] sortAscending(Double[] unsortedValues)
	{
	  // Sorts in place and returns the same array. After pass a, the last a+1 slots hold their
	  // final values. For example, {30.0, 10.0, 20.0} becomes {10.0, 20.0, 30.0}.
	  for(int a = 0; a < unsortedValues.length; a++)
	  {
	    for(int b = 1; b < (unsortedValues.length - a); b++)
	    {
	      if(unsortedValues[b - 1] > unsortedValues[b])
	      {  
	        double temp = unsortedValues[b-1];  
	        unsortedValues[b - 1] = unsortedValues [b];
	        unsortedValues[b] = temp;
	      } 
	    }     
	  } 
	  
	  return unsortedValues;
	}
	
	/**
	 * Finds the amperage among the collected amperages that is closest to the optimal amperage.
	 */
	public void findNearestAmperage()
	{
		Double[] sortedAmps = (Double[]) amperages.toArray(new Double[amperages.size()]);
    	
    	int i = 0;
    	double nearest = nearestAmperage;
    	
    	// Because the values are ascending, nearest ends as the largest amperage below the
    	// optimal, and i as the index of the first one at or above it.
    	for(i = 0; i < sortedAmps.length; i++)
    	{	
    		if(optimalAmperage > sortedAmps[i].doubleValue())
    			nearest = sortedAmps[i].doubleValue();
    		else
    			break;
    	} 
    	
    	// The value at or above the optimal wins only when it is strictly closer. A tie keeps the
    	// lower value. With optimal 17 and {10, 15, 20}, the result is 15 (off by 2 vs 3). With
    	// optimal 18, the result is 20 (off by 2 vs 3). With none below the optimal, it is the first.
    	if(i < sortedAmps.length && (i == 0 || Math.abs(nearest - optimalAmperage) > Math.abs(optimalAmperage - sortedAmps[i].doubleValue())))
    		nearest = sortedAmps[i].doubleValue();
    	
    	nearestAmperage = nearest;
	}
	
	/**
	 * Gets the bundle extras from the parent activity, fills a string array with them and then uses the string
	 * array to create an array adapter for the listcontroller.
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) 
	{
		context = inflater.getContext();
		
		// get the bundle passed to the fragment from the action bar
		Bundle parts = getArguments();

    	// Bundle.getDouble gives 0.0 when "optimalvalue" is absent.
    	optimalAmperage = parts.getDouble("optimalvalue");
    	
    	breakerParts = parts.getStringArray("breakercategories");
    	
    	// No categories found, so use the part number array
    	if(breakerParts == null)
    	{		
    		breakerParts = parts.getStringArray("breakerparts");
    		
    		// "ERROR" as the first part means no breakers match. A single blank row is bound, and
    		// getView fills it with the no-match message.
    		if(breakerParts[0].equals("ERROR"))
    		{
    			noMatches = true;
    			setListAdapter(new BreakerListAdapter(this, getActivity().getBaseContext(), R.layout.listrow, new String[1]));
    			return super.onCreateView(inflater, container, savedInstanceState);
    		}
    		else    	    			
    			byCategory = false;
    	}
    	
		// Grouping runs once per fragment instance, because partsByLine outlives view recreation.
		if(partsByLine == null && !byCategory)
		{
			this.groupPartsByLine(breakerParts);
		}	
		
		BreakerListAdapter adapter;
	    	
    	if(byCategory)
    		adapter = new BreakerListAdapter(this, getActivity().getBaseContext(), R.layout.listrow, breakerParts);		    		
    	else
    	{
    		// Row order follows first appearance in breakerParts. getView indexes lineNames by
    		// position, so this array must be the one given to the adapter.
    		lineNames = (String[]) partsByLine.keySet().toArray(new String[partsByLine.size()]);
    		adapter = new BreakerListAdapter(this, getActivity().getBaseContext(), R.layout.listrow, lineNames);
    	}
		
		this.setListAdapter(adapter);	    	    	
		
		return super.onCreateView(inflater, container, savedInstanceState);
	}
	
	@Override
	public void onDestroy()
	{
		super.onDestroy();
		
		try
		{
			if(database != null && database.isOpen())
				database.close();
		}
		catch(Exception ex)
		{
			Log.e("wtf", ex.getMessage() + " In breakerFragment onDestroy()");
		}
	}

	/**
	 * This method gets called when an item in the list is selected. It opens an intent to the next activity
	 * and passes it all the data it needs to generate the listings for the item selected.
	 */
	@Override
	public void onListItemClick(ListView l, View v, int position, long id)
    {
		// Clicks are ignored while the list shows the no-match message.
		if(!noMatches)
		{
	    	if(database == null)
	    		openDatabase();
	    
			if(!database.isOpen())  
				openDatabase();
			
			// The row text is a product line name. It is used to look up plines._id.
			String value = l.getItemAtPosition(position).toString();
			
			String[] catValue = new String[1];
			catValue[0] = value;
			
			// Get the breaker category id
			Cursor cursor = database.rawQuery("SELECT _id FROM plines where LineName = ?", catValue);
			cursor.moveToNext();
			int plineId = cursor.getInt(0);
	
			catValue[0] = Integer.toString(plineId);
			
			cursor.close();
			
			// Open the next activitiy
			Intent intentP = new Intent(context, ActionBarFragments.class);
	
			// Get the breaker voltage and AIC rating
			cursor = database.rawQuery("SELECT voltage, AIC FROM aic_values where pline_id = ?", catValue);
			cursor.moveToNext();
			int voltage = cursor.getInt(0);
			int aic = cursor.getInt(1);
			cursor.close();
					
			if(byCategory)
			{
	    		// Query database to get all the part numbers in the product line
	    		cursor = database.rawQuery("SELECT * FROM parts where pline_id = ?", catValue);				    		
				
	    		int count = 0; 
    		    	    		
	    		String[] plValues = new String[cursor.getCount()];
	    		
	    		while(cursor.moveToNext())
	    		{
	    			plValues[count] = cursor.getString(cursor.getColumnIndex("part_no"));
	    			count++;
	    		}
	    					
	    		intentP.putExtra("parts", plValues);
	    		// Category browsing passes -1.0 as the optimal amperage. Part mode passes
	    		// nearestAmperage instead.
	    		intentP.putExtra("optimalamperage", -1.0);
	    		
	    		cursor.close();
			}
			else
			{
				// Part mode passes only the grouped part numbers of this line, in part-number
				// order, not every part in the line.
				SortedMap plValues = (SortedMap) partsByLine.get(value);
				String[] partNo = (String[]) plValues.keySet().toArray(new String[plValues.size()]);
				
				intentP.putExtra("optimalamperage", nearestAmperage);
				intentP.putExtra("parts", partNo);
			}

			intentP.putExtra("voltage", voltage);
			intentP.putExtra("aic", aic);
			intentP.putExtra("familyname", value);
			intentP.putExtra("familyresults", true);
			intentP.putExtra("pline", plineId);
			
	    	startActivity(intentP);
	    	// Closed after the next activity starts. getView and later clicks reopen it.
	    	database.close();   	
		}
    }
	
	@Override
	public void onStart() 
	{
		super.onStart();
	}
}
