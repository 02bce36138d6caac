/*
 * Broadcast receiver that logs JPush events by matching the intent action against fixed action
 * strings. Registration IDs, custom messages, notification IDs, rich-push extras and connection
 * changes are logged under the JPush tag. Opened notifications are ignored, and unknown actions
 * are logged as unhandled.
 */
package com.zenlevio.welreno.push.receiver

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.util.Log

/**
 * 自定义接收器
 */
class MyReceiver : BroadcastReceiver() {

    override fun onReceive(context: Context, intent: Intent) {
        val bundle = intent.extras

        // Extras are read through a safe call, so a missing bundle logs null instead of throwing.
        if ("cn.jpush.android.intent.REGISTRATION" == intent.action) {
            val regId = bundle?.getString("cn.jpush.android.REGISTRATION_ID")
            Log.d(TAG, "[MyReceiver] 接收Registration Id : $regId")
        } else if ("cn.jpush.android.intent.MESSAGE_RECEIVED" == intent.action) {
            Log.d(TAG, "[MyReceiver] 接收到推送下来的自定义消息: " + bundle?.getString("cn.jpush.android.MESSAGE"))
        } else if ("cn.jpush.android.intent.NOTIFICATION_RECEIVED" == intent.action) {
            Log.d(TAG, "[MyReceiver] 接收到推送下来的通知")
            // When the bundle is null, notificationId is null too and is logged as "null".
            val notificationId = bundle?.getInt("cn.jpush.android.NOTIFICATION_ID")
            Log.d(TAG, "[MyReceiver] 接收到推送下来的通知的ID: " + notificationId.toString())
        } else if ("cn.jpush.android.intent.NOTIFICATION_OPENED" == intent.action) {
            // 用户点击打开通知时不做处理
        } else if ("cn.jpush.android.intent.ACTION_RICHPUSH_CALLBACK" == intent.action) {
            Log.d(TAG, "[MyReceiver] 用户收到到RICH PUSH CALLBACK: " + bundle?.getString("cn.jpush.android.EXTRA"))
        } else if ("cn.jpush.android.intent.CONNECTION" == intent.action) {
            // Connection state is read directly from the intent, defaults to false and is logged
            // as a warning.
            val connected = intent.getBooleanExtra("cn.jpush.android.CONNECTION_CHANGE", false)
            Log.w(TAG, "[MyReceiver]" + intent.action + " connected state change to " + connected)
        } else {
            Log.d(TAG, "[MyReceiver] Unhandled intent - " + intent.action)
        }
    }

    companion object {

        private const val TAG = "JPush"
    }
}
