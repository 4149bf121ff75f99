package android.support.v4.view.a;

/**
 * The per-API implementation that l forwards to: creates a record and sets its fields.
 */
interface o
{
  public Object a();

  public void a(Object record, int fromIndex);

  public void a(Object record, boolean scrollable);

  public void b(Object record, int itemCount);

  public void c(Object record, int toIndex);
}
