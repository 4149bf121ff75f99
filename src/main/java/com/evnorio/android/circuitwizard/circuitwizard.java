package com.evnorio.android.circuitwizard;

import android.app.ActionBar;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.Toast;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.Tracker;

import java.util.Vector;

public class circuitwizard extends Activity
{
    /**
     * Static fields hold one instance per process and are reassigned each time this activity is
     * created.
     */
    public static GoogleAnalytics analytics;
	public static Tracker tracker;
	
	// Circuit values
	int voltage;
	double load;
	double length;
	double dropVoltage;
	int bundleIndex;
	int insulationIndex;
	boolean engineRunning;
	double duration;
	boolean terminated;
	boolean metric = false;
	boolean awgWire = true;
	
	// Preferences documents
	SharedPreferences prefs;
	
	// Fields
	Spinner circuitSpinner;
	EditText loadEntry;
	EditText lengthEntry;
	EditText dropEntry;
	Spinner bundleSpinner;
	Spinner insulationSpinner;
	CheckBox engineCheck;
	EditText durationEntry;
	CheckBox terminatedCheck;
	
	/**
	 * Converts feet to meters.
	 * 
	 * @param feet - Value to convert.
	 * @return - Calculated meters.
	 */
	private double feetToMeters(double feet)
	{
		// Divides by 3.2808 feet per meter, so 32.808 ft becomes 10 m.
		return feet / 3.2808;
	}
	
	/**
	 * Show a dialog box prompting the user to add the circuit to the favorites list.
	 */
	private void saveFavorite()
    {
    	// The dialog opens only after readInputs(true) succeeds, so the circuit fields hold the
    	// current entries.
    	if(readInputs(true))
    	{
    		View entryDialog = View.inflate(this, R.layout.favoriteentry, null);
    		
    		EditText nameEntry = (EditText) entryDialog.findViewById(R.id.entrydialog);
    		
			AlertDialog newFavoriteDialog = new AlertDialog.Builder(this).create();  
			newFavoriteDialog.setTitle("Adding Favorite");  
			newFavoriteDialog.setMessage("Please name this circuit: ");
			newFavoriteDialog.setView(entryDialog);	
			
			SaveFavoriteListener favoriteListener = new SaveFavoriteListener(this, nameEntry);			
			
			newFavoriteDialog.setButton("OK", favoriteListener);
		    	    
			newFavoriteDialog.show();
    	}
    }
    
    private void showToast(String message)
  	{
  		Toast.makeText(getApplicationContext(), message, Toast.LENGTH_LONG).show();
  	}
      
    // Shows a warning dialog that starts the given activity when OK is pressed.
  	private boolean showConfirmDialog(String alertTitle, String alertMessage, Intent resultsIntent)
  	{
  	    AlertDialog errorDialog = new AlertDialog.Builder(this).create();
  	    errorDialog.setTitle(alertTitle);  
  	    errorDialog.setButton("OK", new StartActivityListener(this, resultsIntent));			
  	    errorDialog.setMessage(alertMessage);
  	    errorDialog.setIcon(R.drawable.ic_menu_help);  	
  	    errorDialog.show();	
  		
  		return true;
  	}
      
    /**
	 * Converts the entered length to feet if the metric unit of measure is set.
	 * 
	 * @return The length in feet.
	 */
    final double getLengthInFeet()
  	{
  		double lengthFeet;
  		
  		if(metric)
  			lengthFeet = length * 3.2808;
  		else
  			lengthFeet = length;
  		
  		return lengthFeet;
  	}
     
