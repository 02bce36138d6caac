/*
 * Holds a user's login result and profile as plain mutable properties. The profile lives in the
 * inner UserInfo2 and privacy data in the inner PrivacyInfo. Assigning userInfo hands the whole
 * UserResponse to RouterRegistry.userRouter through setUserResponse, while many profile setters
 * hand the changed UserInfo2 to updateUserInfoSp. @SerializedName ties Gson JSON keys to the
 * snake_case fields. Initial property values do not run these setters, so a new object reports
 * nothing until code assigns a value, and when userRouter is null values still change but no call
 * is made.
 */
package user

import com.google.gson.annotations.SerializedName
import router.RouterRegistry

class UserResponse {
    /**
     * uid, accessToken, firstLogin and hxpwd have no custom setters, so changing them reports
     * nothing; they only reach the router inside the UserResponse passed on a later userInfo
     * assignment.
     */
    var uid: String? = null
    var accessToken: String? = null
    var firstLogin = 0
    var hxpwd: String? = null
    /**
     * Starts as an empty UserInfo2, and this initial value skips the setter. Unlike the profile
     * setters there is no equality check, so assigning the same instance again, or null, calls
     * setUserResponse again.
     */
    var userInfo: UserInfo2? = UserInfo2()
        set(userInfo) {
            field = userInfo
            RouterRegistry.userRouter?.setUserResponse(this@UserResponse)
        }

    override fun toString(): String {
        return "UserResponse(uid=$uid, accessToken=$accessToken, firstLogin=$firstLogin, hxpwd=$hxpwd, userInfo=$userInfo)"
    }


