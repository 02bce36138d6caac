/*
 * Callback that receives a custom notification with sender id, receiver id and content.
 */
package app.doctor2

interface CustomNotificationListener {
    //接收自定义通知
    fun onObserverCustomNotification(fromUid:String,toUid:String,content:String)


}