    /**
     * Reads and validates inputs.
     * 
     * @param validate - Flag to do a check with the values, or simply return them.
     * @return - Returns true if successful, or false if a value was not entered or is not a number.
     */
    public boolean readInputs(boolean validate)
    {    	
    	// Input views
    	circuitSpinner = (Spinner) findViewById(R.id.circuitspinner);
    	loadEntry = (EditText) findViewById(R.id.loadentry);
    	lengthEntry = (EditText) findViewById(R.id.lengthentry);
    	dropEntry = (EditText) findViewById(R.id.dropentry);
    	bundleSpinner = (Spinner) findViewById(R.id.bundlespinner);
    	insulationSpinner = (Spinner) findViewById(R.id.insulationspinner);
    	engineCheck = (CheckBox) findViewById(R.id.enginecheck);
    	terminatedCheck = (CheckBox) findViewById(R.id.terminatedcheck);
    	durationEntry = (EditText) findViewById(R.id.durationentry);
    	
    	// With validate false, only the view references are bound and the circuit fields keep
    	// their values. Validation checks emptiness, and non-numeric text such as a lone decimal
    	// point is refused with a toast.
    	if(validate)
    	{
    		try
    		{
	    		// Error checks for text fields
	    		String circuitVoltageString = circuitSpinner.getSelectedItem().toString();
	    		if(circuitVoltageString.length() > 0)
	    			voltage = Integer.parseInt(circuitVoltageString);
	    		else
	    		{
	    			showToast("Please enter a value for Circuit Voltage");
	    			return false;
	    		}
	    	
	    		String loadText = loadEntry.getText().toString();
	    		if(loadText.length() > 0)
	    			load = Double.parseDouble(loadText);
	    		else
	    		{
	    			showToast("Please enter a value for Load Current");
	    			return false;
	    		}
	    	
	    		String lengthText = lengthEntry.getText().toString(); 
	    		if(lengthText.length() > 0)
	    			length = Double.parseDouble(lengthText);
	    		else
	    		{
	    			showToast("Please enter a value for Length of Conductor");
	    			return false;
	    		}
	    	
	    		String voltageDropText = dropEntry.getText().toString();
	    		{
	    			if(voltageDropText.length() > 0)
	    				dropVoltage = Double.parseDouble(voltageDropText);
	    			else
	    			{
	    				showToast("Please enter a value for Allowable Voltage Drop");
	    				return false;
	    			}
	    		}
	    	
	    		// Bundle is taken by spinner position. Insulation is the item text parsed as an
	    		// integer, so insulation_array entries must be integer strings, as voltage_array
	    		// entries must be.
	    		bundleIndex = bundleSpinner.getSelectedItemPosition();
	    		insulationIndex = Integer.parseInt(insulationSpinner.getSelectedItem().toString());
	    		engineRunning = engineCheck.isChecked();
	    	
	    		String durationString = durationEntry.getText().toString();
	    		if(durationString.length() > 0)
	    			duration = Double.parseDouble(durationString);
	    		else
	    		{
	    			showToast("Please enter a value for Duration");
	    			return false;
	    		}
	
	    		terminated = terminatedCheck.isChecked();
    		}
    		catch(NumberFormatException ex)
    		{
    			showToast("Please enter a valid number");
    			return false;
    		}
    	}
    	
    	return true;
    }
    
    /**
	 * Takes a string array and removes consecutive duplicate values.
	 * 
	 * @param origValues - Duplicated string array.
	 * @return Array with no consecutive duplicate values.
	 */
	public String[] removeDuplicates(String[] origValues)
    {
		// Only adjacent repeats are dropped. For example, {"A","A","B","A"} becomes {"A","B","A"}.
		// An empty input gives an empty array.
		Vector<String> newValues = new Vector();
    	
    	String lastValue = "";
    	
    	for(int i = 0; i < origValues.length; i++)
    	{
    		// The i == 0 test keeps the first element whatever lastValue starts as.
    		if(i == 0 || !lastValue.equals(origValues[i]))
    		{
    			lastValue = origValues[i];
    			newValues.add(origValues[i]);
    		}
    	}	
    	
    	String[] stringValues = new String[newValues.size()];
    
    	newValues.toArray(stringValues);
    	
    	return stringValues;
    }
	
  	/**
  	 * Creates an alert dialog depending on which textview has been clicked by the user.
  	 * 
  	 * @param v - View that generated a click event.
  	 */
  	public void alertWindow(View v)
  	{		
  	    AlertDialog helpDialog = new AlertDialog.Builder(this).create();
  	    helpDialog.setTitle("Help");  
  	    helpDialog.setButton("OK", new DismissListener(this));  		
  		
  		String message = "";
  		
  		// A label and its info icon share one help text. An unlisted id shows the dialog with an
  		// empty message.
  		switch(v.getId())
  		{
  			case R.id.circuitlabel:
  				message = getString(R.string.circhelp);
  				break;
  				
  			case R.id.circinfo:
  				message = getString(R.string.circhelp);
  				break;
  				
  			case R.id.loadlabel:
  				message = getString(R.string.loadhelp);
  				break;
  				
  			case R.id.loadinfo:
  				message = getString(R.string.loadhelp);
  				break;
  				
  			case R.id.bundlelabel:
  				message = getString(R.string.bundlehelp);
  				break;
  		
  			case R.id.bundleinfo:
  				message = getString(R.string.bundlehelp);
  				break;			
  				
  			case R.id.insulationlabel:
  				message = getString(R.string.insulationhelp);
  				break;
  				
  			case R.id.insulationinfo:
  				message = getString(R.string.insulationhelp);
  				break;
  				
  			case R.id.engineinfo:
  				message = getString(R.string.enginehelp);
  				break;
  			
  			case R.id.durationlabel:
  				message = getString(R.string.durationhelp);
  				break;
  				
  			case R.id.durationinfo:
  				message = getString(R.string.durationhelp);
  				break;
  					
  			case R.id.terminatedinfo:
  				message = getString(R.string.terminatedhelp);
  				break;	
  				
  			case R.id.lengthlabel:
  				message = getString(R.string.lengthhelp);
  				break;
  				
  			case R.id.lengthinfo:
  				message = getString(R.string.lengthhelp);
  				break;			
  				
  			case R.id.droplabel:
  				message = getString(R.string.drophelp);
  				break;
  				
  			case R.id.dropinfo:
  				message = getString(R.string.drophelp);
  				break;
  		}

  		helpDialog.setMessage(message);
  		helpDialog.setIcon(R.drawable.ic_menu_help);  	
  		helpDialog.show();	
  	}
    