    /**
     * Declared inner, so each UserInfo2 keeps a reference to the UserResponse that built it and
     * can only be created through one. Its setters pass this UserInfo2, not the outer object, to
     * updateUserInfoSp.
     */
    inner class UserInfo2 {
         /**
          * Defaults to the string "0" rather than null and has no custom setter, so changing uid
          * is not reported.
          */
         var uid = "0"
        var user_name: String? = null
        var accessToken: String? = null
        /**
         * Gson uses the JSON key bindPhone for this field, while code uses bind_phone; it is a
         * nullable Int starting at 0.
         */
        @SerializedName("bindPhone")
        var bind_phone:Int?=0
        var phone: String? = null
            set(phone) {
                // String setters report when the new value is null or different: setting "a" over
                // "a" is skipped, but setting null reports every time, even when the field is
                // already null. The other String setters below repeat this check.
                if (phone == null || phone != field) {
                    field = phone
                    //更新用户信息表
                    //修改信息更新
                    RouterRegistry.userRouter?.updateUserInfoSp(this)
                }
            }
        @SerializedName("realName")
        var real_name: String? = null
        @SerializedName("nickName")
        var nick_name: String? = null
            set(nick_name) {
                if (nick_name == null || nick_name != field) {
                    field = nick_name
                    //修改信息更新
                    //更新用户信息表
                    RouterRegistry.userRouter?.updateUserInfoSp(this)
                }
            }
        var head: String? = null
            set(head) {
                if (head == null || head != field) {
                    field = head
                    //修改信息更新
                    //更新用户信息表
                    RouterRegistry.userRouter?.updateUserInfoSp(this)
                }
            }
        var gender = 0
            set(gender) {
                // Int setters report only on a real change: setting gender from 0 to 0 does
                // nothing, while 0 to 1 stores 1 and calls updateUserInfoSp once.
                if (gender != field) {
                    field = gender
                    //修改信息更新
                    //更新用户信息表
                    RouterRegistry.userRouter?.updateUserInfoSp(this)
                }
            }
        var birthday: String? = null
            set(birthday) {
                if (birthday == null || birthday != field) {
                    field = birthday
                    //修改信息更新
                    //更新用户信息表
                    RouterRegistry.userRouter?.updateUserInfoSp(this)
                }
            }
        /**
         * available_money, address, union_id, open_id_qqapp, user_type, listen_cards and
         * country_code have plain setters, so updates to them are not reported.
         */
        @SerializedName("availableMoney")
        var available_money: String? = null
        var address: String? = null
        @SerializedName("unionId")
        var union_id: String? = null
        @SerializedName("openIdQqweb")
        var open_id_qqapp: String? = null
        @SerializedName("bindWeixin")
        var bind_weixin = 0
            set(bind_weixin) {
                if (bind_weixin != field) {
                    field = bind_weixin
                    //修改信息更新
                    //更新用户信息表
                    RouterRegistry.userRouter?.updateUserInfoSp(this)
                }
            }
        @SerializedName("bindQq")
        var bind_qq = 0
            set(bind_qq) {
                if (bind_qq != field) {
                    field = bind_qq
                    //修改信息更新
                    //更新用户信息表
                    RouterRegistry.userRouter?.updateUserInfoSp(this)
                }
            }
        @SerializedName("userType")
        var user_type = 0
        @SerializedName("listenCards")
        var listen_cards = 0
        var profession = 0
            set(profession) {
                if (profession != field) {
                    field = profession
                    //修改信息更新
                    //更新用户信息表
                    RouterRegistry.userRouter?.updateUserInfoSp(this)
                }
            }
        var marriage = 0
            set(marriage) {
                if (marriage != field) {
                    field = marriage
                    //修改信息更新
                    //更新用户信息表
                    RouterRegistry.userRouter?.updateUserInfoSp(this)
                }
            }
        @SerializedName("countryCode")
        var country_code: String? = null
        @SerializedName("homeBg")
        var home_bg: String? = null
            set(home_bg) {
                if (home_bg == null || home_bg != field) {
                    field = home_bg
                    //修改信息更新
                    //更新用户信息表
                    RouterRegistry.userRouter?.updateUserInfoSp(this)
                }
            }
        var description: String? = null
            set(description) {
                if (description == null || description != field) {
                    field = description
                    //修改信息更新
                    //更新用户信息表
                    RouterRegistry.userRouter?.updateUserInfoSp(this)
                }
            }
        @SerializedName("isSilenced")
        var is_silenced = 0
            set(is_silenced) {
                if (is_silenced != field) {
                    field = is_silenced
                    //更新用户信息表
                    //修改信息更新
                    RouterRegistry.userRouter?.updateUserInfoSp(this)
                }
            }
        /**
         * hasCoupon is not reported, while firstLogin below is; this firstLogin is separate from
         * UserResponse.firstLogin, and neither one updates the other.
         */
        var hasCoupon = 0
        var firstLogin = 0
            set(firstLogin) {
                if (field != firstLogin) {
                    field = firstLogin
                    //修改信息更新
                    //更新用户信息表
                    RouterRegistry.userRouter?.updateUserInfoSp(this)
                }
            }
        /**
         * Starts at 1, while the other Int fields start at 0.
         */
        var privacyAgreementStatus=1
            set(privacyAgreementStatus) {
                if (field != privacyAgreementStatus) {
                    field = privacyAgreementStatus
                    //修改信息更新
                    //更新用户信息表
                    RouterRegistry.userRouter?.updateUserInfoSp(this)
                }
            }
        /**
         * Plain setter, so replacing it or editing its content or time reports nothing.
         */
        var privacyArr: PrivacyInfo? = null
        var trendNum = 0
            set(trendNum) {
                if (field != trendNum) {
                    field = trendNum
                    //更新用户信息表
                    //修改信息更新
                    RouterRegistry.userRouter?.updateUserInfoSp(this)
                }
            }
        var fansNum = 0
            set(fansNum) {
                if (field != fansNum) {
                    field = fansNum
                    //更新用户信息表
                    //修改信息更新
                    RouterRegistry.userRouter?.updateUserInfoSp(this)
                }
            }
        var testRecordNum = 0
            set(testRecordNum) {
                if (field != testRecordNum) {
                    field = testRecordNum
                    //更新用户信息表
                    //修改信息更新
                    RouterRegistry.userRouter?.updateUserInfoSp(this)
                }
            }
        var attentionNum = 0
            set(attentionNum) {
                if (field != attentionNum) {
                    field = attentionNum
                    //更新用户信息表
                    //修改信息更新
                    RouterRegistry.userRouter?.updateUserInfoSp(this)
                }
            }

        var registTime: String? = null
            set(registTime) {
                if (registTime == null || registTime != field) {
                    field = registTime
                    //更新用户信息表
                    //修改信息更新
                    RouterRegistry.userRouter?.updateUserInfoSp(this)
                }
            }

        /**
         * Lists fields by their Kotlin names, not their JSON keys, and leaves out
         * privacyAgreementStatus and privacyArr.
         */
        override fun toString(): String {
            return "UserInfo(uid='$uid', user_name=$user_name, accessToken=$accessToken, bind_phone=$bind_phone, phone=$phone, real_name=$real_name, nick_name=$nick_name, head=$head, gender=$gender, birthday=$birthday, available_money=$available_money, address=$address, union_id=$union_id, open_id_qqapp=$open_id_qqapp, bind_weixin=$bind_weixin, bind_qq=$bind_qq, user_type=$user_type, listen_cards=$listen_cards, profession=$profession, marriage=$marriage, country_code=$country_code, home_bg=$home_bg, description=$description, is_silenced=$is_silenced, hasCoupon=$hasCoupon, firstLogin=$firstLogin, trendNum=$trendNum, fansNum=$fansNum, testRecordNum=$testRecordNum, attentionNum=$attentionNum, registTime=$registTime)"
        }
    }

    /**
     * Declared inner, so creating one also needs an outer UserResponse; content and time are plain
     * strings with no change reporting.
     */
    inner class PrivacyInfo {
        var content: String? = null
        var time: String? = null
    }


}
