/*
 * Implements every operation as a no-op: obtain returns null and each setter ignores its
 * arguments, so below API 14 the wrapper holds null.
 */
package android.support.v4.view.accessibility;

class AccessibilityRecordStubImpl
  implements AccessibilityRecordImpl
{
  @Override
  public Object obtain()
  {
    return null;
  }

  @Override
  public void setFromIndex(Object record, int fromIndex)
  {
  }

  @Override
  public void setScrollable(Object record, boolean scrollable)
  {
  }

  @Override
  public void setItemCount(Object record, int itemCount)
  {
  }

  @Override
  public void setToIndex(Object record, int toIndex)
  {
  }
}
