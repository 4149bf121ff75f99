/*
 * Shows one product line's header image and AIC ratings above a list of its part numbers, driven
 * by the launching activity's intent extras. An optimalamperage of -1.00 marks a whole-line
 * listing: the ratings are then read from aic_values for the named line and no color key is shown.
 * Any other value shows the single AIC and voltage passed in the extras, plus the color key.
 * PartListAdapter reads partNames, optimalAmperage and the database field of this fragment for
 * every row, and reopens the handle when it is closed.
 */
package com.evnorio.android.circuitwizard;

import android.app.ListFragment;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

public class FamilyResultsFragment extends ListFragment {

	int plineIndex;
	String[] partNames;
	double optimalAmperage;
	Context context;
	Bundle extras;
	SQLiteDatabase database;
	DatabaseHelper dbHelper;
	boolean showFuseParts = false;

	public View bindFamilyView(View view) {
		ImageView image = (ImageView) view.findViewById(R.id.famimage);
		TextView lineone = (TextView) view.findViewById(R.id.famlineone);
		TextView linetwo = (TextView) view.findViewById(R.id.famlinetwo);
		TextView linethree = (TextView) view.findViewById(R.id.famlinethree);
		TextView linefour = (TextView) view.findViewById(R.id.famlinefour);
		// Index 0 holds the family name, so AIC rows fill indexes 1 onward.
		TextView[] familyLines = { lineone, linetwo, linethree, linefour };
		// Values 1 to 20 pick a header drawable. Any other index leaves the layout's image as it
		// is.
		switch (plineIndex) {
		case 1:
			image.setImageResource(R.drawable.family_agc_header);
			break;
		case 2:
			image.setImageResource(R.drawable.family_mdl_header);
			break;
		case 3:
			image.setImageResource(R.drawable.family_atoatc_header);
			break;
		case 4:
			image.setImageResource(R.drawable.family_maxi_header);
			break;
		case 5:
			image.setImageResource(R.drawable.family_seamega_header);
			break;
		case 6:
			image.setImageResource(R.drawable.family_anl_header);
			break;
		case 7:
			image.setImageResource(R.drawable.family_classt_header);
			break;
		case 8:
			image.setImageResource(R.drawable.family_terminal_header);
			break;
		case 9:
			image.setImageResource(R.drawable.family_midi_header);
			break;
		case 10:
			image.setImageResource(R.drawable.family_clb_header);
			break;
		case 11:
			image.setImageResource(R.drawable.family_md_header);
			break;
		case 12:
			image.setImageResource(R.drawable.family_285_header);
			break;
		case 13:
			image.setImageResource(R.drawable.family_185_header);
			break;
		case 14:
			image.setImageResource(R.drawable.family_187_header);
			break;
		case 15:
			image.setImageResource(R.drawable.family_aseries_toggle_header);
			break;
		case 16:
			image.setImageResource(R.drawable.family_aseries_rocker_header);
			break;
		case 17:
			image.setImageResource(R.drawable.family_cseries_single_header);
			break;
		case 18:
			image.setImageResource(R.drawable.family_cseries_ip_header);
			break;
		case 19:
			image.setImageResource(R.drawable.family_cseries_double_header);
			break;
		case 20:
			image.setImageResource(R.drawable.family_cseries_rocker_header);
			break;
		}
		@SuppressWarnings("deprecation")
		String[] selectionArgs = { extras.getString("familyname") };
		String amp, voltage;
		// Starts at 1 to skip the name line. After the loop it is one more than the number of AIC
		// rows written.
		int counter = 1;
		lineone.setText(selectionArgs[0]);
		if (optimalAmperage != -1.00) {
			linetwo.setText("AIC: " + Integer.toString(extras.getInt("aic")) + " @ " + 
					Integer.toString(extras.getInt("voltage")) + "V DC");
			linethree.setVisibility(View.GONE);
			linefour.setVisibility(View.GONE);
		} else {
			// Reopens a missing or closed handle, since this method closes it when done.
			if (database == null || !database.isOpen()) {
				dbHelper = new DatabaseHelper(context);
				database = dbHelper.openDatabase();
			}
			Cursor cursor = database
					.rawQuery(
							"SELECT AIC, voltage FROM aic_values JOIN plines ON (aic_values.pline_id = plines._id ) where LineName = ? ORDER BY voltage ASC",
							selectionArgs);
			while (cursor.moveToNext()) {
				amp = cursor.getString(0);
				voltage = cursor.getString(1);
				familyLines[counter].setText("AIC: " + amp+" @ "+voltage+"V DC");
				counter++;
			}
			// There is no break, so one AIC row (counter 2) hides lines three and four, and two
			// rows (counter 3) hide only line four. Any other count hides nothing here.
			switch (counter) {
			case 2:
				linethree.setVisibility(View.GONE);
			case 3:
				linefour.setVisibility(View.GONE);
			}
			cursor.close();
			// Closing here is allowed because PartListAdapter reopens the handle before each row
			// query.
			database.close();
		}
		return view;
	}

	@SuppressWarnings("deprecation")
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		context = inflater.getContext();
		// The data comes from the activity's intent, not from fragment arguments;
		// FuseListFragment's click puts these keys there.
		extras = getActivity().getIntent().getExtras();
		optimalAmperage = extras.getDouble("optimalamperage");
		partNames = extras.getStringArray("parts");
		plineIndex = extras.getInt("pline");
		// The adapter reads partNames and optimalAmperage from this fragment, so both are set
		// above before any row is drawn.
		setListAdapter(new PartListAdapter(this, getActivity().getBaseContext(),
				R.layout.listrow, partNames));
		View view = inflater
				.inflate(R.layout.familyresultscreen, container, false);
		// The key appears only when a nearest rating was passed, which matches the only case in
		// which the adapter colors the indicators.
		if(optimalAmperage != -1.00){
			RelativeLayout colorRL = (RelativeLayout) view.findViewById(R.id.colorkey);
			colorRL.setVisibility(View.VISIBLE);
		}
		return bindFamilyView(view);
	}
	@Override
	public void onDestroy(){		
		try {
			// super.onDestroy runs first. Any exception from it or from the close is logged and
			// swallowed.
			super.onDestroy();
			if (database != null && database.isOpen()) {
				database.close();
			}
		} catch (Exception e) {
			Log.e("wtf", e.getMessage());
		}
	}
	@Override
	public void onListItemClick(ListView l, View v, int position, long id) {
		String partNo = l.getItemAtPosition(position).toString();
		if (showFuseParts==true) {
			String[] selectionArgs = { Integer.toString(position + 1) };
			Cursor cursor = database
					.rawQuery("SELECT * FROM parts where pline_id = ?",
							selectionArgs);
			String[] parts = new String[cursor.getCount()];
			int count = 0;
			while (cursor.moveToNext()) {
				parts[count] = cursor.getString(cursor
						.getColumnIndex("part_no"));
				count++;
			}
			Intent intent = new Intent(context, ActionBarFragments.class);
			intent.putExtra("fuseparts", parts);
			intent.putExtra("pline", Integer.toString(position + 1));
			startActivity(intent);
		} else {
			// Otherwise the clicked part number is appended to a product page address and opened
			// with ACTION_VIEW.
			Intent intent = new Intent(Intent.ACTION_VIEW,
					Uri.parse("http://www.evnorio.com/products/" + partNo));
			startActivity(intent);
		}
	}
	@Override
	public void onStart() {
		super.onStart();
	}
}
