package android.support.v4.view.accessibility;

/**
 * Selected for API 16 and later; the setters that AccessibilityRecordCompat uses behave as on API 15.
 */
class AccessibilityRecordJellyBeanImpl extends AccessibilityRecordIcsMr1Impl
{
}
