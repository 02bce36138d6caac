/*
 * Holds a login response and the user's profile, with JSON keys mapped onto the snake_case
 * properties by Gson's SerializedName. Assigning userInfo hands the whole response to
 * ServiceRouter.userService.setUserResponse. Most UserInfo2 properties pass the profile to
 * updateUserInfoSp when set to a new value. Properties with plain accessors, such as phone,
 * nick_name or hasCoupon, change only in memory and trigger no call themselves. Gson fills fields
 * by reflection, so parsing a response triggers none of these setters.
 */
package app.user3

import app.router4.ServiceRouter
import com.google.gson.annotations.SerializedName

class UserResponse {
    var uid: String? = null
    var accessToken: String? = null

    /**
     * 是否第一次登录
     */
    var firstLogin: Int = 0
    var hxpwd: String? = null

    /**
     * 用户信息
     */
    var userInfo: UserInfo2? = UserInfo2()
        set(value) {
            // The field is written before setUserResponse runs, so the service sees the new
            // profile. The call passes this whole response, not just the profile, and happens on
            // every assignment, including null or the same object. The initial UserInfo2() default
            // is stored directly and does not reach this setter.
            field = value
            ServiceRouter.userService.setUserResponse(this@UserResponse)
        }

    /**
     * Includes the nested userInfo through its own toString.
     */
    override fun toString(): String {
        return "UserResponseBean(uid=$uid, accessToken=$accessToken, firstLogin=$firstLogin, hxpwd=$hxpwd, userInfo=$userInfo)"
    }

