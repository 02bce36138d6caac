/*
 * Records the doctor-page consultation-type analytics event with this entry's fixed code "2" when
 * tapped.
 */
package com.zenlevio.welreno.home

import android.view.View

import analytics.Analytics

internal object VoiceConsultationClickListener : View.OnClickListener {
    override fun onClick(v: View) {
        Analytics.trackEvent("ydl_medical_doctor_page","consultation_type_click","2")
    }
}
