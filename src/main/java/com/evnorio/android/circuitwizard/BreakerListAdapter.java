/*
 * Renders each row of the breaker list from state held by the owning BreakerListFragment: its
 * database, the name arrays, partsByLine, byCategory, noMatches and nearestAmperage. getView looks
 * up the row's product line id in plines, and that id picks the row image. The second line of the
 * row depends on the mode. In category mode it shows the lowest-to-highest amperage range of the
 * line's parts. Otherwise it lists every amperage of the grouped parts, with the one nearest the
 * optimal value in bold. The fragment must fill these fields before building the adapter, which
 * its onCreateView does.
 */
package com.evnorio.android.circuitwizard;

import android.content.Context;
import android.database.Cursor;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.Collection;
import java.util.SortedMap;

/** 
 * Adapter that manages the list of breakers and fuses.
 */
public class BreakerListAdapter extends ArrayAdapter
{
	 	/**
	 	 * Source of all row data and the shared database handle; the adapter keeps no list state
	 	 * of its own.
	 	 */
	 	final BreakerListFragment fragment;
	    private final Context context;	   
	 
	    /**
	     * Constructor.
	     * 
	     * @param fragment - Parent fragment.
	     * @param context - Context of the parent activity.
	     * @param textViewResourceId - ID of the resource.
	     * @param strings - Strings to bind into the adapter.
	     */
		public BreakerListAdapter(BreakerListFragment fragment, Context context, int textViewResourceId, String[] strings) 
		{
			super(context, textViewResourceId, strings);
	 
			this.fragment = fragment;
			this.context = context;		
		}
	 
