package com.evnorio.android.circuitwizard;

import android.app.ActionBar;
import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentTransaction;
import android.os.Bundle;
import android.util.Log;

/**
 * Listener for managing fragments in the action bar.
 */
public class FragmentTabListener implements ActionBar.TabListener
{
	final ActionBarFragments fragments;	
	private final Activity activity;
    private final String tag;
    private final Class fragmentClass;
    private final Bundle arguments;
    private Fragment fragment;

    
    /**
     * Constructor for the tab listener.
     * 
     * @param fragments - Fragment manager that manages all the fragments.
     * @param activity - Activity the fragments are being used with.
     * @param tag - String tag of the fragment.
     * @param fragmentClass - Class of the fragment.
     * @param arguments - Arguments being passed as a bundle to the fragment.
     */
    public FragmentTabListener(ActionBarFragments fragments, Activity activity, String tag, Class fragmentClass, Bundle arguments) 
    {
    	this.fragments = fragments;
        this.activity = activity;
        this.tag = tag;
        this.fragmentClass = fragmentClass;
        this.arguments = arguments;
        
        // Check to see if this fragment is already loaded and if so detach it.
        FragmentTransaction ft = this.activity.getFragmentManager().beginTransaction();
        // The fragment found by tag is kept, so onTabSelected reattaches that instance instead of
        // creating a second one under the same tag.
        fragment = this.activity.getFragmentManager().findFragmentByTag(this.tag);
        if (fragment != null && !fragment.isDetached()) 
        {
        	ft.detach(fragment);
        	ft.commit();
        } 
    }

    /**
     * This method is unused.
     */
	@Override
	public void onTabReselected(ActionBar.Tab tab, FragmentTransaction ft) 
	{		
	}
	
	/**
	 * This method gets called when a tab is selected and sets the active fragment to the one selected. It
	 * then adds this fragment.
	 */
	@Override
	public void onTabSelected(ActionBar.Tab tab, FragmentTransaction ft) 
	{
		// Records the selected tab's position on the owning ActionBarFragments.
		fragments.tabIndex = tab.getPosition();
		
		FragmentTransaction tr = activity.getFragmentManager().beginTransaction();
		
        // The first selection creates the fragment from its class and arguments and puts it in the
        // activity's content view under the tag. Later selections only reattach the same instance,
        // so its state is kept. Both paths commit their own transaction, not the one passed in.
        if(fragment == null) 
        {
        	fragment = Fragment.instantiate(activity, fragmentClass.getName(), arguments);
        	tr.replace(android.R.id.content, fragment, tag);
        	tr.commit();
        }    
        else 
        {
        	tr.attach(fragment);
        	tr.commit();
        }
	}

    /**
     * This method gets called when a fragment is deselected.
     */
	@Override
	public void onTabUnselected(ActionBar.Tab tab, FragmentTransaction ft) 
	{
        FragmentTransaction tr = activity.getFragmentManager().beginTransaction();
        
        try
        {
            if (fragment != null) 
            {
            	tr.detach(fragment);
            	// commitAllowingStateLoss lets the detach go through after the activity has saved
            	// its state, where commit would throw. Any exception is logged and the tab change
            	// goes on.
            	tr.commitAllowingStateLoss();
            }
        }
        catch(Exception ex)
        {
        	Log.e("FragmentDetach", ex.getMessage());
        }
	}
}
