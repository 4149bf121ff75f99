package android.support.v4.view.a;

/**
 * Selected for API 15; the setters that l uses behave as on API 14.
 */
class n extends m
{
}
