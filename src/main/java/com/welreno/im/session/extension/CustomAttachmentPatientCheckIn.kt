/*
 * Carries one text field, userContent, for a CustomAttachment built with 88; packData writes it
 * under the key "userContent" and parseData reads it back from that key.
 */
package com.welreno.im.session.extension

import com.alibaba.fastjson.JSONObject

class CustomAttachmentPatientCheckIn : CustomAttachment(88) {
    var userContent: String? = null
    private val USER_CONTENT = "userContent"
    override fun packData(): JSONObject {
        val data = JSONObject()
        data[USER_CONTENT] = userContent
        return data
    }

    override fun parseData(data: JSONObject) {
        userContent = data.getString(USER_CONTENT)
    }

}
