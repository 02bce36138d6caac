/*
 * Holds app-wide settings in a companion object: numeric codes, a publish-type key, a bind type, a
 * help link, a default bind-phone prompt, and page and API URLs. The URL fields are concatenated
 * from HttpConfig values once, when the companion is initialised. They do not follow later changes
 * to HttpConfig unless they are reassigned.
 */
package app.config3

import app.config2.HttpConfig

class AppConfig {
    companion object ConfigAccessor {
        //app发布方式
        const val PUBLISH_TYPE_KEY =  "publish_type"

        const val CODE_30006 = 30006
        const val CODE_1000020 = 1000020
        const val CODE_20 = 20

        //绑定手机号相关
        const val WX_BIND_TYPE = "wxbind"

        const val CODE_21004 = 21004
        const val CODE_21005 = 21005
        const val CODE_21006 = 21006
        const val CODE_21007 = 21007
        const val CODE_21009 = 21009

        const val CODE_32001 = 32001
        const val CODE_32101 = 32101
        const val CODE_32102 = 32102

        /**
         * 默认提示语
         */
        var bindPhoneTip = "为了及时接收消息通知，请立即绑定手机"
            /**
             * The prompt can be read anywhere but reassigned only from inside this companion.
             */
            private set

        /**
         * 帮助URL
         */
        const val HELP_URL_96 = "https://h2.app.example/ex-help/96"

        /**
         * 详情页Url
         */
        var detailUrl = HttpConfig.mH5Url + "confideDetail?id="

        /**
         * 提交咨询页Url
         */
        var consultCommitUrl = HttpConfig.h5Url + "consult/commit/"

        /**
         * 话题成员页Url
         */
        var topicMembersUrl = HttpConfig.h5Url + "active/topic-members/"

        /**
         * ask 接口前缀
         */
        var askUrl = HttpConfig.apiRoot + "ask/"
    }
}
