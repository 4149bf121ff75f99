package android.support.v4.view.a;

/**
 * Selected for API 16 and later; the setters that l uses behave as on API 15.
 */
class p extends n
{
}
