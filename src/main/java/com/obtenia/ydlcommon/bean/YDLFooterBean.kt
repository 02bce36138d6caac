/*
 * Holds a serializable footer title with the link it opens.
 */
package com.obtenia.ydlcommon.bean

import java.io.Serializable

data class YDLFooterBean(
    val title: String,
    val linkUrl: String
) : Serializable
