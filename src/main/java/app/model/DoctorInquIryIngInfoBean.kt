/*
 * Holds the state of an inquiry between a doctor and a user: whether a dialog may start, the
 * status codes and names, the remaining dialog and inquiry time, and the order id.
 */
package app.model

data class DoctorInquIryIngInfoBean(

    /**
     * 是否可以发起对话 0否，1是
     */
    var canDialog: Int,

    var dialogIng: Int,

    /**
     * 对话状态 -1未开始（预备），0创建，1进行中，2已取消，3已挂起(会话中断)，4已完成
     */
    var dialogStatus: Int,

    var dialogStatusName: String,

    /**
     * 可对话时长 -1等于无限时长
     */
    var surplusDialogTime: Long,

    //医生暂不可以对话时的提示文字
    var userDoctorNoCanDialogVisitButtonText: String,

    //用户医生是否可视频 0否 1是
    var userDoctorNoCanDialogVisitButton: Int,

    val inquiryOrderId: String,
    val status: Int,
    val statusName: String,
    val inquiryIng: Int,

    val doctorId: String,
    val userId: String,

    var surplusInquiryTime: Long

)
