/*
 * Holds one chat entry as mutable properties, each with a default, so an instance can be built
 * with no arguments.
 */
package app.chat

/**
 * The markers is_read, is_top and isBusy are stored as Int, while isThreeItem alone is a Boolean.
 */
class ChatItem(
    var unReadNum:Int = 0,
    var chat_type: Int=1,
    var content: String="",
    var doctorId: Int=0,
    var ds: Int=0,
    var head: String="",
    var is_read: Int=0,
    var is_top: Int=0,
    var listenOrderCount: Int=0,
    var ls: Int=0,
    var orderCount: Int=0,
    var time: String="",
    var timestamp: Long=0,
    var title: String="",
    var toName: String="",
    var toUid: Int=0,
    var type: Int=0,
    var utype: Int=0,
    var timeStr: String = "",
    var isBusy:Int=1,
    var doctorTitle:String="",
    var isThreeItem:Boolean = false,//标记是不是三个产品呢
    var listenOrderStatus:Int = 0,//听诊订单是否退款0：未退款，1：已退款
    var orderStatus:Int = 0//诊断订单是否退款0：未退款，1已退款

) {
}
