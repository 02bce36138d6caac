/*
 * Keeps URL strings as compile-time constants that Kotlin and Java callers inline: one absolute
 * chat address with its full query string, and relative paths under the ct/ prefix with no leading
 * slash.
 */
package api.url

object UrlPaths {
    const val DoctorImUrl = "https://dat.zoosnet.net/LR/Chatpre.aspx?id=YOUR_ACCOUNT_ID&float=1&lng=cn&r=&rf1=&rf2=&p="


    const val QUALIFICATION_DESCRIPTION_URL = "ct/doctor/qualifications"
    const val MY_DOCTOR_LIST_URL ="ct/doctor/list"
    const val ORDER_LIST_URL = "ct/inquiry/order/list"
    const val ORDER_DETAIL_URL = "ct/inquiry/order/details"
    /**
     * Same path as ORDER_LIST_URL, so both names lead to one route.
     */
    const val MY_ORDER_LIST_URL = "ct/inquiry/order/list"
    const val DRUG_ORDER_CONFIRM_URL = "ct/drug/order/confirm"
    const val PRESCRIPTION_DETAIL_URL = "ct/prescription/details"
    const val DRUG_ORDER_LIST_URL = "ct/drug/order/list"
    const val DRUG_ORDER_DETAILS_URL = "ct/drug/order/details"
    const val ADDRESS_FORM_URL =  "ct/address/form"
    const val ADDRESS_LIST_URL = "ct/address/list"
    const val ADDRESS_LOGISTICS_URL = "ct/address/logistics"
    const val ACCOUNT_LOGOUT_URL = "ct/agreement/logout"



}
