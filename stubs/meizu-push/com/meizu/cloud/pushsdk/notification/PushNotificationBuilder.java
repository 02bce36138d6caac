// Stand-in for the Meizu push SDK's PushNotificationBuilder: the style Meizu's system shows notifications in.
package com.meizu.cloud.pushsdk.notification;

public class PushNotificationBuilder {
}
