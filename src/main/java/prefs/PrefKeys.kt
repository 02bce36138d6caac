package prefs

/**
 * 一些sp（sharedPreference）使用到的key.
 */
object PrefKeys {
    /** 是否同意了用户协议：第一次使用 */
    const val hasAgreeSecretKey: String = "hasAgreeSecret"

    /** 是否显示权限弹框 */
    const val isShowPermissionDialogKey: String = "isShowPermissionDialog"
}
