/*
 * ARouter provider contract for starting a private chat from a params string.
 */
package com.obtenia.ydl_router.provider

import com.alibaba.android.arouter.facade.template.IProvider

interface RouterChatService : IProvider {
    fun toChatPrivate(params:String)
}
