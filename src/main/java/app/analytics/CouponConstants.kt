/*
 * Holds fixed string constants in a companion object, so callers need no instance.
 */
package app.analytics

class CouponConstants {
    companion object {
        const val APP_NAME: String = "ydl-app-android-user"
        const val PLATFORM: String = "Android"

        const val COUPON_PAGE = "course_coupon_page"
        const val COUPON_CLICK = "course_coupon_click"
    }
}
