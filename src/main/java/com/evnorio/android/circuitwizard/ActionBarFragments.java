/*
 * Shows product results in one of two layouts, chosen by the boolean extra "familyresults" on the
 * launching intent. When it is true, a single FamilyResultsFragment fills the content area.
 * Otherwise the action bar switches to tab mode with Fuses and Circuit Breakers tabs, and each
 * FragmentTabListener gets the intent's extras. The selected tab index is saved under "tab" in
 * onSaveInstanceState and read back in onCreate. The home button returns to splashscreen.
 */
package com.evnorio.android.circuitwizard;

import android.app.ActionBar;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.Toast;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.Tracker;

public class ActionBarFragments extends Activity
{
  /**
   * Static, so every instance shares these; each onCreate replaces both with fresh objects.
   */
  public static GoogleAnalytics analytics;
  public static Tracker tracker;
  int tabIndex = 0;

  @Override
  protected void onCreate(Bundle savedInstanceState)
  {
    super.onCreate(savedInstanceState);
    ActionBar actionBar = getActionBar();
    actionBar.setIcon(R.drawable.bss_icon);
    actionBar.setHomeButtonEnabled(true);
    analytics = GoogleAnalytics.getInstance(this);
    // The local dispatch period is in seconds, so 1800 sends queued hits every 30 minutes.
    analytics.setLocalDispatchPeriod(1800);
    analytics.enableAutoActivityReports(getApplication());
    tracker = analytics.newTracker(getString(R.string.analytics_properdy_id));
    tracker.a(true);
    tracker.b(true);
    Intent intent = getIntent();
    try
    {
      // If the intent carries no extras, getExtras() returns null and this throws; the catch below
      // logs it and the screen is left without content.
      boolean familyResults = intent.getExtras().getBoolean("familyresults");
      if (familyResults)
      {
        actionBar.setTitle("Product Listing");
        FamilyResultsFragment familyResultsFragment = new FamilyResultsFragment();
        getFragmentManager().beginTransaction().add(android.R.id.content, familyResultsFragment).commit();
      }
      else
      {
        actionBar.setTitle("Family Listing");
        // The tab navigation mode must be set before tabs are added.
        actionBar.setNavigationMode(ActionBar.NAVIGATION_MODE_TABS);
        ActionBar.Tab fusesTab = actionBar.newTab().setText("Fuses").setTabListener(new FragmentTabListener(this, this, "tab_fuses", FuseListFragment.class, intent.getExtras()));
        actionBar.addTab(fusesTab);
        ActionBar.Tab breakersTab = actionBar.newTab().setText("Circuit Breakers").setTabListener(new FragmentTabListener(this, this, "tab_circuit_breakers", BreakerListFragment.class, intent.getExtras()));
        actionBar.addTab(breakersTab);
        // Selects index 1 by default, the Circuit Breakers tab because it was added second; a
        // restored index replaces it on the next line.
        actionBar.setSelectedNavigationItem(1);
        if (savedInstanceState != null)
          actionBar.setSelectedNavigationItem(savedInstanceState.getInt("tab", 0));
      }
    }
    catch (Exception exception)
    {
      Log.e("ActionBarFragments Crashed", exception.getMessage());
    }
  }

  @Override
  public boolean onCreateOptionsMenu(Menu menu)
  {
    super.onCreateOptionsMenu(menu);
    return true;
  }

  @Override
  public void onDestroy()
  {
    try
    {
      super.onDestroy();
    }
    catch (Exception exception)
    {
      Log.e("wtf", exception.getMessage());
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
      // With CLEAR_TOP, an existing splashscreen in the task is brought forward and the activities
      // above it are finished.
      intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
      startActivity(intent);
      break;
    }
    default:
      break;
    }
    // Returns true for every item, unmatched ids included, so the event always counts as handled.
    return true;
  }

  @Override
  protected void onSaveInstanceState(Bundle outState)
  {
    super.onSaveInstanceState(outState);
    // This index is the value read back under "tab" in onCreate.
    outState.putInt("tab", getActionBar().getSelectedNavigationIndex());
  }
}
