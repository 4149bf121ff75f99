// Stand-in for the analytics library's Tracker, which no registry here serves. It only keeps the
// property id and the two switches that the screens set; nothing is collected or sent.
package com.google.android.gms.analytics;

public class Tracker {
	final String propertyId;
	boolean firstSwitch;
	boolean secondSwitch;

	Tracker(String propertyId) {
		this.propertyId = propertyId;
	}

	public void a(boolean enabled) {
		firstSwitch = enabled;
	}

	public void b(boolean enabled) {
		secondSwitch = enabled;
	}
}
