package android.support.v4.view.a;

/**
 * Selected for API 14 only. Creates a real AccessibilityRecord through r and casts the Object it
 * receives back to that type.
 */
class m extends q
{
  @Override
  public Object a()
  {
    return r.a();
  }

  @Override
  public void a(Object record, int fromIndex)
  {
    r.a(record, fromIndex);
  }

  @Override
  public void a(Object record, boolean scrollable)
  {
    r.a(record, scrollable);
  }

  @Override
  public void b(Object record, int itemCount)
  {
    r.b(record, itemCount);
  }

  @Override
  public void c(Object record, int toIndex)
  {
    r.c(record, toIndex);
  }
}