    /**
     * Being an inner class, each UserInfo2 holds a reference to the UserResponse that created it.
     */
    inner class UserInfo2 {
        /**
         * Defaults to "0" and is non-null, unlike the outer response's nullable uid. The two uid
         * fields and the two accessToken fields are separate from each other.
         */
        var uid: String = "0"

        /**
         * 用户名
         */
        @SerializedName("userName")
        var user_name: String? = null

        /**
         * 登录用户token
         */
        var accessToken: String? = null

        /**
         * 是否绑定手机号  1绑定 0未绑定
         */
        @SerializedName("bindPhone")
        var bind_phone: Int? = 0

        /**
         * 手机号
         */
        var phone: String? = null

        /**
         * 真实姓名
         */
        @SerializedName("realName")
        var real_name: String? = null

        /**
         * 昵称
         */
        @SerializedName("nickName")
        var nick_name: String? = null

        /**
         * 头像
         */
        var head: String? = null

        /**
         * 性别 1男 2女
         */
        var gender: Int = 0

        /**
         * 生日
         */
        var birthday: String? = null

        /**
         * 可用余额
         */
        @SerializedName("availableMoney")
        var available_money: String? = null

        /**
         * 地址
         */
        var address: String? = null

        /**
         * 微信唯一ID
         */
        @SerializedName("unionId")
        var union_id: String? = null

        /**
         * qq登录的openId
         */
        @SerializedName("openIdQqweb")
        var open_id_qqapp: String? = null

        /**
         * 是否绑定微信 1是 0否
         */
        @SerializedName("bindWeixin")
        var bind_weixin: Int = 0
            set(value) {
                // Compares first, so setting 1 over 1 makes no save, while going from 0 to 1 saves
                // once. The save passes the whole UserInfo2, and the same guard repeats for each
                // Int property with a setter below.
                if (value != field) {
                    field = value
                    ServiceRouter.userService.updateUserInfoSp(this@UserInfo2)
                }
            }

        /**
         * 是否绑定qq 1是 0否
         */
        @SerializedName("bindQq")
        var bind_qq: Int = 0
            set(value) {
                // bind_weixin and bind_qq each save on their own, so changing both calls
                // updateUserInfoSp twice.
                if (value != field) {
                    field = value
                    ServiceRouter.userService.updateUserInfoSp(this@UserInfo2)
                }
            }

        /**
         * 用户类型 0是普通用户 1是咨询师
         */
        @SerializedName("userType")
        var user_type: Int = 0

        /**
         * 听声卡
         */
        @SerializedName("listenCards")
        var listen_cards: Int = 0

        /**
         * 专业
         */
        var profession: Int = 0
            set(value) {
                if (value != field) {
                    field = value
                    ServiceRouter.userService.updateUserInfoSp(this@UserInfo2)
                }
            }

        /**
         * 婚姻
         */
        var marriage: Int = 0
            set(value) {
                if (value != field) {
                    field = value
                    ServiceRouter.userService.updateUserInfoSp(this@UserInfo2)
                }
            }

        /**
         * 国家码
         */
        @SerializedName("countryCode")
        var country_code: String? = null

        /**
         * 个人主页背景图
         */
        @SerializedName("homeBg")
        var home_bg: String? = null
            set(value) {
                // a null value is always saved
                if (value?.equals(field) != true) {
                    // With the field holding "a", setting "a" makes the test true != true, which
                    // is false, so nothing is saved; setting "b" gives false != true and saves.
                    field = value
                    ServiceRouter.userService.updateUserInfoSp(this@UserInfo2)
                }
            }

        /**
         * 描述
         */
        var description: String? = null
            set(value) {
                // a null value is always saved
                if (value?.equals(field) != true) {
                    field = value
                    ServiceRouter.userService.updateUserInfoSp(this@UserInfo2)
                }
            }

        /**
         * 是否禁言 1是 0否
         */
        @SerializedName("isSilenced")
        var is_silenced: Int = 0
            set(value) {
                if (value != field) {
                    field = value
                    ServiceRouter.userService.updateUserInfoSp(this@UserInfo2)
                }
            }

        /**
         * 是否有优惠卷 0 未领取 新用户优惠券 1 已领取
         */
        var hasCoupon: Int = 0

        /**
         * 是否是第一次登录
         */
        var firstLogin: Int = 0
            set(value) {
                // This is separate from the outer UserResponse.firstLogin, which has no setter and
                // never triggers a save.
                if (value != field) {
                    field = value
                    ServiceRouter.userService.updateUserInfoSp(this@UserInfo2)
                }
            }
        /*   隐私协议   */
        var privacyArr: PrivacyItem? = null

        /**
         * 动态总数
         */
        var trendNum: Int = 0
            set(value) {
                // Counters such as trendNum save on every distinct value, so raising one by 1
                // three times makes three saves.
                if (value != field) {
                    field = value
                    ServiceRouter.userService.updateUserInfoSp(this@UserInfo2)
                }
            }

        /**
         * 粉丝总数
         */
        var fansNum: Int = 0
            set(value) {
                if (value != field) {
                    field = value
                    ServiceRouter.userService.updateUserInfoSp(this@UserInfo2)
                }
            }

        /**
         * 测试结果总数
         */
        var testRecordNum: Int = 0
            set(value) {
                if (value != field) {
                    field = value
                    ServiceRouter.userService.updateUserInfoSp(this@UserInfo2)
                }
            }

        /**
         * 关注总数
         */
        var attentionNum: Int = 0
            set(value) {
                if (value != field) {
                    field = value
                    ServiceRouter.userService.updateUserInfoSp(this@UserInfo2)
                }
            }

        /**
         * 注册时间
         */
        var registTime: String? = null
            set(value) {
                // a null value is always saved
                if (value?.equals(field) != true) {
                    field = value
                    ServiceRouter.userService.updateUserInfoSp(this@UserInfo2)
                }
            }

        /**
         * Lists the fields in declaration order up to registTime, leaving out privacyArr and
         * privacyAgreementStatus.
         */
        override fun toString(): String {
            return "UserInfo(uid='$uid', user_name=$user_name, accessToken=$accessToken, bind_phone=$bind_phone, phone=$phone, real_name=$real_name, nick_name=$nick_name, head=$head, gender=$gender, birthday=$birthday, available_money=$available_money, address=$address, union_id=$union_id, open_id_qqapp=$open_id_qqapp, bind_weixin=$bind_weixin, bind_qq=$bind_qq, user_type=$user_type, listen_cards=$listen_cards, profession=$profession, marriage=$marriage, country_code=$country_code, home_bg=$home_bg, description=$description, is_silenced=$is_silenced, hasCoupon=$hasCoupon, firstLogin=$firstLogin, trendNum=$trendNum, fansNum=$fansNum, testRecordNum=$testRecordNum, attentionNum=$attentionNum, registTime=$registTime)"
        }

        /**
         * 是否同意过隐私
         */
        var privacyAgreementStatus: Int = 1
            set(value) {
                // Starts at 1 rather than 0, unlike the other flags. As with every initializer,
                // the default is set without a save.
                if (value != field) {
                    field = value
                    ServiceRouter.userService.updateUserInfoSp(this@UserInfo2)
                }
            }
    }
    /**
     * Like UserInfo2, this is an inner class, so each instance carries the UserResponse that
     * created it. Its two strings have plain accessors and never trigger a save.
     */
    inner class PrivacyItem {
        var content: String? = null
        var time: String? = null
    }
}
