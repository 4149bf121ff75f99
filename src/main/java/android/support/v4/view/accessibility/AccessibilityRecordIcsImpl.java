package android.support.v4.view.accessibility;

/**
 * Selected for API 14 only. Creates a real AccessibilityRecord through AccessibilityRecordCompatIcs and casts the Object it
 * receives back to that type.
 */
class AccessibilityRecordIcsImpl extends AccessibilityRecordStubImpl
{
  @Override
  public Object obtain()
  {
    return AccessibilityRecordCompatIcs.obtain();
  }

  @Override
  public void setFromIndex(Object record, int fromIndex)
  {
    AccessibilityRecordCompatIcs.setFromIndex(record, fromIndex);
  }

  @Override
  public void setScrollable(Object record, boolean scrollable)
  {
    AccessibilityRecordCompatIcs.setScrollable(record, scrollable);
  }

  @Override
  public void setItemCount(Object record, int itemCount)
  {
    AccessibilityRecordCompatIcs.setItemCount(record, itemCount);
  }

  @Override
  public void setToIndex(Object record, int toIndex)
  {
    AccessibilityRecordCompatIcs.setToIndex(record, toIndex);
  }
}
