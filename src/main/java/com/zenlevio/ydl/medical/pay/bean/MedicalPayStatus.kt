package com.zenlevio.ydl.medical.pay.bean

/**
 * Outcome of one payment attempt, carried by WxPayEvent for both WeChat Pay and Alipay.
 */
data class MedicalPayStatus(val success: Boolean)
