/*
 * Enumerates four share message kinds and maps each to and from an integer code equal to its
 * declaration position, so reordering the constants changes every code.
 */
package com.welreno.im.session.enums

enum class ShareMsgTypeEnum {
    /**
     * 测试
     */
    MSG_SHARE_TYPE_TEST,


    /**
     * 课程
     */
    MSG_SHARE_TYPE_COURSE,

    /**
     * 文章
     */
    MSG_SHARE_TYPE_ARTICLE,

    /**
     * 倾诉
     */
    MSG_SHARE_TYPE_CONFIDE;

    fun value(): Int {
        return this.ordinal
    }

    companion object {

        /**
         * Example: fromValue(2) gives MSG_SHARE_TYPE_ARTICLE, while an unknown code such as 7 or
         * -1 falls back to MSG_SHARE_TYPE_CONFIDE, the same as 3.
         */
        fun fromValue(value: Int): ShareMsgTypeEnum {
            return when (value) {
                0 -> MSG_SHARE_TYPE_TEST
                1 -> MSG_SHARE_TYPE_COURSE
                2 -> MSG_SHARE_TYPE_ARTICLE
                3 -> MSG_SHARE_TYPE_CONFIDE
                else -> MSG_SHARE_TYPE_CONFIDE
            }

        }
    }
}
