/*
 * Checks under Robolectric that AccessibilityRecordCompat forwards its four setters to a real
 * platform record and compares wrappers by the record they hold.
 */
package android.support.v4.view.accessibility;

import static org.junit.Assert.*;

import android.view.accessibility.AccessibilityRecord;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AccessibilityRecordCompatTest {

	@Test
	public void wrapsARealRecordAndItsSettersReachIt() {
		// obtain must yield a non-null record here, because two wrappers of null would compare
		// equal.
		assertNotEquals(new AccessibilityRecordCompat(null), AccessibilityRecordCompat.obtain());

		AccessibilityRecord record = AccessibilityRecord.obtain();
		AccessibilityRecordCompat wrapper = new AccessibilityRecordCompat(record);
		wrapper.setItemCount(7);
		wrapper.setFromIndex(2);
		wrapper.setToIndex(5);
		wrapper.setScrollable(true);
		assertEquals(7, record.getItemCount());
		assertEquals(2, record.getFromIndex());
		assertEquals(5, record.getToIndex());
		assertTrue(record.isScrollable());
		// A new wrapper of the same record equals the first, since equality goes by the record
		// alone.
		assertEquals(new AccessibilityRecordCompat(record), wrapper);
	}
}
