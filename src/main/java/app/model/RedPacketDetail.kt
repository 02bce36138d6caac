package app.model

/**
 * One red packet: who sent it (uid) to whom (to_uid), its amount, state and when it was taken.
 */
class RedPacketDetail(
    @JvmField var uid: String? = null,
    @JvmField var to_uid: String? = null,
    @JvmField var status: Int = 0,
    @JvmField var money: String? = null,
    @JvmField var get_time: String? = null
)
