package app.pages

/**
 * 页面id统一管理类，根据项目的需要自行命名(自定义埋点事件)
 */
object PageNames
{

    /**
     * 消息列表页(例)
     */
    const val messageListPage: String = "ydl_medical_message_list_page"
    /**
     * 获取咨询页
     */
    const val consultationPage = "ydl_medical_get_consultation_page"
    /**
     * 消息详情页(例)
     */
    const val messageDetailPage: String = "ydl_medical_message_detail_page"
    /**
     * 我的家庭档案
     */
    const val familyFilePage: String = "ydl_medical_my_family_file_page"
}
