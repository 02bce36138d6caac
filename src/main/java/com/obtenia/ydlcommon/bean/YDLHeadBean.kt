/*
 * Holds a serializable header title, with an optional subtitle and its link.
 */
package com.obtenia.ydlcommon.bean

import java.io.Serializable

data class YDLHeadBean(
    val title: String?,
    val subTitle: String?,
    val subLinkUrl: String?
) : Serializable
