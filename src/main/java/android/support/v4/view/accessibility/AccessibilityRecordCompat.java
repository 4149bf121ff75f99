/*
 * Wraps an opaque accessibility record and forwards each setter, with that record, to one
 * implementation picked from the running API level when the class loads. Equality and hashing go
 * by the wrapped record, so separate wrappers around equal records compare equal.
 */
package android.support.v4.view.accessibility;

import android.os.Build;

public class AccessibilityRecordCompat
{
  /**
   * Shared by all instances and assigned only in the static block, so every wrapper uses the same
   * implementation.
   */
  private static AccessibilityRecordImpl IMPL;
  /**
   * May be null, because the constructor accepts any object and the stub implementation's obtain
   * returns null.
   */
  private final Object mRecord;

  // Picks the implementation that matches the running API level.
  static
  {
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN)
      IMPL = new AccessibilityRecordJellyBeanImpl();
    else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1)
      IMPL = new AccessibilityRecordIcsMr1Impl();
    else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH)
      IMPL = new AccessibilityRecordIcsImpl();
    else
      IMPL = new AccessibilityRecordStubImpl();
  }

  public AccessibilityRecordCompat(Object record)
  {
    this.mRecord = record;
  }

  /**
   * When the chosen implementation is AccessibilityRecordStubImpl, the wrapped record is null and
   * every setter does nothing.
   */
  public static AccessibilityRecordCompat obtain()
  {
    return new AccessibilityRecordCompat(IMPL.obtain());
  }

  public void setItemCount(int itemCount)
  {
    IMPL.setItemCount(this.mRecord, itemCount);
  }

  public void setScrollable(boolean scrollable)
  {
    IMPL.setScrollable(this.mRecord, scrollable);
  }

  public void setFromIndex(int fromIndex)
  {
    IMPL.setFromIndex(this.mRecord, fromIndex);
  }

  public void setToIndex(int toIndex)
  {
    IMPL.setToIndex(this.mRecord, toIndex);
  }

  @Override
  public boolean equals(Object other)
  {
    boolean result = true;
    if (this != other)
    {
      if (other == null)
        result = false;
      else if (getClass() != other.getClass())
        result = false;
      else
      {
        AccessibilityRecordCompat that = (AccessibilityRecordCompat)other;
        // Two null records count as equal, e.g. two wrappers from obtain() on the stub path.
        if (this.mRecord == null)
        {
          if (that.mRecord != null)
            result = false;
        }
        else if (!this.mRecord.equals(that.mRecord))
          result = false;
      }
    }
    return result;
  }

  @Override
  public int hashCode()
  {
    return this.mRecord == null ? 0 : this.mRecord.hashCode();
  }
}
