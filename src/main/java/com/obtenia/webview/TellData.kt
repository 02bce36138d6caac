/*
 * Serializable data class holding one person's profile: names, tags, media urls, status, fees,
 * connect rate, call type and optional share data. Most fields are plain strings, and only online
 * has a default value.
 */
package com.obtenia.webview

import com.obtenia.ydlcommon.bean.ShareData
import java.io.Serializable

data class TellData(val id: Int,
                    val real_name: String,
                    val doctor_id: String,
                    val head: String,
                    val desc: String,
                    val tags: String,
                    val listen_nums: String,
                    val status: String,
                    val voice_url: String,
                    val uid: String,
                    val gender: String,
                    val phone: String,
                    val online: Int = 0,
                    val title: String,
                    val good_at: String,
                    val scene: String,
                    val listen_fee: String,
                    val connect_rate: String,
                    val callType:Int,
                    val share: ShareData?
) : Serializable {
    /**
     * No-argument constructor: every string is empty, id and online are 0, callType is 1 and share
     * is null.
     */
    constructor() : this(0, "", "", "", "", "", "", "", "", "", "", "", 0, "", "", "", "", "", 1, null)
}
