/*
 * Gathers the app's web page addresses and fixed constants in one companion object. Each address
 * joins a base taken from HttpConfig with a fixed path once, when the companion is first used, and
 * its getter only returns that stored string. The other members are constants for prompt texts,
 * result codes, page size and a type id.
 */
package app.config

import app.config2.HttpConfig

/**
 * Urls Address
 */
class AppUrls
{
    public companion object {


        /**
         * These are built only once, so a base later changed in HttpConfig is not picked up.
         * Experts, order detail and comment submit use getMH5Url; the other pages use getH5Url.
         */
        private val expertsUrl = HttpConfig.getMH5Url() + "experts/"
        private val commentUrl = HttpConfig.getH5Url() + "comment/"
        private val helpUrl = HttpConfig.getH5Url() + "ex-help/76"
        private val myChatUrl = HttpConfig.getH5Url() + "consult/my-chat"
        private val consultTrialUrl = HttpConfig.getH5Url() + "consult-trial/"

        /**
         * 试听列表
         */
        fun getConsultTrialUrl(): String {
            return consultTrialUrl
        }

        fun getHelpUrl(): String {
            return helpUrl
        }

        /**
         * 跳转到首页聊天
         */
        fun getMyChatUrl(): String {
            return myChatUrl
        }

        /**
         * Ends in an empty orderid value for callers to append to; for example, id 123 gives
         * ...&orderid=123.
         */
        private val orderDetailUrl =
            HttpConfig.getMH5Url() + "wb/user/order/detail?needOrderHelperAlert=1&orderid="

        /**
         * 订单详情
         */
        fun getOrderDetailUrl(): String {
            return orderDetailUrl
        }

        //评论提交
        private val commentSubmitUrl = HttpConfig.getMH5Url() + "comment/submit/"

        fun getCommentSubmitUrl(): String {
            return commentSubmitUrl
        }


        fun getExpertsUrl(): String {
            return expertsUrl
        }

        fun getCommentUrl(): String {
            return commentUrl
        }


        /**
         * 常见问题
         */
        const val faqUrl = "https://h2.example/ex-help/96"

        //绑定手机提示语
        const val bindPhoneTip = "为了及时接收消息通知，请立即绑定手机"
        //隐私提示
        const val privacyWarning = "对方非认证咨询师，请注意保护隐私，以免造成信息泄露"

        /**
         * 接口不错绑定手机
         */
        const val codeBindPhone = 100005
        const val codeNotBound = 1000020
        /**
         * 自我保护
         */
        const val selfProtectionTip = "请注意自我保护！向陌生人发送联系方式，隐私存在被传播泄漏风险，平台内所有联系方式均对双方匿名显示"
        /**
         * 绑定电话类型
         */
        const val wxBindType = "wxbind"
        /**
         * 绑定电话提示
         */
        const val callBindTip: String = "电话连接需要绑定手机哦~"

        /**
         * The leading line break puts the number on its own line when this text is appended to
         * another.
         */
        const val serviceHotline = "\n400-000-0000\n(服务时间 日8:30-凌晨2:00)"

        //分页数
        const val pageSize = 20

        /**
         * 咨询师分类/o2o分类
         */
        const val consultTypeId = "14"

    }

}
