package android.support.v4.view.accessibility;

/**
 * Selected for API 15; the setters that AccessibilityRecordCompat uses behave as on API 14.
 */
class AccessibilityRecordIcsMr1Impl extends AccessibilityRecordIcsImpl
{
}
