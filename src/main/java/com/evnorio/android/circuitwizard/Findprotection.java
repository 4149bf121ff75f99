/*
 * Collects circuit inputs, sizes the wire, and hands matching breakers and fuses to
 * ActionBarFragments. onCreate fills the spinners from resource arrays, using the AWG or ISO wire
 * list depending on the "wiretype" preference. When the launching intent has a "selectedindex"
 * extra, it hides most inputs, fills them from string extras and sets a minimum wire position.
 * calcClickHandler checks and parses the inputs and reads circ_mils for the chosen wire from the
 * wires table. It then runs WireSizer and puts both part lists and the power value into the result
 * intent, showing a warning dialog first in one case. displayHelp and resetClickHandler handle the
 * help icons and the reset button.
 */
package com.evnorio.android.circuitwizard;

import android.app.ActionBar;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.Tracker;

public class Findprotection extends Activity
{
  public static GoogleAnalytics analytics;
  public static Tracker tracker;
  DatabaseHelper dbHelper;
  SQLiteDatabase db;
  SharedPreferences preferences;
  /**
   * Stays true only when the stored preference is exactly "AWG"; an empty or other value switches
   * to metric in onCreate.
   */
  boolean awgMode = true;
  /**
   * Set when the activity opens a saved circuit; it turns off the terminated-on-fuse warning in
   * calcClickHandler.
   */
  boolean fromSavedCircuit = false;
  boolean hasError = false;
  /**
   * 0 lets any wire position pass; for a saved circuit it becomes the position of the stored wire
   * size.
   */
  int minWireIndex = 0;

  /**
   * Instead of starting the intent here, it passes it to the OK button's listener. The return
   * value is always true and the caller ignores it.
   */
  private boolean showDialogThenStart(String title, String message, Intent intent)
  {
    AlertDialog dialog = new AlertDialog.Builder(this).create();
    dialog.setTitle(title);
    dialog.setButton("OK", new ProtectionIntentListener(this, intent));
    dialog.setMessage(message);
    dialog.setIcon(R.drawable.ic_menu_help);
    dialog.show();
    return true;
  }

  private void showToast(String message)
  {
    Toast.makeText(getApplicationContext(), message, Toast.LENGTH_LONG).show();
  }

  /**
   * Shared by warnings, errors and help; OK gets a ProtectionCancelListener.
   */
  public void alertWindow(String title, String message)
  {
    AlertDialog dialog = new AlertDialog.Builder(this).create();
    dialog.setTitle(title);
    dialog.setButton("OK", new ProtectionCancelListener(this));
    dialog.setMessage(message);
    dialog.setIcon(R.drawable.ic_menu_help);
    dialog.show();
  }

