/*
 * Fills each part row of FamilyResultsFragment with the part number and its amperage from the
 * parts table, using the fragment's shared database handle. When the fragment holds an optimal
 * rating, each row's indicator marks parts at exactly that rating in a brighter color than the
 * rest.
 */
package com.evnorio.android.circuitwizard;

import android.content.Context;
import android.database.Cursor;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

public class PartListAdapter extends ArrayAdapter<String> {

    private final Context context;
    final FamilyResultsFragment fragment;
    
    public PartListAdapter(FamilyResultsFragment fragment, Context context, int textViewResourceId, String[] objects) {
        super(context, textViewResourceId, objects);
        this.fragment = fragment;
        this.context = context;
    }

    @Override
    public View getView(int pos, View v, ViewGroup p) {
		// The fragment closes this handle after binding its header, so a row reopens it when
		// needed.
		if(fragment.database == null || !fragment.database.isOpen()){
			fragment.dbHelper = new DatabaseHelper(context);
			fragment.database = fragment.dbHelper.openDatabase();
		}
		if(v == null){
			LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			v = inflater.inflate(R.layout.listrow, p, false);
		}
		TextView lineone = (TextView) v.findViewById(R.id.lineone);
		TextView linetwo = (TextView) v.findViewById(R.id.linetwo);
		lineone.setTextSize(20);
		linetwo.setTextSize(20);
		lineone.setText(this.fragment.partNames[pos]);
		ImageView image = (ImageView) v.findViewById(R.id.image);
		String[] selectionArgs = {this.fragment.partNames[pos]};
		Cursor cursor = this.fragment.database.rawQuery("SELECT pline_id, Amperage FROM parts where part_no = ?", selectionArgs);
		// The part number must exist in parts, and only the first matching row is read.
		cursor.moveToFirst();
		String amp = cursor.getString(cursor.getColumnIndex("Amperage"));
		amp = amp+"A";
		cursor.close();
		linetwo.setText(amp);
		image.setVisibility(View.GONE);
		ImageView indCol = (ImageView) v.findViewById(R.id.indicatorcolor);
		// Strips the "A" added above so the number can be parsed: "15" becomes "15A", then 15.0.
		// The exact == matches rows whose stored value equals the rating FuseListFragment read
		// from the same column.
		double tempamp = Double.parseDouble(amp.substring(0, amp.length()-1));	
		// With -1.00 the indicator keeps whatever color the layout or a recycled row already gave
		// it.
		if(this.fragment.optimalAmperage != -1.00){
			if(tempamp == this.fragment.optimalAmperage){
				indCol.setBackgroundColor(Color.parseColor("#CFF928"));
			} else {
				indCol.setBackgroundColor(Color.parseColor("#92B605"));
			}		
		}
		indCol.bringToFront();
        return v;
    }
}
