package android.support.v4.view.accessibility;

/**
 * The per-API implementation that AccessibilityRecordCompat forwards to: creates a record and sets its fields.
 */
interface AccessibilityRecordImpl
{
  public Object obtain();

  public void setFromIndex(Object record, int fromIndex);

  public void setScrollable(Object record, boolean scrollable);

  public void setItemCount(Object record, int itemCount);

  public void setToIndex(Object record, int toIndex);
}
