/*
 * Lists the names of saved circuits and opens the one that is tapped. loadCircuits builds a new
 * FavoritesStore, copies each entry key into circuitNames, binds a FavoritesAdapter and attaches
 * the long-press listener. It runs in onCreate and again in onResume, so the list reloads on
 * launch and each time the screen returns to the front. A tap looks up the favorite by its shown
 * name and passes it to circuitwizard. confirmRemove records the pressed position in
 * selectedPosition before showing the Yes/No dialog.
 */
package com.evnorio.android.circuitwizard;

import android.app.ActionBar;
import android.app.AlertDialog;
import android.app.ListActivity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ListView;
import android.widget.Toast;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.Tracker;

import java.util.Iterator;
import java.util.Map;

public class Favoritesbrowser extends ListActivity
{
  public static GoogleAnalytics analytics;
  String[] circuitNames;
  FavoritesStore circuitStore;
  FavoritesAdapter adapter;
  SharedPreferences preferences;
  public static Tracker tracker;
  int selectedPosition;
  /**
   * 3.2808 feet per meter: 10 ft gives about 3.048 m.
   */
  final double feetToMeters(double feet)
  {
    return feet / 3.2808;
  }
  boolean useMetric = false;
  String unitLabel = "ft";

  public void loadCircuits()
  {
    this.circuitStore = new FavoritesStore();
    Iterator iterator = this.circuitStore.iterator();
    int count = this.circuitStore.size();
    this.circuitNames = new String[count];
    // The exit test sits inside the loop: once index reaches count, the adapter is bound and the
    // method returns. With an empty store that happens on the first pass, giving an empty list.
    for (int index = 0; ; index++)
    {
      if (index >= count)
      {
        this.adapter = new FavoritesAdapter(this, this, R.layout.listrow, this.circuitNames);
        setListAdapter(this.adapter);
        getListView().setOnItemLongClickListener(new FavoritesLongClickListener(this));
        return;
      }
      // Names follow the store iterator's order; the loop relies on it yielding at least size()
      // entries.
      Map.Entry entry = (Map.Entry)iterator.next();
      this.circuitNames[index] = ((String)entry.getKey());
    }
  }

  protected boolean confirmRemove(View view, int position, long id)
  {
    // The position is kept on the activity, where it stays after this method returns and the
    // dialog is still open.
    this.selectedPosition = position;
    AlertDialog dialog = new AlertDialog.Builder(this).create();
    dialog.setTitle("Remove");
    dialog.setMessage("Are you sure you want to permanantly remove this circuit?");
    dialog.setButton("Yes", new RemoveFavoriteListener(this));
    dialog.setButton2("No", new FavoritesCancelListener(this));
    dialog.show();
    // Returning true consumes the long press.
    return true;
  }

  @Override
  public void onCreate(Bundle savedInstanceState)
  {
    super.onCreate(savedInstanceState);
    ActionBar actionBar = getActionBar();
    actionBar.setTitle("Saved Circuits");
    actionBar.setIcon(R.drawable.bss_icon);
    actionBar.setHomeButtonEnabled(true);
    analytics = GoogleAnalytics.getInstance(this);
    analytics.setLocalDispatchPeriod(1800);
    analytics.enableAutoActivityReports(getApplication());
    tracker = analytics.newTracker(getString(R.string.analytics_properdy_id));
    tracker.a(true);
    tracker.b(true);
    loadCircuits();
    Toast.makeText(getApplicationContext(), "Long press to remove a saved circuit.", Toast.LENGTH_SHORT).show();
  }

  @Override
  public boolean onCreateOptionsMenu(Menu menu)
  {
    super.onCreateOptionsMenu(menu);
    return true;
  }

  @Override
  protected void onListItemClick(ListView listView, View view, int position, long id)
  {
    Toast.makeText(this, "Opening: " + listView.getItemAtPosition(position).toString(), Toast.LENGTH_SHORT).show();
    Intent intent = new Intent(getApplicationContext(), circuitwizard.class);
    intent.putExtra("hasdata", true);
    // The shown name is the lookup key, so the item text must match a key in the store exactly.
    intent.putExtra("partcontroller", this.circuitStore.getFavorite(listView.getItemAtPosition(position).toString()));
    startActivity(intent);
  }

  @Override
  public boolean onOptionsItemSelected(MenuItem item)
  {
    switch (item.getItemId())
    {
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
    return true;
  }

  @Override
  protected void onResume()
  {
    super.onResume();
    loadCircuits();
  }
}
