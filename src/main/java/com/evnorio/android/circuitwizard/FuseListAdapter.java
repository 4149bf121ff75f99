/*
 * Builds the rows of the fuse results list from state held by a FuseListFragment: its database,
 * error flag, category flag, name arrays, parts map and nearest amperage. Each row shows either a
 * fixed no-match message, or a product line name with its amperage range (category mode), or a
 * family name with all its amperages, the nearest one in bold. Both data modes look up the line's
 * _id in plines, and that id picks the row image. The database is reopened on demand before any
 * query runs.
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

import java.util.Arrays;
import java.util.SortedMap;

public class FuseListAdapter extends ArrayAdapter{
/**
 * Shared source of row data; the adapter reads its fields on every getView call.
 */
final FuseListFragment fuseData;

private final Context context;

public FuseListAdapter(FuseListFragment fData, Context context, int textViewResourceId, String[] objects) {
	super(context, textViewResourceId, objects);
	this.fuseData = fData;
	this.context = context;
}

@Override
public View getView(int position, View convertView, ViewGroup parent) {
	
	// The null test must come before isOpen(), which would throw on a null database; a closed
	// handle is reopened as well.
	if(fuseData.database==null){
    	fuseData.openDatabase();
    }
    if(fuseData.database.isOpen()==false){
    	fuseData.openDatabase();
    }
	LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

	View rowView;
	
	// A recycled row is reused as is, so every text and image field it shows must be set again
	// below.
	if(convertView==null){
		rowView = inflater.inflate(R.layout.listrow, parent, false);
	}
	else{
		rowView = convertView;
	}
	TextView textView1 = (TextView) rowView.findViewById(R.id.lineone);
	TextView textView2 = (TextView) rowView.findViewById(R.id.linetwo);
	// In error mode every position shows the same two lines, whatever the adapter's strings hold.
	if(fuseData.isError){
		textView1.setText("There were no compatible fuses found for the given circuit.");
		textView2.setText("Please see the Circuit Breakers tab for results.");
		
	}else{
	
	textView1.setText(fuseData.items[position]);
	String[] lineNameArguments = new String[1];
    String secondLine = "";
    // Starts at 1 but both branches overwrite it with the matched plines _id before the image
    // switch.
    int pLineIndex = 1;
    
    ImageView imageView = (ImageView) rowView.findViewById(R.id.image);
	
    if(fuseData.showCategories){
    	//Check category list and insert values from there
    	
    	textView1.setText(fuseData.items[position]);
    	lineNameArguments[0]=fuseData.items[position];
    	// Assumes the line name exists in plines; moveToFirst is not checked before reading the
    	// row.
    	Cursor lineCursor = fuseData.database.rawQuery("SELECT _id FROM plines where LineName = ?", lineNameArguments);
    	lineCursor.moveToFirst();
    	String lineID = lineCursor.getString(lineCursor.getColumnIndex("_id"));
    	pLineIndex = Integer.parseInt(lineID);
    	// Parsing and reformatting gives the id as a plain integer string, e.g. "07" becomes "7".
    	lineNameArguments[0] = Integer.toString(Integer.parseInt(lineID));
    	lineCursor.close();
    	// Sorted ascending, so the first row is the lowest rating and the last the highest;
    	// ratings 5 through 30 give "5A - 30A".
    	Cursor amperageCursor = fuseData.database.rawQuery("SELECT Amperage FROM parts WHERE pline_id = ? ORDER BY Amperage ASC", lineNameArguments);
    	amperageCursor.moveToFirst();
    	String firstAmperage = amperageCursor.getString(amperageCursor.getColumnIndex("Amperage"));
    	amperageCursor.moveToLast();
    	String lastAmperage = amperageCursor.getString(amperageCursor.getColumnIndex("Amperage"));
    	secondLine = firstAmperage+"A - "+lastAmperage+"A";
    	amperageCursor.close();
    	
    }else{//Use family names map for second text view
    	textView1.setText(fuseData.familyNames[position]);
    	lineNameArguments[0]=fuseData.familyNames[position];
    	Cursor lineCursor = fuseData.database.rawQuery("SELECT _id FROM plines where LineName = ?", lineNameArguments);
    	lineCursor.moveToFirst();
    	String lineID = lineCursor.getString(lineCursor.getColumnIndex("_id"));
    	lineNameArguments[0] = Integer.toString(Integer.parseInt(lineID));
    	pLineIndex = Integer.parseInt(lineID);
    	
    	lineCursor.close();
		
		// The family's map is cast as a SortedMap whose values are Double amperages; they are
		// unboxed into a primitive array below.
		SortedMap familyParts = (SortedMap) fuseData.partsByFamily.get(fuseData.familyNames[position]);
		Double[] amperages = (Double[]) familyParts.values().toArray(new Double[(familyParts.values().size())]);
	    
		double[] primitives = new double[amperages.length];

	    for (int i=0; i < amperages.length; i++) {
	        primitives[i] = amperages[i];
	    }
		
		// Sorted by amperage because the map's order follows its keys, not its values.
		Arrays.sort(primitives);
		
		//The nearest matching amperage is shown in bold.
		for(int x=0; x<primitives.length;x++){
			// Exact double comparison; with nearestValue 15.0 and amperages 10.0, 15.0, 20.0 the
			// line reads " 10.0A  <b>15.0A</b>  20.0A ".
			if(fuseData.nearestValue==primitives[x]){
				secondLine+=" <b>"+primitives[x]+"A</b> ";
			}else{
				secondLine+=" "+primitives[x]+"A ";
			}
		}

		
    }
    
    

	// fromHtml turns the <b> tags into bold text; the category-mode range has no tags and shows
	// plain.
	textView2.setText(Html.fromHtml(secondLine));
	
	// Maps plines ids 1 to 20 to their drawables; any other id sets no image on the row.
	switch(pLineIndex){
	case 1: imageView.setImageResource(R.drawable.circuit_result_agc);
	break;
	case 2: imageView.setImageResource(R.drawable.circuit_result_mdl);
	break;
	case 3: imageView.setImageResource(R.drawable.circuit_result_atoatc);
	break;
	case 4: imageView.setImageResource(R.drawable.circuit_result_maxi);
	break;
	case 5: imageView.setImageResource(R.drawable.circuit_result_seamega);
	break;
	case 6: imageView.setImageResource(R.drawable.circuit_result_anl);
	break;
	case 7: imageView.setImageResource(R.drawable.circuit_result_classt);
	break;
	case 8: imageView.setImageResource(R.drawable.circuit_result_terminal);
	break;
	case 9: imageView.setImageResource(R.drawable.circuit_result_midi);
	break;
	case 10: imageView.setImageResource(R.drawable.circuit_result_clb);
	break;
	case 11: imageView.setImageResource(R.drawable.circuit_result_md);
	break;
	
	case 12: imageView.setImageResource(R.drawable.circuit_result_285);
	break;
	case 13: imageView.setImageResource(R.drawable.circuit_result_185);
	break;
	case 14: imageView.setImageResource(R.drawable.circuit_result_187);
	break;
	
	case 15: imageView.setImageResource(R.drawable.circuit_result_aseries_toggle);
	break;
	case 16: imageView.setImageResource(R.drawable.circuit_result_aseries_rocker);
	break;
	case 17: imageView.setImageResource(R.drawable.circuit_result_cseries_single);
	break;
	case 18: imageView.setImageResource(R.drawable.circuit_result_cseries_ip);
	break;
	case 19: imageView.setImageResource(R.drawable.circuit_result_cseries_double);
	break;
	case 20: imageView.setImageResource(R.drawable.circuit_result_cseries_rocker);
	break;
	}
	}
	return rowView;
    }
}
