package android.support.v4.view.a;

import android.os.Build;

/**
 * Wraps an opaque record held as Object and forwards every setter to one implementation chosen per
 * process. No platform record type appears in this class's signatures.
 */
public class l
{
  private static o a;
  private final Object b;

  // Picks the implementation that matches the running API level.
  static
  {
    if (Build.VERSION.SDK_INT >= 16)
      a = new p();
    else if (Build.VERSION.SDK_INT >= 15)
      a = new n();
    else if (Build.VERSION.SDK_INT >= 14)
      a = new m();
    else
      a = new q();
  }

  public l(Object record)
  {
    this.b = record;
  }

  /**
   * When the chosen implementation is q, the wrapped record is null and every setter does nothing.
   */
  public static l a()
  {
    return new l(a.a());
  }

  public void a(int itemCount)
  {
    a.b(this.b, itemCount);
  }

  public void a(boolean scrollable)
  {
    a.a(this.b, scrollable);
  }

  public void b(int fromIndex)
  {
    a.a(this.b, fromIndex);
  }

  public void c(int toIndex)
  {
    a.c(this.b, toIndex);
  }

  /**
   * Wrappers are equal when their records are equal, including both null. hashCode follows the
   * same rule.
   */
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
        l that = (l)other;
        if (this.b == null)
        {
          if (that.b != null)
            result = false;
        }
        else if (!this.b.equals(that.b))
          result = false;
      }
    }
    return result;
  }

  @Override
  public int hashCode()
  {
    return this.b == null ? 0 : this.b.hashCode();
  }
}
