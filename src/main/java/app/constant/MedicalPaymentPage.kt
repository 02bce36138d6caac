package app.constant

/**
 * 医疗支付页面常量
 */
object MedicalPaymentPage {
    /**
     * 医疗支付页面名称
     */
    const val pageName: String = "ydl_medical_payment_page"
}