  	/**
  	 * Called when the Find Wire button is clicked. Opens the next activity to display the results.
  	 * 
  	 * @param v - View that was selected.
  	 */
    public void calcClickHandler(View v)
    {
    	if(readInputs(true))
    	{
	    	try
	    	{
		    	DatabaseHelper dbHelper = new DatabaseHelper(this);
		    	SQLiteDatabase database = dbHelper.openDatabase();
		    			    	
		    	// Length goes to WireSizer in feet whatever unit was entered.
		    	WireSizer partController = new WireSizer(voltage, load, getLengthInFeet(), dropVoltage, bundleIndex, insulationIndex, engineRunning, duration, terminated, awgWire);
		
		    	// Calculates the list of parts for the circuit and removes consecutive duplicates
		    	String[] parts = removeDuplicates(partController.calculate(database));
		    	
		    	Bundle inputFields = new Bundle();
		    	inputFields.putStringArray("parts", parts);    	
		    	
		    	// "ERROR" as the first part means no match, so the wire-size fields are left out.
		    	// An empty parts array throws here, and the catch reports it as a toast.
		    	if(!parts[0].equals("ERROR"))
		    	{
		    		inputFields.putString("abycwire", partController.getWireSize());
		    		inputFields.putString("bsswire", partController.getFinalWireSize());
		    		inputFields.putString("voltagewire", partController.getMinWireSize());
		    		
		    		inputFields.putString("amperage", String.format("%.2f", partController.getAmpacity()));
		    	}
		    	
		    	// Length here is the raw entered value, in the user's unit, not converted to feet.
		    	String[] circuitInputs = { Integer.toString(voltage), Double.toString(load), Double.toString(length), Double.toString(dropVoltage), Integer.toString(bundleIndex),
    					Integer.toString(insulationIndex), Boolean.toString(engineRunning), Double.toString(duration), Boolean.toString(terminated) };
    	    	
		    	inputFields.putStringArray("inputs", circuitInputs);
		
		    	// Loads the results screen and passes the wire values and list of parts.
		    	Intent i = new Intent().setClass(this, results.class);
		    	i.putExtras(inputFields);
		    	
		    	database.close();
		    	dbHelper.close();
		    	
		    	// Pops up a warning dialog if the circuit is terminated and the duration is higher than 10
		    	if(terminated && duration > 10)
		    		showConfirmDialog("Warning", getString(R.string.terminatedonfuse_warning), i);
		    	else    		
		    		startActivity(i);
	    	}
	    	catch(Exception ex)
	    	{
	    		Toast.makeText(getApplicationContext(), "Error: " + ex.toString(), Toast.LENGTH_LONG).show();
	    	}
    	}
    }
    