  public void calcClickHandler(View view)
  {
    try
    {
      Spinner wireSpinner = (Spinner)findViewById(R.id.wirespinner);
      // Positions below the saved circuit's wire are refused, as the message says. The spinner
      // snaps back to the minimum and nothing is calculated.
      if (wireSpinner.getSelectedItemPosition() < this.minWireIndex)
      {
        alertWindow("Warning", "Please select a wire size equal to or larger than the calculated recommended wire.");
        wireSpinner.setSelection(this.minWireIndex);
        return;
      }
      Spinner voltageSpinner = (Spinner)findViewById(R.id.circuitspinner);
      EditText loadEntry = (EditText)findViewById(R.id.loadentry);
      Spinner bundleSpinner = (Spinner)findViewById(R.id.bundlespinner);
      Spinner insulationSpinner = (Spinner)findViewById(R.id.insulationspinner);
      CheckBox engineCheck = (CheckBox)findViewById(R.id.enginecheck);
      CheckBox terminatedCheck = (CheckBox)findViewById(R.id.terminatedcheck);
      EditText durationEntry = (EditText)findViewById(R.id.durationentry);
      EditText ccaEntry = (EditText)findViewById(R.id.ccaentry);
      Spinner mainSpinner = (Spinner)findViewById(R.id.mainspinner);
      Spinner ccaSpinner = (Spinner)findViewById(R.id.ccaspinner);
      // The bundle choice goes to WireSizer as its list position, not as its text.
      int bundleIndex = bundleSpinner.getSelectedItemPosition();
      // Insulation items must be integer text. A parse failure goes to the catch, which shows it
      // as a toast.
      int insulationTemp = Integer.parseInt(insulationSpinner.getSelectedItem().toString());
      boolean engineRoom = engineCheck.isChecked();
      boolean terminatedOnFuse = terminatedCheck.isChecked();
      String voltageText = voltageSpinner.getSelectedItem().toString();
      // Voltage comes from a spinner, so this only fires if the selected item's text is empty.
      if (voltageText.length() <= 0)
      {
        showToast("Please enter a value for Circuit Voltage");
        return;
      }
      // Integer.parseInt and the Double.parseDouble calls below throw on text that is not a
      // number, which ends in the catch toast.
      int voltage = Integer.parseInt(voltageText);
      String loadText = loadEntry.getText().toString();
      if (loadText.length() <= 0)
      {
        showToast("Please enter a value for Load Current");
        return;
      }
      double load = Double.parseDouble(loadText);
      String ccaText = ccaEntry.getText().toString();
      if (ccaText.length() <= 0)
      {
        showToast("Please enter a value for CCA");
        return;
      }
      double cca = Double.parseDouble(ccaText);
      String durationText = durationEntry.getText().toString();
      if (durationText.length() <= 0)
      {
        showToast("Please enter a value for Duration");
        return;
      }
      double duration = Double.parseDouble(durationText);
      String wireSize = wireSpinner.getSelectedItem().toString();
      String mainType = mainSpinner.getSelectedItem().toString();
      // A new helper and connection are opened on each click and closed on every path below.
      this.dbHelper = new DatabaseHelper(this);
      this.db = this.dbHelper.openDatabase();
      // The column name is one of two fixed literals joined into the SQL, and the wire value is
      // bound through the placeholder. In AWG mode the first four characters are dropped, so an
      // item "AWG 10" would give "10". In metric mode the text before the first space is kept, so
      // "2.5 mm" would give "2.5".
      String column = "AWG";
      String[] wireArgs;
      if (!this.awgMode)
      {
        column = "Metric";
        wireArgs = new String[] { wireSize.split(" ")[0] };
      }
      else
      {
        wireArgs = new String[] { wireSize.substring(4) };
      }
      Cursor cursor = this.db.rawQuery("SELECT circ_mils FROM wires WHERE " + column + " = ?", wireArgs);
      // The move result is not checked; if no row matches, reading circ_mils throws and the catch
      // reports it.
      cursor.moveToNext();
      double circMils = cursor.getDouble(cursor.getColumnIndex("circ_mils"));
      int ccaIndex = ccaSpinner.getSelectedItemPosition();
      // ccaIndex is the CCA spinner position, passed on with the other inputs.
      WireSizer wireSizer = new WireSizer(voltage, load, bundleIndex, insulationTemp, engineRoom, duration, cca, mainType, circMils, this.awgMode, ccaIndex);
      wireSizer.calculate(this.dbHelper.openDatabase());
      cursor.close();
      // 1 looks up breakers, 2 looks up fuses
      String[] breakerParts = wireSizer.findMatchingParts(this.db, wireArgs[0], 1);
      String[] fuseParts = wireSizer.findMatchingParts(this.db, wireArgs[0], 2);
      // "ERROR" in the first slot marks an empty lookup. Only when both lists come back that way
      // does the activity stop here; if just one does, both arrays still go to the next screen.
      if ((breakerParts[0].equals("ERROR")) && (fuseParts[0].equals("ERROR")))
      {
        alertWindow("Error", "Sorry, there were no circuit protectors found for the specified circuit.");
        this.dbHelper.close();
        this.db.close();
        return;
      }
      // ActionBarFragments gets no "familyresults" extra, so it builds the Fuses/Circuit Breakers
      // tabs and passes them these extras.
      Intent intent = new Intent(getApplicationContext(), ActionBarFragments.class);
      intent.putExtra("breakerparts", breakerParts);
      intent.putExtra("fuseparts", fuseParts);
      intent.putExtra("optimalvalue", wireSizer.getPower());
      // The parts are already copied into arrays, so the database can be closed before the next
      // screen opens.
      this.dbHelper.close();
      if (this.db != null)
        this.db.close();
      // Example: a freshly entered circuit with the terminated box checked and duration 12 gets
      // the dialog, and the intent goes to its OK listener. Duration 10 or less, an unchecked box
      // or a saved circuit starts the intent directly.
      if ((!this.fromSavedCircuit) && (terminatedOnFuse) && (duration > 10.0D))
      {
        showDialogThenStart("Warning", getString(R.string.terminatedonfuse_warning), intent);
        return;
      }
      startActivity(intent);
    }
    catch (Exception exception)
    {
      // Every failure above is logged and shown as a toast, and the open database is closed.
      Log.e("Calculate button", exception.getMessage());
      // The toast shows the exception's class and message.
      showToast("Error: " + exception.toString());
      if (this.db != null)
        this.db.close();
    }
  }

