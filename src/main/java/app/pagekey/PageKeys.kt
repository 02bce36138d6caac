package app.pagekey

/**
 *对应app内页面 key值 适用页面上报的保证唯一性
 */

object PageKeys{

    /**
     * 首页 key
     */
    const val homePage = "ydl_medical_home_page"

    /**
     * 问诊列表页 key
     */
    const val doctorListPage = "ydl_medical_doctor_list_page"

    /**
     * 我的页 key
     */
    const val mePage = "ydl_medical_me_page"


    /**
     * 问诊页 key
     */
    const val doctorPage = "ydl_medical_doctor_page"

    /**
     * 我的收货地址 key
     */
    const val myShippingAddressPage = "ydl_medical_my_shipping_address_page"


    /**
     * 设置页 key
     */
    const val settingPage = "ydl_medical_setting_page"

    /**
     * tab点击的key
     */
    const val tab = "ydl_medical_tab"

    /**
     *  welcome  page key
     */
    const val welcomePage = "welcome_page"



}