    /**
     * Initially loads when the Activity is created. Gets settings from the preferences, initializes the
     * input fields, and retrieves any circuit values that were passed in with the intent.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) 
    {
        super.onCreate(savedInstanceState);
        
        ActionBar actionBar = getActionBar();
        actionBar.setTitle("Find Wire");
        actionBar.setIcon(R.drawable.bss_icon);
        actionBar.setHomeButtonEnabled(true);
        
        setContentView(R.layout.main);
        
        // Load prefs
        prefs = getSharedPreferences("version", MODE_PRIVATE);
        // Missing preferences give "", so length stays in feet and awgWire becomes false.
        String uom = prefs.getString("unitofmeasure", "");
        String wireType = prefs.getString("wiretype", "");
        
        analytics = GoogleAnalytics.getInstance(this);
		analytics.setLocalDispatchPeriod(1800);
		analytics.enableAutoActivityReports(this.getApplication());
		tracker = analytics.newTracker(this.getString(R.string.analytics_properdy_id));
		tracker.a(true);
		tracker.b(true);

        if(uom.equals("Metric"))
        {
        	metric = true;
        	EditText lengthEntry = (EditText) findViewById(R.id.lengthentry);
        	lengthEntry.setHint(R.string.metrichint);
        }
        
        if(!wireType.equals("AWG"))
        	awgWire = false;
        
        Spinner voltageSpinner = (Spinner) findViewById(R.id.circuitspinner);
        ArrayAdapter<CharSequence> voltageAdapter = ArrayAdapter.createFromResource(this, R.array.voltage_array, android.R.layout.simple_spinner_item);        
        voltageAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        voltageSpinner.setAdapter(voltageAdapter);
                
        Spinner wireBundleSpinner = (Spinner) findViewById(R.id.bundlespinner);
        ArrayAdapter<CharSequence> wireBundleAdapter = ArrayAdapter.createFromResource(this, R.array.wirebundle_array, android.R.layout.simple_spinner_item);
        wireBundleAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        wireBundleSpinner.setAdapter(wireBundleAdapter);
        
        Spinner insulationTempSpinner = (Spinner) findViewById(R.id.insulationspinner);
        ArrayAdapter<CharSequence> insulationTempAdapter = ArrayAdapter.createFromResource(this, R.array.insulation_array, android.R.layout.simple_spinner_item);
        insulationTempAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        insulationTempSpinner.setAdapter(insulationTempAdapter);
        insulationTempSpinner.setSelection(3);
        
        dropEntry = (EditText) findViewById(R.id.dropentry);
    	// The defaults are set before any restore, so restored values below override them.
    	dropEntry.setText("3");
    	
    	Intent intent = getIntent();
    	boolean hasResults = intent.getBooleanExtra("hasdata", false);
    	// readInputs(false) always returns true. Here it binds the view fields that the restore
    	// writes into.
    	if(readInputs(false) && hasResults)
        {
        	WireSizer controller = (WireSizer) intent.getSerializableExtra("partcontroller");
    		    		        	
        	loadEntry.setText(Double.toString(controller.getAmperage()));
        	
        	if(metric)
        		lengthEntry.setText(Double.toString(feetToMeters(controller.getLength())));
        	else
        		lengthEntry.setText(Double.toString(controller.getLength()));
        	
        	dropEntry.setText(Double.toString(controller.getPercentVoltageDrop()));
        	
        	String circuitVoltage = Integer.toString(controller.getVoltage());
        	
        	// Selection is made by matching item text. With no match, the spinner keeps its
        	// current selection.
        	for(int i = 0; i < circuitSpinner.getCount(); i++)
        		if(circuitVoltage.equals(circuitSpinner.getItemAtPosition(i).toString()))
        			circuitSpinner.setSelection(i);
        	
        	// The bundle count is used as a spinner position, mirroring how bundleIndex is read.
        	bundleSpinner.setSelection(controller.getBundleCount());
        	
        	String tempRating = Integer.toString(controller.getTempRating());
        	
        	for(int i = 0; i < insulationSpinner.getCount(); i++)
        		if(tempRating.equals(insulationSpinner.getItemAtPosition(i).toString()))
        			insulationSpinner.setSelection(i);
        	
        	engineCheck.setChecked(controller.isEngineCompartment());
        	durationEntry.setText(Double.toString(controller.getRatedLoad()));
        	terminatedCheck.setChecked(controller.isParallelAllowed());
        }
    }
    
    /**
     * Creates options menu on the action bar.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu)
    {
    	super.onCreateOptionsMenu(menu);
    	
    	// Item id 22 is matched in onOptionsItemSelected.
    	MenuItem item = menu.add(0, 22, 1, "Favorite");
        item.setIcon(R.drawable.actionbar_favorite);
        item.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
    	
    	return true;
    }
    
    /**
     * Handles menu selections.
     * 
     * @param item - Item selected.
     * @return True if item was selected.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
    	switch(item.getItemId())
    	{
    	case 22:
    		saveFavorite();
    		break;    		
        case android.R.id.home:
            Intent intent = new Intent(this, splashscreen.class);
            // CLEAR_TOP returns to an existing splashscreen on the stack and finishes the
            // activities above it.
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
            break;
    	}    	
    	
    	// Returns true for every item, so all menu selections count as handled.
    	return true;
    }
    
    /**
     * Called when the Reset button is clicked, clears all input fields.
     * 
     * @param v - View that was selected.
     */
    public void resetClickHandler(View v)
    {
    	Intent intent = getIntent();
		// Restarts with the same intent, without "hasdata", so no restored values come back.
		intent.removeExtra("hasdata");
		startActivity(intent);
		finish();
		
		Toast.makeText(getApplicationContext(), "Settings reset to default.", Toast.LENGTH_SHORT).show();
    }
}
