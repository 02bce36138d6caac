/*
 * Holds per-user device settings. Each property saves the whole object through
 * ServiceRouter.userService.updateUserSetingSp when it is assigned a value different from its
 * current one. Initializers set the defaults without a save, and assigning an equal value, such as
 * false over false, makes no call.
 */
package app.user3

import app.router4.ServiceRouter

/**
 * 用户设置
 */
class UserSettings {

    /**
     * 指纹状态
     */
    var fingerPrintStatus: Boolean = false
        set(value) {
            // Because of the change check, toggling true and then false saves twice, while
            // repeating the same value saves nothing.
            if (field != value) {
                field = value
                ServiceRouter.userService.updateUserSetingSp(this@UserSettings)
            }
        }

    /**
     * 指纹解锁出错的时间
     */
    var fingerErrorTime: Long = 0
        set(value) {
            // Long values compare by number, so writing the same timestamp again, for example 1000
            // after 1000, is skipped.
            if (field != value) {
                field = value
                ServiceRouter.userService.updateUserSetingSp(this@UserSettings)
            }
        }

    var time: Long = 0
      set(value) {
          if (field != value) {
              field = value
              ServiceRouter.userService.updateUserSetingSp(this@UserSettings)
          }
      }

    /**
     * 手势密码
     */
    var gesturePassword: String = ""
    set(value) {
        // String != compares content, so assigning a new but equal string skips the save. The
        // empty default stays in place until a different value is set.
        if (value != field) {
            field = value
            ServiceRouter.userService.updateUserSetingSp(this@UserSettings)
        }
    }

    /**
     * 最后一次解锁成功的时间戳
     */
    var unLockCheckSuccessTime: Long = 0
        set(value) {
            if (field != value) {
                field = value
                ServiceRouter.userService.updateUserSetingSp(this@UserSettings);
            }
        }

    /**
     * 是否显示privacy,测试结果时
     */

    var trendsIsClick = false
        set(value) {
            if (field != value) {
                field = value
                ServiceRouter.userService.updateUserSetingSp(this@UserSettings)
            }
        }

    /**
     *电话状态权限是否需要显示的tag
     */

    var phoneStatusPermissionIsShow = false
        set(value) {
            if (field != value) {
                field = value
                ServiceRouter.userService.updateUserSetingSp(this@UserSettings)
            }
        }

    var meSafePrivateIsClick = false
        set(value) {
            if (field != value) {
                field = value
                ServiceRouter.userService.updateUserSetingSp(this@UserSettings)
            }
        }

    /**
     * 陪护关闭声音
     */
    var hasVoice = true
        set(value) {
            // Defaults to true, unlike the Boolean flags that start false, so the first save
            // happens only when it is set to false.
            if (field != value) {
                field = value
                ServiceRouter.userService.updateUserSetingSp(this@UserSettings)
            }
        }
    /**
     * 陪护关闭震动
     */
    var hasShake = true
        set(value) {
            if (field != value) {
                field = value
                ServiceRouter.userService.updateUserSetingSp(this@UserSettings);
            }
        }

    /**
     * 最后一次的版本号,用来显示新功能引导
     */
    var lastVersionCode: Int = 0
        set(value) {
            // This is an Int compare: going from 0 to a new code such as 5 saves once, and setting
            // 5 again does nothing.
            if (field != value) {
                field = value
                ServiceRouter.userService.updateUserSetingSp(this@UserSettings)
            }
        }

    /**
     * 群聊历史可见引导框和红点是否显示
     */

    var chatTeamHisShowed: Boolean = false
        set(value) {
            if (field != value) {
                field = value
                ServiceRouter.userService.updateUserSetingSp(this@UserSettings)
            }
        }

}
