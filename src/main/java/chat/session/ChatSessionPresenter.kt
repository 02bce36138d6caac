/*
 * Each constructor first runs the empty primary one, then fills the inherited sessionInfo and
 * userType from its own source.
 */
package chat.session

import app.chat.ChatItem
import app.doctor2.DoctorDetail
import session.SessionConfig

/** The state of a chat opened from a doctor's data, from a row of the chat list or with a fixed peer. */
class ChatSessionPresenter() : SessionConfig() {
    /** 1 when the chat was opened from a listening order. */
    var listenFlag = 0

    /**
     * Only uid, name and head are set here; userType and doctorId keep their defaults.
     */
    constructor(toUid: String, name: String, head: String) : this() {
        sessionInfo.toUid = toUid
        sessionInfo.name = name
        sessionInfo.head = head
    }

    constructor(toUid: String, expertInfo: DoctorDetail) : this() {
        setDoctorDetail(toUid, expertInfo)
        userType = expertInfo.shareData.user_type
    }

    constructor(chatItem: ChatItem) : this() {
        sessionInfo.toUid = chatItem.toUid.toString()
        sessionInfo.name = chatItem.toName
        sessionInfo.head = chatItem.head
        // The list row's numeric ids are kept as text; of these constructors, only this one sets
        // doctorId directly.
        sessionInfo.doctorId = chatItem.doctorId.toString()
        userType = chatItem.utype
    }
}
