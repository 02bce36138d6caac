/*
 * Every field starts as "" or 0, so a value the server leaves out reads as empty rather than null;
 * share alone may be null.
 */
package app.model

import com.obtenia.ydlcommon.bean.ShareData

/** One row of the user's message list (sms/list). */
class MessageItem {
    @JvmField var id: String = ""
    @JvmField var type: Int = 0
    @JvmField var type_title: String = ""
    @JvmField var content: String = ""
    @JvmField var create_time: String = ""
    @JvmField var link: String = ""
    @JvmField var share: ShareData? = null
    @JvmField var relation_id: String = ""
    @JvmField var relation_id1: String = ""
    @JvmField var is_read: Int = 0
}
