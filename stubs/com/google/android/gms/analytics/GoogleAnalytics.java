// Stand-in for the analytics library's GoogleAnalytics, which no registry here serves. It only keeps
// the settings that the screens give it; nothing is collected or sent.
package com.google.android.gms.analytics;

import android.app.Application;
import android.content.Context;

public class GoogleAnalytics {
	private static GoogleAnalytics instance;
	int dispatchPeriod;
	Application reportedApplication;

	public static synchronized GoogleAnalytics getInstance(Context context) {
		if (instance == null)
			instance = new GoogleAnalytics();
		return instance;
	}

	public void setLocalDispatchPeriod(int seconds) {
		dispatchPeriod = seconds;
	}

	public void enableAutoActivityReports(Application application) {
		reportedApplication = application;
	}

	public Tracker newTracker(String propertyId) {
		return new Tracker(propertyId);
	}
}
