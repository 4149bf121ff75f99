package android.support.v4.view.a;

import static org.junit.Assert.*;

import android.view.accessibility.AccessibilityRecord;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class RecordWrapperTest {

	@Test
	public void wrapsARealRecordAndItsSettersReachIt() {
		assertNotEquals(new l(null), l.a());

		AccessibilityRecord record = AccessibilityRecord.obtain();
		l wrapper = new l(record);
		wrapper.a(7);
		wrapper.b(2);
		wrapper.c(5);
		wrapper.a(true);
		assertEquals(7, record.getItemCount());
		assertEquals(2, record.getFromIndex());
		assertEquals(5, record.getToIndex());
		assertTrue(record.isScrollable());
		assertEquals(new l(record), wrapper);
	}
}
