/*
 * A single flag for the payment outcome; @Keep stops code shrinking from removing or renaming it.
 */
package com.welreno.ydl_pay.pay.bean

import androidx.annotation.Keep

@Keep
data class PayStatus(val success:Boolean)
