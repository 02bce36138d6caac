/*
 * Serializable bundle of options for opening a web page: the url, plus an optional title, share
 * data, display flags, phone and back limit. Each constructor sets only some of these fields, and
 * every other field keeps its declared default, so the properties can be changed after
 * construction.
 */
package com.obtenia.webview

import com.obtenia.ydlcommon.bean.ShareData
import java.io.Serializable

class H5Params : Serializable {
    enum class BackLimit {
        NEW_USER_PAGE
    };

    var url: String = ""
    var shareData: ShareData? = null
    var title: String? = null
    /**
     * Both flags default to true, so only the five-argument constructor can turn them off.
     */
    var suffix: Boolean = true
    var showUrlTitle: Boolean = true
    var isControlBack: Boolean = false
    var isShowMenu: Boolean = false
    var phone: String? = null
    var backLimit: BackLimit? = null
    var isSplash: Boolean = false

    constructor(url: String, title: String?) {
        this.url = url
        this.title = title
    }

    constructor(url: String, title: String?, mShareData: ShareData?) {
        this.url = url
        this.shareData = mShareData
        this.title = title
    }

    constructor(url: String, title: String?, mShareData: ShareData?, showUrlTitle: Boolean, suffix: Boolean) {
        this.url = url
        this.shareData = mShareData
        this.title = title
        this.showUrlTitle = showUrlTitle
        this.suffix = suffix
    }

    constructor(url: String, backLimit: BackLimit, hasBackLimit: Boolean) {
        this.url = url
        // The given backLimit is kept only when hasBackLimit is true; otherwise the field stays
        // null.
        if (hasBackLimit) this.backLimit = backLimit
    }

}