		/**
		 * Displays the strings that were passed into the listview fragment. It also uses these strings
		 * to query the database for the product line image and its amperages.
		 */
		@Override
		public View getView(int position, View convertView, ViewGroup parent) 
		{
		    // The fragment closes the database after grouping parts and after a click, so it is
		    // reopened here before any query.
		    if(fragment.database == null)
			    fragment.openDatabase();
		    
			if(!fragment.database.isOpen())  
				fragment.openDatabase();
			
			View rowView = convertView;
			
			// Inflation happens only when no recycled row is given; attachToRoot is false because
			// the ListView adds the row itself.
			if(rowView == null)
			{
		        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		        rowView = inflater.inflate(R.layout.listrow, parent, false);
			}
	 
			TextView textView1 = (TextView) rowView.findViewById(R.id.lineone);
			TextView textView2 = (TextView) rowView.findViewById(R.id.linetwo);

			// In this mode the adapter was built over a one-element array, so exactly one row
			// appears with this message and no image.
			if(fragment.noMatches)
			{
				textView1.setText("There were no compatible circuit breakers found for the given circuit.");
				textView2.setText("Please see the Fuses tab for results.");				
			}
			else
			{
				textView1.setText(fragment.breakerParts[position]);				
				
				ImageView imageView = (ImageView) rowView.findViewById(R.id.image);
	 
				int plineId = 0;
			    
			    String secondLine = "";
					  	
				// In category mode breakerParts already holds product line names, so the name goes
				// straight into the plines lookup.
				if(fragment.byCategory)
				{
			    	textView1.setText(fragment.breakerParts[position]);
						
					String[] catValue = new String[1];
					catValue[0] = fragment.breakerParts[position];
										
					Cursor cursor = fragment.database.rawQuery("SELECT _id FROM plines where LineName = ?", catValue);
					cursor.moveToFirst();
		    	
					// plineId becomes plines._id for the row's line and selects the image in the switch
					// below.
					plineId = Integer.parseInt(cursor.getString(cursor.getColumnIndex("_id")));
					
					catValue[0] = Integer.toString(plineId);	
					
					cursor.close();
					
					// The ascending order puts the lowest amperage in the first row and the
					// highest in the last. Amperages 5, 10 and 20 give "5A - 20A".
					cursor = fragment.database.rawQuery("SELECT Amperage FROM parts WHERE pline_id = ? ORDER BY Amperage ASC", catValue);
		    			
		    		cursor.moveToFirst();
		    		secondLine = cursor.getString(cursor.getColumnIndex("Amperage"));
		    			
		    		cursor.moveToLast();
		    		secondLine += "A - " + cursor.getString(cursor.getColumnIndex("Amperage")) + "A";
		    			
		    		cursor.close();
				}
		    	else
		    	{
					// lineNames comes from the keys of partsByLine, a LinkedHashMap, in insertion
					// order, so position indexes the same key used for the lookup below.
					textView1.setText(fragment.lineNames[position]);
					
					String[] catValue = new String[1];
					catValue[0] = fragment.lineNames[position];
										
					Cursor cursor = fragment.database.rawQuery("SELECT _id FROM plines where LineName = ?", catValue);
		    	
					cursor.moveToFirst();
					
					plineId = Integer.parseInt(cursor.getString(cursor.getColumnIndex("_id")));
		    	
					catValue[0] = Integer.toString(plineId);		    	
					
					cursor.close();
		    		
		    		// The inner map is keyed by part number, so two parts with the same amperage
		    		// each add an entry to the line.
		    		SortedMap tempMap = (SortedMap) fragment.partsByLine.get(fragment.lineNames[position]);
		    			
					Collection amt = tempMap.values();
					Double[] tempAmps = (Double[]) amt.toArray(new Double[amt.size()]);					
					
		    		// sortAscending sorts the array in place and returns that same array.
		    		Double[] tempAmps2 = fragment.sortAscending(tempAmps);
		    		
		    		// The amperage nearest to the optimal value is shown in bold
		    		for(int a = 0; a < tempAmps2.length; a++)
		    		{
		    			// The unboxed value is compared exactly to nearestAmperage. With nearest
		    			// 15.0 and amperages {20, 10, 15}, the text becomes " 10.0A  <b>15.0A</b>
		    			// 20.0A ", which Html.fromHtml renders with 15.0A in bold.
		    			if(fragment.nearestAmperage == tempAmps2[a])
		    				secondLine += " <b>" + tempAmps2[a].toString() + "A</b> ";
		    			else
		    				secondLine += " " + tempAmps2[a].toString() + "A ";
		    		}		    		
		    	}
		    	
		    	textView2.setText(Html.fromHtml(secondLine));
		    	
				// An id with no case sets no image, so the view keeps the inflated image or the
				// one last set on a reused row.
				switch(plineId)
				{				
					// MD
					case 11:
						imageView.setImageResource(R.drawable.circuit_result_md);
						break;
					
					// AGC
					case 1:
						imageView.setImageResource(R.drawable.circuit_result_agc);
						break;
						
					// CLB
					case 10:
						imageView.setImageResource(R.drawable.circuit_result_clb);
						break;	
	
			    	// MDL
					case 2:
						imageView.setImageResource(R.drawable.circuit_result_mdl);
						break;
						
					// Class T
					case 7:
						imageView.setImageResource(R.drawable.circuit_result_classt);
						break;
					
					// 185
					case 13:
						imageView.setImageResource(R.drawable.circuit_result_185);
						break;
					
					// 187
					case 14:
						imageView.setImageResource(R.drawable.circuit_result_187);
						break;
					
					// ANL
					case 6:
						imageView.setImageResource(R.drawable.circuit_result_anl);
						break;
						
					// ATO/ATC	
					case 3:
						imageView.setImageResource(R.drawable.circuit_result_atoatc);
						break;
						
					// MIDI	
					case 9:
						imageView.setImageResource(R.drawable.circuit_result_midi);
						break;
						
					// MAXI
					case 4:
						imageView.setImageResource(R.drawable.circuit_result_maxi);
						break;
						
					// Sea Mega
					case 5:
						imageView.setImageResource(R.drawable.circuit_result_seamega);
						break;
						
					// Terminal
					case 8:
						imageView.setImageResource(R.drawable.circuit_result_terminal);
						break;
						
					// 285
					case 12:
						imageView.setImageResource(R.drawable.circuit_result_285);
						break;
						
					case 15:
						imageView.setImageResource(R.drawable.circuit_result_aseries_toggle);
						break;
						
					case 16:
						imageView.setImageResource(R.drawable.circuit_result_aseries_rocker);
						break;
						
					case 17:
						imageView.setImageResource(R.drawable.circuit_result_cseries_single);
						break;
						
					case 18:
						imageView.setImageResource(R.drawable.circuit_result_cseries_ip);
						break;
				
					case 19:
						imageView.setImageResource(R.drawable.circuit_result_cseries_double);
						break;
				
					case 20:
						imageView.setImageResource(R.drawable.circuit_result_cseries_rocker);
						break;
				}
			}
	 
			// The same view object is returned whether it was reused or newly inflated.
			return rowView;
		}
}
