package com.evnorio.android.circuitwizard;

import android.app.ActionBar;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

/**
 * Shows wire size results from the launch intent's "parts", "inputs" and wire extras, or an
 * out-of-bounds screen when parts[0] is "ERROR".
 */
public class results extends Activity {

	private boolean hasAwg18 = false;

	String label = "";
	String awgSize = "";
	private Intent launchIntent;
	public static com.google.android.gms.analytics.GoogleAnalytics analytics;
	public static com.google.android.gms.analytics.Tracker tracker;
	boolean awgMode = true;
	boolean metric = false;
	//Highlights the specific wire in the AWG line that matches the other outputted wire.
		private void highlightIfMatch(String awgWire, String highlightWire, TextView tv){
			if(awgWire.equals(highlightWire)){
				Typeface face = tv.getTypeface();
				tv.setTypeface(face, Typeface.BOLD);
			}
		}
	
	/**
	 * With metric on, the length is taken as meters and multiplied by 3.2808, e.g. 10 m gives
	 * 32.808 ft.
	 */
	final double getLengthFeet(){//Converts the length to feet if it's metric.
			double lFoot;
			if(metric){
				lFoot = conductorLength*3.2808;
			}else{
				lFoot=conductorLength;
			}
			return lFoot;
		}
		
		//Circuit inputs, filled in when saving a favorite
		SharedPreferences settings;
		int voltage;
		double loadCurrent;
		double conductorLength;
		double voltageDrop;
		int loadType;
		int insulationTemp;
		boolean engineRoom;
		boolean terminatedOnFuse;
		double duration;
		
		/**
		 * Inputs are read by fixed position in "inputs": 0 voltage, 1 load, 2 length, 3 drop, 4
		 * load type, 5 insulation temp, 6 engine room, 7 duration, 8 terminated on fuse. A
		 * non-numeric entry throws NumberFormatException.
		 */
		private void showFavoriteDialog() {
			String[] inputsPassedAround = launchIntent.getStringArrayExtra("inputs");
			voltage = Integer.parseInt(inputsPassedAround[0]);
			loadCurrent = Double.parseDouble(inputsPassedAround[1]);
			conductorLength = Double.parseDouble(inputsPassedAround[2]);
			voltageDrop = Double.parseDouble(inputsPassedAround[3]);
			loadType = Integer.parseInt(inputsPassedAround[4]);
			insulationTemp = Integer.parseInt(inputsPassedAround[5]);
			engineRoom = Boolean.parseBoolean(inputsPassedAround[6]);
			duration = Double.parseDouble(inputsPassedAround[7]);
			terminatedOnFuse = Boolean.parseBoolean(inputsPassedAround[8]);
			
			// The fields above are filled before the dialog opens, so they hold this circuit when
			// OK is pressed.
			View view = View.inflate(this, R.layout.favoriteentry, null);
			EditText entryet = (EditText)view.findViewById(R.id.entrydialog);
			AlertDialog favoriteAdd = new AlertDialog.Builder(this).create();
			favoriteAdd.setTitle("Adding Favorite");
			favoriteAdd.setMessage("Please name this circuit: ");
			favoriteAdd.setView(view);
			
			//The OK button saves the circuit under the entered name.
			favoriteAdd.setButton("OK", new SaveResultsFavoriteListener(this, entryet));
			
			favoriteAdd.show();
		}

