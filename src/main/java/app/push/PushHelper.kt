/*
 * Sets up JPush: initPush turns off debug logging, starts the SDK, tags the device by phone brand,
 * and then installs the default notification style. The style reads UserSession's isShake2 and
 * isVoice2 flags once, when the builder is made, and the private builder method is only called
 * from initPush. updateTags can also remove the brand tag when status is false.
 */
package app.push

import android.app.Notification
import android.content.Context
import android.os.Build
import android.util.Log
import app.user.UserSession
import cn.jpush.android.api.BasicPushNotificationBuilder
import cn.jpush.android.api.JPushInterface
import com.zenlevio.welreno.R

/**
 * 推送相关
 */
object PushHelper {

    /**
     * 默认通知栏样式
     */
    private fun buildDefaultNotification(context: Context){
        val builder = BasicPushNotificationBuilder(context)

        builder.statusBarDrawable = R.mipmap.ic_launcher

        builder.notificationFlags = Notification.FLAG_AUTO_CANCEL or Notification.FLAG_SHOW_LIGHTS

        with(UserSession) {
            // Lights are on in every case; shake adds vibration and voice adds sound. For example,
            // shake only gives DEFAULT_LIGHTS or DEFAULT_VIBRATE.
            builder.notificationDefaults = when {
                isShake2 && isVoice2 -> Notification.DEFAULT_LIGHTS or Notification.DEFAULT_SOUND or Notification.DEFAULT_VIBRATE
                isShake2 -> Notification.DEFAULT_LIGHTS or Notification.DEFAULT_VIBRATE
                isVoice2 -> Notification.DEFAULT_LIGHTS or Notification.DEFAULT_SOUND
                else -> Notification.DEFAULT_LIGHTS
            }
        }
        JPushInterface.setDefaultPushNotificationBuilder(builder);
    }

    /**
     * 初始化极光推送
     */
    fun initPush(context: Context){
        // 关闭调试日志
        JPushInterface.setDebugMode(false)
        // 初始化极光推送
        JPushInterface.init(context)

        // 向推送里注册该手机的品牌
        updateTags(context, true)

        // 设置全局设置默认通知栏样式
        buildDefaultNotification(context)

    }

    /**
     * 更新推送标签
     */
    fun updateTags(context: Context, status: Boolean){
        // 根据手机品牌设置不同的标签
        val phoneBrand : String = Build.BRAND // 手机品牌

        var jPushTag : String
        // The brand is trimmed and upper-cased before matching, so " Xiaomi " becomes "XIAOMI" and
        // maps to "xiaomi". Any brand not listed maps to "unknow".
        when(phoneBrand.trim().uppercase()) {
            "XIAOMI" -> jPushTag = "xiaomi"
            "HUAWEI" -> jPushTag = "huawei"
            "MEIZU" -> jPushTag = "meizu"
            "OPPO" -> jPushTag = "oppo"
            "VIVO" -> jPushTag = "vivo"
            else -> jPushTag = "unknow"
        }

        Log.i("jpush-tags-set", jPushTag)

        // The same single tag is computed for both branches, so removing a tag depends on the
        // device brand still matching the one used when it was set.
        if (status) {
            JPushInterface.setTags(context, 0, setOf(jPushTag)) //重点：给推送服务标注 区别厂商
        } else {
            JPushInterface.deleteTags(context, 0, setOf(jPushTag)) //重点：给推送服务标注 区别厂商
        }
    }

}
