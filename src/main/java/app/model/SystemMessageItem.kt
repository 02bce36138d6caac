/*
 * Fields start empty, so a row with no entries gives an empty list rather than null; only
 * Entry.share may be null.
 */
package app.model

import com.obtenia.ydlcommon.bean.ShareData

/** One row of the system message list as sms/list returns it: its time and its entries, the first shown on top. */
class SystemMessageItem {
    var post_time: String = ""
    var items: List<Entry> = emptyList()

    class Entry {
        var content: String = ""
        var image_url: String = ""
        var link: String = ""
        var share: ShareData? = null
    }
}