  /**
   * Each label and its info icon show the same text, and the wire help follows awgMode. An id not
   * listed here shows the dialog with no help text.
   */
  public void displayHelp(View view)
  {
    String helpText = "";
    switch (view.getId())
    {
    case R.id.mainlabel:
      helpText = getString(R.string.mainhelp);
      break;
    case R.id.maininfo:
      helpText = getString(R.string.mainhelp);
      break;
    case R.id.ccalabel:
      helpText = getString(R.string.ccahelp);
      break;
    case R.id.ccainfo:
      helpText = getString(R.string.ccahelp);
      break;
    case R.id.wirelabel:
      helpText = this.awgMode ? getString(R.string.wirehelp_awg) : getString(R.string.wirehelp_iso);
      break;
    case R.id.wireinfo:
      helpText = this.awgMode ? getString(R.string.wirehelp_awg) : getString(R.string.wirehelp_iso);
      break;
    case R.id.circuitlabel:
      helpText = getString(R.string.circhelp);
      break;
    case R.id.circinfo:
      helpText = getString(R.string.circhelp);
      break;
    case R.id.loadlabel:
      helpText = getString(R.string.loadhelp);
      break;
    case R.id.loadinfo:
      helpText = getString(R.string.loadhelp);
      break;
    case R.id.bundlelabel:
      helpText = getString(R.string.bundlehelp);
      break;
    case R.id.bundleinfo:
      helpText = getString(R.string.bundlehelp);
      break;
    case R.id.insulationlabel:
      helpText = getString(R.string.insulationhelp);
      break;
    case R.id.insulationinfo:
      helpText = getString(R.string.insulationhelp);
      break;
    case R.id.engineinfo:
      helpText = getString(R.string.enginehelp);
      break;
    case R.id.durationlabel:
      helpText = getString(R.string.durationhelp);
      break;
    case R.id.durationinfo:
      helpText = getString(R.string.durationhelp);
      break;
    case R.id.terminatedinfo:
      helpText = getString(R.string.terminatedhelp);
      break;
    default:
      break;
    }
    alertWindow("Help", helpText);
  }

