/*
 * Holds a routing instruction as plain mutable fields: a target url plus a cmd whose action_name
 * names the command and whose params carry its arguments, following the JSON shape in the comment
 * above the class. Nothing here checks or reads the values. Each field keeps its default until
 * something assigns it, so callers can tell an unset field from a real value only through those
 * defaults.
 */
package app.link

import com.obtenia.ydlcommon.bean.ShareData

/**
 * {
"cmd": {
"action_name": "",
"params": {
"action_name": ""
}
}
}
 */


class ActionLink {
    /**
     * Stays null unless set, and is a separate field from ActionParams.url, which holds its own
     * address for the command.
     */
    var url: String? = null//路由地址
    var cmd: ActionCommand? = null

    /**
     * Pairs a command name with its arguments, and both stay null when nothing assigns them.
     */
    class ActionCommand {
        var action_name: String? = null//命令名称
        var params: ActionParams? = null

        /**
         * One flat set of arguments shared by all commands, of which each command reads only the
         * fields it needs. Unused fields keep their defaults, which are 0, false, an empty string
         * or null depending on the field.
         */
        class ActionParams {
            var dsmId: Int = 0
            var selectTab = 0
            var doctorUid: Int = 0
            var merchantType: String = ""
            var closeReplaceChat: Boolean = false
            var isShowTitleBar: Boolean = false     //是否显示原生标题栏
            var isFromQingShu: Int = 0
            var toggleRightTopMenu: Int = 0//右上角菜单的显示/隐藏状态
            var toggleShareMenu: Int = 0//分享按钮的显隐控制
            var title: String? = null
            var callBack: String = ""
            /**
             * Separate from ActionCommand.action_name, and this class does not keep the two in
             * step.
             */
            var action_name: String? = null//命令名称
            //h5跳转的URL
            var url: String? = null
            var callType: String? = null
            var search_name: String = ""
            var switch: Boolean = false
            var coupnPrice: Double? = null//优惠券价格
            var orderPrice: Double? = null//商品价格
            var mediaType: String? = null
            var bottomfitViewColor: String? = null
            //用户token
            var login: String? = null
            //咨询的uid
            var uid: Int = 0
            /**
             * Distinct from orderid below, and nothing here copies one into the other, so a reader
             * must check whichever one its sender fills.
             */
            var orderId: String? = null
            var orderStatus: Int = 0
            var orderStatusDesc: String? = null
            var orderContent: String? = null
            var docHead: String? = null
            var orderid: String? = null
            var toUid = 0
            var toName: String? = null
            var id: Int = 0
            var money: String? = null
            var phoneNumber: String? = null
            var liveType: String? = null
            var type: String? = null
            var weixin: String? = null
            var open_long: Int = 0//是否长连接
            var doctorId: Int = 0
            /**
             * Nullable but starts at 0 rather than null, so null appears only if it is assigned.
             * The same holds for price below, which starts at 0f.
             */
            var testResultId: Int? = 0
            var price: Float? = 0f




            var avliableMoney: Double? = null
            var doc_url: String? = null

            var tid: Int = 0
            var doctor_id = 0
            var listenerId: Int = 0
            var cate_id = 0


            //视频互动直播需要跳转的业务类型的活动
            var schedule_id: String? = null
            var schedule_time: String? = null

            var user_url: String? = null

            var goodsId: String? = null
            var imageBase64: String? = null
            //直播课程的ID
            var course_id: String? = null
            //加入聊天室的userId
            var roomid: String? = null
            //聊天室的名称
            var roomname: String? = null
            //直播课程类型
            var courseType: String? = null
            //直播地址URL
            var httpPullUrl: String? = null
            var hlsPushUrl: String? = null
            var product_id: String? = null
            var sourceUrl: String? = null
            var coursePlayUrl: String? = null
            var live_cid: String? = null

            var replay_url: String? = null
            var start_time: String? = null


            var host_name: String? = null
            var host_uid: Int = 0
            var host_head: String? = null
            var live_status: Int = 0
            var live_online_counter: Int = 0
            var share: ShareData? = null
            var switchStatus: Int = 1//是否是一元专享开关
            /**
             * Nullable yet starts as an empty string, so an unset value reads as "" rather than
             * null.
             */
            var couponMoney: String? = ""//优惠券实际支付金额
            var confideType: Int = 1//专属 type 1:直播和回放 0:回放
            var confideUrl: String? = null
            var payId: String? = null
            var payTitle: String? = null
            var succ:String? = null

            /**
             * Starts at 1, like switchStatus and confideType, so an unset value reads as 1, not 0.
             */
            var payBizType: Int = 1
            var drugOrderId: String = ""

            var test_items_id: Int = 0
            /**
             * Starts at -1, unlike the other Int fields here, which start at 0 or 1.
             */
            var selfPageType: Int = -1        //页面跳转的从类型
            var day: String = ""        //开始控诉日期


            /**
             * Prints only some of the fields, in its own order. Fields such as title, share,
             * imageBase64, price, coupnPrice, orderPrice and payTitle are left out, so a logged
             * value does not show the whole command.
             */
            override fun toString(): String {
                return "Params(url=$url, search_name='$search_name', id=$id, uid=$uid, toName=$toName, toUid=$toUid, docHead=$docHead, doctorId=$doctorId, listenerId=$listenerId, orderStatus=$orderStatus, orderStatusDesc=$orderStatusDesc, orderContent=$orderContent, action_name=$action_name, login=$login, orderid=$orderid, weixin=$weixin, phoneNumber=$phoneNumber, type=$type, dot_flag=$dot_flag, payId=$payId, money=$money, orderId=$orderId, succ=$succ, course_id=$course_id, tid=$tid, doctor_id=$doctor_id, open_long=$open_long, roomid=$roomid, roomname=$roomname, httpPullUrl=$httpPullUrl, hlsPushUrl=$hlsPushUrl, live_cid=$live_cid, host_uid=$host_uid, host_head=$host_head, live_status=$live_status, replay_url=$replay_url, start_time=$start_time, host_name=$host_name, live_online_counter=$live_online_counter, product_id=$product_id, schedule_id=$schedule_id, schedule_time=$schedule_time, cate_id=$cate_id,merchantType$merchantType)"
            }




            /**
             * Declared after toString but still read there, since Kotlin members can be referenced
             * regardless of their order in the class.
             */
            var dot_flag: Boolean = false
        }
    }
}
