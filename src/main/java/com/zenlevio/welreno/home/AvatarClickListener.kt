/*
 * Records an analytics event on the doctor page whenever the avatar card is tapped.
 */
package com.zenlevio.welreno.home

import android.view.View

import analytics.Analytics

internal object AvatarClickListener : View.OnClickListener {
    override fun onClick(v: View) {
        Analytics.trackEvent("ydl_medical_doctor_page","avatar_click","")
    }
}
