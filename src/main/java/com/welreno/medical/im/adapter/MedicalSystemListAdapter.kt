package com.welreno.medical.im.adapter

import app.message.SystemItemBean as SystemMessage
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.welreno.im.R

/**
 * Medical 系统消息列表 Adapter
 */
class MedicalSystemListAdapter : BaseQuickAdapter<SystemMessage, BaseViewHolder>(R.layout.medical_item_system_list) {
    /**
     * title and content are set only when non-null, so a recycled row keeps its previous text when
     * either is null.
     */
    override fun convert(helper: BaseViewHolder, item: SystemMessage) {
        helper.setText(R.id.time_text, item.createTime)
        item.title?.let { helper.setText(R.id.system_title, it) }
        item.content?.let { helper.setText(R.id.system_dec, it) }
        helper.setVisible(R.id.chat_message_unread_num, !item.read)
    }
}
