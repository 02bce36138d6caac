/*
 * Defines the app's route URLs and the parameter keys used with them. Every route is ROUTER_BASE
 * followed by a module and a page path. The keys name the extras a route carries; for example,
 * Router uses EXTRA_URL together with ROUTER_H5_H5 to wrap web links.
 */
package common.api

/**
 * 路由常量
 */
interface RouterConstants {
    /**
     * Constants inside an interface must live in a companion object, so callers write
     * RouterConstants.ROUTER_BASE.
     */
    companion object {

        const val ROUTER_BASE = "ydl-user://"
        const val ROUTER_MAIN_TAB = "${ROUTER_BASE}main/tab"

        const val ROUTER_COURSE_HOME = "${ROUTER_BASE}course/home"
        const val ROUTER_COURSE_LIST = "${ROUTER_BASE}course/list"
        const val ROUTER_COURSE_SEARCH = "${ROUTER_BASE}course/search"
        const val ROUTER_COURSE_SPECIAL = "${ROUTER_BASE}course/special"

        const val ROUTER_TOPIC_DETAIL = "${ROUTER_BASE}topic/detail"

        const val ROUTER_FM_LIST = "${ROUTER_BASE}fm/list"
        const val ROUTER_FM_DETAIL = "${ROUTER_BASE}fm/detail"

        const val ROUTER_CONFIDE_HOME = "${ROUTER_BASE}confide/home"

        const val ROUTER_ANSWERS_HOME = "${ROUTER_BASE}answers/home"

        const val ROUTER_TEST_HOME = "${ROUTER_BASE}tests/home"
        /**
         * The test home uses the "tests/" path, while test detail and list use "ceshi/", so the
         * test routes do not share one prefix.
         */
        const val ROUTER_TEST_DETAIL = "${ROUTER_BASE}ceshi/detail"
        const val ROUTER_TEST_LIST = "${ROUTER_BASE}ceshi/list"

        /**
         * Router.invoke adds this prefix in front of the ergodic output whenever it wraps a link
         * starting with "http".
         */
        const val ROUTER_H5_H5 = "${ROUTER_BASE}h5/h5"

        const val ROUTER_CONSULT_LIST = "${ROUTER_BASE}consult/list"

        const val ROUTER_APPOINTMENT_ZIXUN = "${ROUTER_BASE}appointment/zixun"

        const val ROUTER_MINE_LOGIN = "${ROUTER_BASE}mine/login"
        const val ROUTER_MINE_REDPACKET = "${ROUTER_BASE}mine/redpacket"

        const val ROUTER_CHAT_PRIVATE = "${ROUTER_BASE}chat/private"
        const val ROUTER_BURRY_POINT = "${ROUTER_BASE}burry/point"

        const val ROUTER_ARTICLE_LIST = "${ROUTER_BASE}article/list"

        const val ROUTER_PAY_PAY = "${ROUTER_BASE}pay/pay"

        /**
         * The page part is mixed case here and in ROUTER_CHAT_CONSULT_ASSISTANT, unlike the
         * lower-case paths above.
         */
        const val ROUTER_MUSE_CENTER = "${ROUTER_BASE}muse/MuseService"

        const val ROUTER_MUSE = "${ROUTER_BASE}module/muse"

        const val ROUTER_CHAT_CONSULT_ASSISTANT = "${ROUTER_BASE}chat/ChatService"

        //********************公用key
        const val EXTRA_URL = "url"
        /**
         * From here on the values are parameter names, not routes, so they carry no ROUTER_BASE
         * prefix.
         */
        const val EXTRA_ID = "id"
        const val EXTRA_TAB = "tab"
        const val EXTRA_TOUID = "toUid"
        const val EXTRA_USERTYPE = "userType"
        const val EXTRA_CATEID = "cateId"
        const val EXTRA_CATETITLE = "cateTitle"
        const val EXTRA_CLICKNAME = "clickName"
        const val EXTRA_KEYWORD = "keyword"
        const val EXTRA_SHOWTYPE = "showType"
        const val EXTRA_LISTTYPE = "listType"
        const val EXTRA_CLASSNAME = "className"
        const val DATA_JSON="dataJson"
        const val EXTRA_ISFREE = "isFree"

        /**
         * 音频的url
         */
        const val MUSIC_URL = "musicUrl"
    }
}
