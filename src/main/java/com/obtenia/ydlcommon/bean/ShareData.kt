/*
 * Carries the fields of a share action and can be serialized by Java or parsed by Gson. When
 * parsed by Gson, share_url is filled from either the share_url or the shareUrl JSON key.
 */
package com.obtenia.ydlcommon.bean

import com.google.gson.annotations.SerializedName
import java.io.Serializable

class ShareData : Serializable {

    constructor() : this(null, null, null, null)

    /**
     * Arguments come in the order share_url, title, cover, desc, which differs from the field
     * order below; url and the mini program fields stay null.
     */
    constructor(share_url: String?, title: String?, cover: String?, desc: String?) {
        this.title = title
        this.share_url = share_url
        this.desc = desc
        this.cover = cover
    }

    var minProgramId: String? = null // 小程序的原始id
    var minProgramPath: String? = null // 小程序的路径

    var url: String? = null

    var title: String? = null
    /**
     * 分享链接
     */
    @SerializedName(value = "share_url", alternate = ["shareUrl"])
    var share_url: String? = null
    /**
     *内容
     */
    var desc: String? = null
    /**
     * 封页
     */
    var cover: String? = null



    /**
     * Leaves out the mini program id and path.
     */
    override fun toString(): String {
        return "ShareData(share_url=$share_url, title=$title, cover=$cover, desc=$desc, url=$url)"
    }
}