  /**
   * Hides 20 inputs, labels and info icons. The wire, main and CCA controls are not in the list
   * and stay visible, so those can still be changed on a saved circuit.
   */
  public void hideAllInputs()
  {
    Spinner circuitSpinner = (Spinner)findViewById(R.id.circuitspinner);
    EditText loadEntry = (EditText)findViewById(R.id.loadentry);
    Spinner bundleSpinner = (Spinner)findViewById(R.id.bundlespinner);
    Spinner insulationSpinner = (Spinner)findViewById(R.id.insulationspinner);
    CheckBox engineCheck = (CheckBox)findViewById(R.id.enginecheck);
    EditText durationEntry = (EditText)findViewById(R.id.durationentry);
    TextView circuitLabel = (TextView)findViewById(R.id.circuitlabel);
    TextView loadLabel = (TextView)findViewById(R.id.loadlabel);
    TextView bundleLabel = (TextView)findViewById(R.id.bundlelabel);
    TextView insulationLabel = (TextView)findViewById(R.id.insulationlabel);
    TextView factorsLabel = (TextView)findViewById(R.id.factorslabel);
    TextView durationLabel = (TextView)findViewById(R.id.durationlabel);
    ImageView circuitInfo = (ImageView)findViewById(R.id.circinfo);
    ImageView loadInfo = (ImageView)findViewById(R.id.loadinfo);
    ImageView bundleInfo = (ImageView)findViewById(R.id.bundleinfo);
    ImageView insulationInfo = (ImageView)findViewById(R.id.insulationinfo);
    ImageView engineInfo = (ImageView)findViewById(R.id.engineinfo);
    CheckBox terminatedCheck = (CheckBox)findViewById(R.id.terminatedcheck);
    ImageView terminatedInfo = (ImageView)findViewById(R.id.terminatedinfo);
    ImageView durationInfo = (ImageView)findViewById(R.id.durationinfo);
    View[] views = new View[20];
    views[0] = circuitSpinner;
    views[1] = loadEntry;
    views[2] = bundleSpinner;
    views[3] = insulationSpinner;
    views[4] = engineCheck;
    views[5] = durationEntry;
    views[6] = circuitLabel;
    views[7] = loadLabel;
    views[8] = bundleLabel;
    views[9] = insulationLabel;
    views[10] = factorsLabel;
    views[11] = durationLabel;
    views[12] = circuitInfo;
    views[13] = loadInfo;
    views[14] = bundleInfo;
    views[15] = insulationInfo;
    views[16] = engineInfo;
    views[17] = terminatedCheck;
    views[18] = terminatedInfo;
    views[19] = durationInfo;
    // The exit test is inside the loop and returns once all 20 views are set to GONE.
    for (int index = 0; ; index++)
    {
      if (index >= views.length)
        return;
      views[index].setVisibility(View.GONE);
    }
  }

