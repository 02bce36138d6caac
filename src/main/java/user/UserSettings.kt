/*
 * Holds per-user settings and flags as mutable properties. Each setter stores the new value and
 * passes the whole UserSettings to updateUserSetingSp on RouterRegistry.userRouter, but only when
 * the value differs from the current one. Initial values skip the setters, so the defaults are not
 * reported on construction. If userRouter is null, a change is kept locally and no call is made.
 */
package user

import router.RouterRegistry

class UserSettings {
    /**
     * Compared by value: setting 0 over 0 does nothing, while changing 0 to 1000 stores it and
     * makes one update call.
     */
    var time: Long = 0
        set(time) {
            if (field != time) {
                field = time
                    RouterRegistry.userRouter?.updateUserSetingSp(this@UserSettings)
            }
        }
    var hasShake: Boolean = true//是否震动
        set(hasShake) {
            if (field != hasShake) {
                field = hasShake
                RouterRegistry.userRouter?.updateUserSetingSp(this@UserSettings)
            }
        }
    var hasVoice: Boolean = true//是有声音
        set(hasVoice) {
            if (field != hasVoice) {
                field = hasVoice
                RouterRegistry.userRouter?.updateUserSetingSp(this@UserSettings)
            }
        }
    /**
     * Compared with String equality, not identity, so assigning an equal new string is skipped.
     */
    var gesturePassword = ""//手势密码
        set(gesturePassword) {
            if (gesturePassword != field) {
                field = gesturePassword
                RouterRegistry.userRouter?.updateUserSetingSp(this@UserSettings)

            }

        }
    var fingerPrintStatus = false//FingerPrint指纹解锁功能是否开启
        set(fingerPrintStatus) {
            if (field != fingerPrintStatus) {
                field = fingerPrintStatus
                RouterRegistry.userRouter?.updateUserSetingSp(this@UserSettings)
            }

        }
    /**
     * Held as a Long although it counts errors; any change, including a reset, triggers one
     * update.
     */
    var fingerErrorTime = 0L//指纹错误次数
        set(fingerErrorTime) {
            if (field != fingerErrorTime) {
                field = fingerErrorTime
                RouterRegistry.userRouter?.updateUserSetingSp(this@UserSettings)
            }
        }
    var unLockCheckSuccessTime = 0L//解锁校验成功时间
        set(unLockCheckSuccessTime) {
            if (field != unLockCheckSuccessTime) {
                field = unLockCheckSuccessTime
                RouterRegistry.userRouter?.updateUserSetingSp(this@UserSettings)
            }
        }
    var meSafePrivateIsClick = false//我的是否点过安全和隐私
        set(meSafePrivateIsClick) {
            if (field != meSafePrivateIsClick) {
                field = meSafePrivateIsClick
                RouterRegistry.userRouter?.updateUserSetingSp(this@UserSettings)
            }
        }
    var trendsIsClick = false//话题对话框是否点过
        set(trendsIsClick) {
            if (field != trendsIsClick) {
                field = trendsIsClick
                RouterRegistry.userRouter?.updateUserSetingSp(this@UserSettings)
            }
        }
    /**
     * Assigning the value it already holds makes no call, so repeating the same assignment writes
     * nothing.
     */
    var lastVersionCode = 0
        set(lastVersionCode) {
            if (field != lastVersionCode) {
                field = lastVersionCode
                RouterRegistry.userRouter?.updateUserSetingSp(this@UserSettings)
            }
        }
    var phoneStatusPermissionIsShow = false//是否弹出过电话权限弹窗
        set(phoneStatusPermissionIsShow) {
            if (field != phoneStatusPermissionIsShow) {
                field = phoneStatusPermissionIsShow
                RouterRegistry.userRouter?.updateUserSetingSp(this@UserSettings)
            }
        }

    /**
     * The setter parameter is named value, but it follows the same rule as the others: one update
     * call for each actual change.
     */
    var chatTeamHisShowed = false
        set(value) {
            if (field != value) {
                field = value
                RouterRegistry.userRouter?.updateUserSetingSp(this@UserSettings)
            }
        }
}