	public void shareResults(){
		
		// Joins the result lines with blank lines between them; the awg18 note is added only when
		// it was shown.
		String shareText = ((TextView) findViewById(R.id.info)).getText().toString()+"\n\n";
		shareText+= ((TextView) findViewById(R.id.awg)).getText().toString()+"\n\n";
		shareText+= ((TextView) findViewById(R.id.deratingfactors)).getText().toString()+"\n\n";
		if(hasAwg18){
			shareText+= ((TextView) findViewById(R.id.awg18)).getText().toString()+"\n\n";}
		shareText+= ((TextView) findViewById(R.id.directions)).getText().toString()+"\n\n";
		shareText+= ((TextView) findViewById(R.id.deratingampacity)).getText().toString()+"\n\n";
		shareText+= ((TextView) findViewById(R.id.abycampacity)).getText().toString()+"\n\n";
		shareText+= ((TextView) findViewById(R.id.voltagedrop)).getText().toString();
		
		final Intent emailIntent = new Intent (android.content.Intent.ACTION_SEND);
		// message/rfc822 limits the chooser to apps that handle email messages.
		emailIntent.setType("message/rfc822");
		emailIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, "Wire results from Example Marine Circuit Wizard");
		emailIntent.putExtra(android.content.Intent.EXTRA_TEXT, shareText);
		try {
			startActivity(Intent.createChooser(emailIntent, "Send mail..."));
		} catch (android.content.ActivityNotFoundException ex) {
			Toast.makeText(this, "There are no email clients installed.", Toast.LENGTH_SHORT).show();
		}
	}
    
	//Opens the web page for the displayed wire size, looked up in the database, on a button click.
	public void ancorwire(View view){
		DatabaseHelper db = new DatabaseHelper(this);
		SQLiteDatabase database = db.openDatabase();
		
		String[] lineNameArguments = new String[1];
		lineNameArguments[0]=awgSize;
		Cursor urlCursor = database.rawQuery("SELECT url FROM ancor_url WHERE awg = ?", lineNameArguments);
    	urlCursor.moveToFirst();
    	
    	String ancorUrl =urlCursor.getString(urlCursor.getColumnIndex("url"));
    	
    	Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(ancorUrl));

    	urlCursor.close();
		database.close();
		
		startActivity(i);
	}
	
	//Method that launches an email for feedback if the circuit is out of bounds.
	public void feedback(View view){
		// The body reads inputs 0-8, the nine that the Find Wire screen sends.
		String[] inputsPassedAround = launchIntent.getStringArrayExtra("inputs");
		
		final Intent emailIntent = new Intent (android.content.Intent.ACTION_SEND);
		emailIntent.setType("message/rfc822");
		emailIntent.putExtra(android.content.Intent.EXTRA_EMAIL, new String[]{"feedback@wireapp.example"});
		emailIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, "Error Results FEEDBACK: Android Circuit Wizard");
		emailIntent.putExtra(android.content.Intent.EXTRA_TEXT, "Voltage: "+inputsPassedAround[0]+" \nLoad current: "+ inputsPassedAround[1]+
    			" \nLength of Conductor: "+ inputsPassedAround[2]+ " \nVoltage Drop: "+ inputsPassedAround[3]+" \nType of Load: "+ inputsPassedAround[4]+
    					" \nInsulation Temp Rating: "+ inputsPassedAround[5]+" \nEngine Room: "+ inputsPassedAround[6]+" \nDuration: "+ inputsPassedAround[7]+
    					" \nTerminated on fuse: "+ inputsPassedAround[8]
    					+"\n\nPlease let us know any other pertinent information, feedback, comments or concerns: ");
		try {
			startActivity(Intent.createChooser(emailIntent, "Send mail..."));
		} catch (android.content.ActivityNotFoundException ex) {
			Toast.makeText(this, "There are no email clients installed.", Toast.LENGTH_SHORT).show();
		}
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		
		super.onCreate(savedInstanceState);
		ActionBar ab = getActionBar();
		ab.setTitle("Wire Results");
		
		ab.setIcon(R.drawable.bss_icon);
		ab.setHomeButtonEnabled(true);
		
		setContentView(R.layout.results);
		analytics = com.google.android.gms.analytics.GoogleAnalytics.getInstance(this);
		// Stored analytics hits are sent every 1800 seconds.
		analytics.setLocalDispatchPeriod(1800);
		analytics.enableAutoActivityReports(getApplication());

		tracker = analytics.newTracker(getString(R.string.analytics_properdy_id));

		tracker.a(true);
		tracker.b(true);
		
		// Any wire type other than "AWG" switches to ISO labels and hides the wire link button;
		// only "Metric" turns on metric.
		settings = getSharedPreferences("version", MODE_PRIVATE);
		String wireType = settings.getString("wiretype", "");
		String unitMeasure = settings.getString("unitofmeasure", "");
		TextView isoLabel = (TextView)findViewById(R.id.awglabel);
		if(!wireType.equals("AWG")){
			awgMode = false;
			isoLabel.setText(R.string.isolabel_text);
			findViewById(R.id.ancorwirebutton).setVisibility(View.GONE);
		}
		if(unitMeasure.equals("Metric")){metric = true;}
		
		launchIntent = getIntent();
		/* Locate the extra data we expect via the key "parts", which should be a string array */
		String[] values = launchIntent.getStringArrayExtra("parts");
		// parts must be non-null with at least one element.
		if(!values[0].equals("ERROR")){
			// The first element of the array should be the wire size.
		awgSize = values[0];
		String abycWire = launchIntent.getStringExtra("abycwire");
		String deratedWire = launchIntent.getStringExtra("bsswire");
		String voltWire = launchIntent.getStringExtra("voltagewire");
		String amperage = launchIntent.getStringExtra("amperage");
		
		// Any size whose text starts with "18" shows the awg18 note and adds it to the shared
		// text.
		if(values[0].startsWith("18")){//Wire sizes beginning with 18.
			TextView awg18Text = (TextView)findViewById(R.id.awg18);
			awg18Text.setVisibility(View.VISIBLE);
			hasAwg18=true;
		}
		
		((TextView) findViewById(R.id.awg)).setText(values[0]);
		TextView derateamps = ((TextView)findViewById(R.id.deratingfactors));
		// Each label keeps its layout text as a prefix and the value is appended, e.g. prefix +
		// "15 amps".
		derateamps.setText(derateamps.getText()+amperage+" amps");
		TextView deratedAmps = ((TextView)findViewById(R.id.deratingampacity));
		deratedAmps.setText(deratedAmps.getText()+deratedWire);
		// Bolds whichever of the three sizing results gave the chosen size.
		highlightIfMatch(values[0], deratedWire, deratedAmps);
		
		TextView abycamps = ((TextView)findViewById(R.id.abycampacity));
		abycamps.setText(abycamps.getText()+abycWire);
		highlightIfMatch(values[0], abycWire, abycamps);
		
		TextView voltdrop = ((TextView)findViewById(R.id.voltagedrop));
		voltdrop.setText(voltdrop.getText()+voltWire);
		highlightIfMatch(values[0], voltWire, voltdrop);
		}
		
		else{
			//Error condition is out of bounds, we inflate the error screen and remove everything else.
			findViewById(R.id.awg).setVisibility(View.GONE);
			findViewById(R.id.deratingfactors).setVisibility(View.GONE);
			isoLabel.setVisibility(View.GONE);
			findViewById(R.id.deratingampacity).setVisibility(View.GONE);
			findViewById(R.id.abycampacity).setVisibility(View.GONE);
			findViewById(R.id.voltagedrop).setVisibility(View.GONE);
			findViewById(R.id.directions).setVisibility(View.GONE);
			findViewById(R.id.info).setVisibility(View.GONE);
			
			findViewById(R.id.oob).setVisibility(View.VISIBLE);
			findViewById(R.id.error).setVisibility(View.VISIBLE);
			findViewById(R.id.feedbackbutton).setVisibility(View.VISIBLE);
			
			//Hide the protection button if out of bounds, nothing to display.
			findViewById(R.id.protectionbutton).setVisibility(View.GONE);
			//Hide the ANCOR wire link if there is an error, again, nothing to display.
			findViewById(R.id.ancorwirebutton).setVisibility(View.GONE);
		}
	}
	
	//Sets up the menu items used in the ActionBar.
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		super.onCreateOptionsMenu(menu);

		// Ids 11 and 22 are matched in onOptionsItemSelected; keep them in step.
		MenuItem item = menu.add(Menu.NONE, 11, 0, "Share");
		item.setIcon(R.drawable.actionbar_email);
		item.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
		
		MenuItem favItem = menu.add(Menu.NONE, 22, 1, "Favorite");
		favItem.setIcon(R.drawable.actionbar_favorite);
		favItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
		
		return true;
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Returns true for every item, including unknown ids.
		switch (item.getItemId()) {
		case android.R.id.home:
            // Starts the splash screen activity when the home button is pressed.
			Intent intent = new Intent(this, splashscreen.class);
            // CLEAR_TOP closes the activities above an existing splashscreen in the task rather
            // than stacking a new copy.
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
            break;
			case 11: shareResults();
			break;
			case 22: showFavoriteDialog();
			break;
		}
		return true;
	}
	
	//Starts the next activity with a list of the possible fuses for this given circuit.  Everything from the
	//Awg sent down only needs to be converted here and the rest is parsed in the Find protection activity.
	public void protection(View view) {
		// "awg" gets the prefix "AWG " in AWG mode, or the suffix " mm²" otherwise, e.g. "AWG 10"
		// or "6 mm²". Inputs 2 and 3 are not passed on.
		String[] values = launchIntent.getStringArrayExtra("inputs");
		Intent intent = new Intent (getApplicationContext(), Findprotection.class);
		String mode = "AWG ";
		String tail ="";
		if(!awgMode){
			tail = " mm\u00b2";mode="";
		}
		intent.putExtra("awg",mode+launchIntent.getStringArrayExtra("parts")[0]+tail);
		intent.putExtra("selectedindex", 1);
		intent.putExtra("voltage",values[0]);
		intent.putExtra("load",values[1]);
		intent.putExtra("bundle", values[4]);
		intent.putExtra("temp", values[5]);
		intent.putExtra("engineroom", values[6]);
		intent.putExtra("duration", values[7]);
		intent.putExtra("terminatedonfuse", values[8]);
		startActivity(intent);
	}

}
