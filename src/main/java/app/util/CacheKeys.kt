package app.util

import android.text.TextUtils
import com.obtenia.ydlcommon.base.config.YDLConstants

/**
 * Every value here lives in PrefsHelper's temp string store under a fixed key or a prefix plus
 * caller ids; renaming any key string orphans data already saved on devices.
 */
class CacheKeys {
    companion object {
        /** The keys themselves, for callers that reach them as CacheKeys.store. */
        val store
            get() = this

        private var testHomeDataKey = "testHomeData"
        /**
         *  心声首页
         */
        private var confideHomeKey = "confideHomeData"
        private var couponTimeKeyPrefix = "cache_course_coupon_time_"
        private var homePagerKey = "cache_home_pager"
        private var doctorListKey = "cache_doctor_list"
        private var serverListKey = "cache_server_list"
        private var courseListKey = "cache_course_list"
        private var courseHomeKey = "cache_course_home"
        private var askNewestKey = "cache_ask_list_newest"
        private var askPopularKey = "cache_ask_list_popular"
        private var userPhoneKey = "cache_user_phone"
        private var userCountryPhoneCodeKey = "cache_user_country_phone_code"
        private var loginCodeTimeKeyPrefix = "cache_login_code_time_"
        /**
         * 忘记密码获取验证码时间
         */
        private var resetCodeTimeKeyPrefix = "cache_reset_code_time_"
        private var sendMsgToDoctorKeyPrefix = "cache_send_msg_to_doctor_"
        private var noticeSendMsgKeyPrefix = "cache_notice_send_msg_to_doctor_"
        private var inviteDoctorTimeKeyPrefix = "cache_invite_doctor_time_"
        private var remindDoctorTimeKeyPrefix = "cache_remind_doctor_time_"
        private var recommendDoctorTimeKeyPrefix = "cache_recommend_doctor_time_"
        private var hotSearchDataKey = "cache_hot_search_data"
        private var apiKey = "cache_api"

        /**
         *  心声首页
         */
        fun saveConfideHome(saveData: String?) {
            PrefsHelper.putTempString(confideHomeKey, saveData)
        }
        fun loadConfideHome(): String {
            return PrefsHelper.getTempString(confideHomeKey)
        }
        fun saveTestHomeData(saveData: String?) {
            PrefsHelper.putTempString(testHomeDataKey, saveData)
        }
        fun loadTestHomeData(): String {
            return PrefsHelper.getTempString(testHomeDataKey)
        }

        /**
         * 获取用户Phone缓存
         */
        fun loadUserPhone(): String {
            return PrefsHelper.getTempString(userPhoneKey)
        }
        fun saveUserPhone(saveData: String?) {
            PrefsHelper.putTempString(userPhoneKey, saveData)
        }

        /**
         * 用户国家，电话代码 缓存
         */
        fun saveUserCountryPhoneCode(saveData: String?) {
            PrefsHelper.putTempString(userCountryPhoneCodeKey, saveData)
        }
        fun loadUserCountryPhoneCode(): String {
            return PrefsHelper.getTempString(userCountryPhoneCodeKey)
        }

        fun saveCouponTime(key: String?, expTime: String?) {
            PrefsHelper.putTempString(couponTimeKeyPrefix + key, expTime)
        }
        fun loadCouponTime(key: String?): String {
            // The key is the prefix plus the caller's key; a null key is concatenated as the text
            // "null", so all null callers share one entry.
            return PrefsHelper.getTempString(couponTimeKeyPrefix + key)
        }

        // 咨询列表 最新 首页数据
        fun loadAskNewest(): String {
            return PrefsHelper.getTempString(askNewestKey)
        }
        fun saveAskNewest(saveData: String?) {
            PrefsHelper.putTempString(askNewestKey, saveData)
        }
        // 咨询列表 热门 首页数据
        fun loadAskPopular(): String {
            return PrefsHelper.getTempString(askPopularKey)
        }
        fun saveAskPopular(saveData: String?) {
            PrefsHelper.putTempString(askPopularKey, saveData)
        }
        /**
         * home page
         */
        fun loadHomePager(): String {
            return PrefsHelper.getTempString(homePagerKey)
        }
        fun saveHomePager(homePagerJson: String) {
            PrefsHelper.putTempString(homePagerKey, homePagerJson)
        }
        /**
         * doctor list
         */
        fun loadDoctorList(): String {
            return PrefsHelper.getTempString(doctorListKey)
        }
        fun saveDoctorList(bsDoctor: String?) {
            PrefsHelper.putTempString(doctorListKey, bsDoctor)
        }
        /**
         * server list
         */
        fun loadServerList(): String {
            return PrefsHelper.getTempString(serverListKey)
        }
        fun saveServerList(serverList: String?) {
            PrefsHelper.putTempString(serverListKey, serverList)
        }
        /**
         * course list
         */
        fun loadCourseList(): String {
            return PrefsHelper.getTempString(courseListKey)
        }
        fun saveCourseList(bbCourse: String?) {
            PrefsHelper.putTempString(courseListKey, bbCourse)
        }
        /**
         * course home
         */
        fun loadCourseHome(): String {
            return PrefsHelper.getTempString(courseHomeKey)
        }
        fun saveCourseHome(bbCourse: String?) {
            PrefsHelper.putTempString(courseHomeKey, bbCourse)
        }
        /**
         * api env
         */
        fun loadAPIKey(): String {
            return PrefsHelper.getTempString(apiKey)
        }
        /**
         * Only the annotation limits the value to the YDLConstants.AppEnv strings; nothing checks
         * it at runtime.
         */
        fun saveAPIKey(@YDLConstants.AppEnv appEnv: String?) {
            PrefsHelper.putTempString(apiKey, appEnv)
        }
        /**
         * login code
         */
        fun loadLoginCodeTime(key: String): String {
            // A missing or empty entry reads as "0", so callers can parse the result as a time
            // without an empty check; the store is read twice, once to test and once to return.
            return if (TextUtils.isEmpty(PrefsHelper.getTempString(loginCodeTimeKeyPrefix + key))) {
                "0"
            } else {
                PrefsHelper.getTempString(loginCodeTimeKeyPrefix + key)
            }
        }
        fun saveLoginCodeTime(key: String, expTime: String?) {
            PrefsHelper.putTempString(loginCodeTimeKeyPrefix + key, expTime)
        }

        /**
         * reset code
         */
        fun loadRestCodeTime(key: String): String {
            return if (TextUtils.isEmpty(PrefsHelper.getTempString(resetCodeTimeKeyPrefix + key))) {
                "0"
            } else {
                PrefsHelper.getTempString(resetCodeTimeKeyPrefix + key)
            }
        }
        fun saveResetCodeTime(key: String, expTime: String?) {
            PrefsHelper.putTempString(resetCodeTimeKeyPrefix + key, expTime)
        }
        /**
         * 发消息给医生
         */
        fun loadSendMsgToDoctor(userUid: String, doctorUid: String): String {
            // The key joins both ids with "_", e.g. user "12" and doctor "34" give
            // cache_send_msg_to_doctor_12_34, so each user and doctor pair has its own value.
            return if (TextUtils.isEmpty(PrefsHelper.getTempString(sendMsgToDoctorKeyPrefix + userUid + "_" + doctorUid))) {
                "0"
            } else {
                PrefsHelper.getTempString(sendMsgToDoctorKeyPrefix + userUid + "_" + doctorUid)
            }
        }
        fun saveSendMsgToDoctor(userUid: String, doctorUid: String, bbMsg: String?) {
            PrefsHelper.putTempString(sendMsgToDoctorKeyPrefix + userUid + "_" + doctorUid, bbMsg)
        }
        /**
         * 通知提醒发消息给医生
         */
        fun loadNoticeSendMsg(userUid: String, doctorUid: String): String {
            return if (TextUtils.isEmpty(PrefsHelper.getTempString(noticeSendMsgKeyPrefix + userUid + "_" + doctorUid))) {
                "0"
            } else {
                PrefsHelper.getTempString(noticeSendMsgKeyPrefix + userUid + "_" + doctorUid)
            }
        }
        fun saveNoticeSendMsg(userUid: String, doctorUid: String, noticeSend: String?) {
            PrefsHelper.putTempString(noticeSendMsgKeyPrefix + userUid + "_" + doctorUid, noticeSend)
        }
        /**
         * 邀请医生
         */
        fun loadInviteDoctorTime(userUid: String, doctorUid: String): String {
            return if (TextUtils.isEmpty(PrefsHelper.getTempString(inviteDoctorTimeKeyPrefix + userUid + "_" + doctorUid))) {
                "0"
            } else {
                PrefsHelper.getTempString(inviteDoctorTimeKeyPrefix + userUid + "_" + doctorUid)
            }
        }
        fun saveInviteDoctorTime(userUid: String, doctorUid: String, inviteTime: String?) {
            PrefsHelper.putTempString(inviteDoctorTimeKeyPrefix + userUid + "_" + doctorUid, inviteTime)
        }
        /**
         * 推荐医生
         */
        fun loadRecommendDoctorTime(sessionId: String): String {
            // Unlike the login, reset and per-doctor loaders, this returns the stored string as
            // is, with no "0" fallback for an empty entry.
            return PrefsHelper.getTempString(recommendDoctorTimeKeyPrefix + sessionId)
        }
        fun saveRecommendDoctorTime(sessionId: String, recommendTime: String?) {
            PrefsHelper.putTempString(recommendDoctorTimeKeyPrefix + sessionId, recommendTime)
        }
        /**
         * 提醒医生
         */
        fun loadRemindDoctorTime(sessionId: String): String {
            // No "0" fallback here either; callers get whatever the store returns for a missing
            // session.
            return PrefsHelper.getTempString(remindDoctorTimeKeyPrefix + sessionId)
        }
        fun saveRemindDoctorTime(sessionId: String, remindTime: String?) {
            PrefsHelper.putTempString(remindDoctorTimeKeyPrefix + sessionId, remindTime)
        }

        /**
         * 热门搜索
         */
        fun loadHotSearchData(): String {
            return PrefsHelper.getTempString(hotSearchDataKey)
        }
        fun saveHotSearch(hotSearchJson: String?) {
            PrefsHelper.putTempString(hotSearchDataKey, hotSearchJson)
        }
        /**
         * Muse默认时间
         */
        fun loadMuseDefaultTime(): String {
            return PrefsHelper.getTempString(museDefaultTimeKey)
        }
        fun saveMuseDefaultTime(defaultTime: String) {
            PrefsHelper.putTempString(museDefaultTimeKey, defaultTime)
        }

        /**
         * Declared after its getter and setter; as a companion property it is initialised before
         * any companion function runs, so the order is harmless.
         */
        private var museDefaultTimeKey = "cache_muse_default_time"
    }
}