  @Override
  public void onCreate(Bundle savedInstanceState)
  {
    super.onCreate(savedInstanceState);
    ActionBar actionBar = getActionBar();
    actionBar.setTitle("Find Circuit Protection");
    actionBar.setIcon(R.drawable.bss_icon);
    actionBar.setHomeButtonEnabled(true);
    analytics = GoogleAnalytics.getInstance(this);
    analytics.setLocalDispatchPeriod(1800);
    analytics.enableAutoActivityReports(getApplication());
    tracker = analytics.newTracker(getString(R.string.analytics_properdy_id));
    tracker.a(true);
    tracker.b(true);
    setContentView(R.layout.findprotection);
    // The "version" preferences file holds the wire type chosen elsewhere; the spinner list is
    // picked from it before it is bound.
    this.preferences = getSharedPreferences("version", MODE_PRIVATE);
    String wireType = this.preferences.getString("wiretype", "");
    int wireValues;
    if (!wireType.equals("AWG"))
    {
      this.awgMode = false;
      wireValues = R.array.iso_values;
    }
    else
    {
      wireValues = R.array.awg_values;
    }
    Spinner wireSpinner = (Spinner)findViewById(R.id.wirespinner);
    ArrayAdapter<CharSequence> wireAdapter = ArrayAdapter.createFromResource(this, wireValues, android.R.layout.simple_spinner_item);
    wireAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
    wireSpinner.setAdapter(wireAdapter);
    Spinner voltageSpinner = (Spinner)findViewById(R.id.circuitspinner);
    ArrayAdapter<CharSequence> voltageAdapter = ArrayAdapter.createFromResource(this, R.array.voltage_array, android.R.layout.simple_spinner_item);
    voltageAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
    voltageSpinner.setAdapter(voltageAdapter);
    Spinner mainSpinner = (Spinner)findViewById(R.id.mainspinner);
    ArrayAdapter<CharSequence> mainAdapter = ArrayAdapter.createFromResource(this, R.array.main_array, android.R.layout.simple_spinner_item);
    mainAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
    mainSpinner.setAdapter(mainAdapter);
    Spinner bundleSpinner = (Spinner)findViewById(R.id.bundlespinner);
    ArrayAdapter<CharSequence> bundleAdapter = ArrayAdapter.createFromResource(this, R.array.wirebundle_array, android.R.layout.simple_spinner_item);
    bundleAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
    bundleSpinner.setAdapter(bundleAdapter);
    Spinner insulationSpinner = (Spinner)findViewById(R.id.insulationspinner);
    ArrayAdapter<CharSequence> insulationAdapter = ArrayAdapter.createFromResource(this, R.array.insulation_array, android.R.layout.simple_spinner_item);
    insulationAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
    insulationSpinner.setAdapter(insulationAdapter);
    // Starts the insulation spinner on its fourth item.
    insulationSpinner.setSelection(3);
    Spinner ccaSpinner = (Spinner)findViewById(R.id.ccaspinner);
    ArrayAdapter<CharSequence> ccaAdapter = ArrayAdapter.createFromResource(this, R.array.ccaspinner_array, android.R.layout.simple_spinner_item);
    ccaAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
    ccaSpinner.setAdapter(ccaAdapter);
    Intent intent = getIntent();
    // -1 means no saved circuit. Any other value is taken as a saved circuit, and the string
    // extras below must all be present, because equals is called on each of them.
    if (intent.getIntExtra("selectedindex", -1) != -1)
    {
      this.fromSavedCircuit = true;
      hideAllInputs();
      String awg = intent.getStringExtra("awg");
      // The loop does not break, so the last matching item wins. With no match the selection is
      // unchanged and minWireIndex stays 0.
      for (int index = 0; index < wireSpinner.getCount(); index++)
        if (awg.equals(wireSpinner.getItemAtPosition(index).toString()))
        {
          wireSpinner.setSelection(index);
          this.minWireIndex = index;
        }
      String voltage = intent.getStringExtra("voltage");
      for (int index = 0; index < voltageSpinner.getCount(); index++)
        if (voltage.equals(voltageSpinner.getItemAtPosition(index).toString()))
          voltageSpinner.setSelection(index);
      String bundle = intent.getStringExtra("bundle");
      // The stored bundle value is an integer position, used as it stands.
      bundleSpinner.setSelection(Integer.parseInt(bundle));
      String temp = intent.getStringExtra("temp");
      for (int index = 0; index < insulationSpinner.getCount(); index++)
        if (temp.equals(insulationSpinner.getItemAtPosition(index).toString()))
          insulationSpinner.setSelection(index);
      ((EditText)findViewById(R.id.loadentry)).setText(intent.getStringExtra("load"));
      ((EditText)findViewById(R.id.durationentry)).setText(intent.getStringExtra("duration"));
      // The flags arrive as text, and only the exact string "true" checks a box.
      if (intent.getStringExtra("engineroom").equals("true"))
      {
        CheckBox engineCheck = (CheckBox)findViewById(R.id.enginecheck);
        engineCheck.setChecked(true);
      }
      if (intent.getStringExtra("terminatedonfuse").equals("true"))
      {
        CheckBox terminatedCheck = (CheckBox)findViewById(R.id.terminatedcheck);
        terminatedCheck.setChecked(true);
      }
    }
  }

  @Override
  public boolean onOptionsItemSelected(MenuItem item)
  {
    switch (item.getItemId())
    {
    // Menu item id 22 only shows a toast.
    case 22:
      Toast.makeText(getApplicationContext(), "Favorite action item clicked!", Toast.LENGTH_LONG).show();
      break;
    case android.R.id.home:
    {
      Intent intent = new Intent(this, splashscreen.class);
      intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
      startActivity(intent);
      break;
    }
    default:
      break;
    }
    // Every item counts as handled, unmatched ids included.
    return true;
  }

  public void resetClickHandler(View view)
  {
    // Relaunches the same intent, so a saved circuit's extras come back with it while typed
    // changes are dropped. The current instance is finished.
    Intent intent = getIntent();
    startActivity(intent);
    finish();
    Toast.makeText(getApplicationContext(), "Settings reset to default.", Toast.LENGTH_SHORT).show();
  }
}
