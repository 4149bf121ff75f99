package android.support.v4.view.a;

/**
 * Fallback below API 14. It creates no record and ignores every setter, so callers need no version
 * checks.
 */
class q
  implements o
{
  @Override
  public Object a()
  {
    return null;
  }

  @Override
  public void a(Object record, int fromIndex)
  {
  }

  @Override
  public void a(Object record, boolean scrollable)
  {
  }

  @Override
  public void b(Object record, int itemCount)
  {
  }

  @Override
  public void c(Object record, int toIndex)
  {
  }
}
