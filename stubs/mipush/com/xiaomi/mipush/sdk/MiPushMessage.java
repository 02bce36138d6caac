// Stand-in for the Xiaomi push SDK's MiPushMessage: a message read from the bundle the push channel delivers.
package com.xiaomi.mipush.sdk;

import android.os.Bundle;

/**
 * Holds only three fields, unlike the SDK's message, which also has content and extras.
 */
public class MiPushMessage {
    private String title;
    private String description;
    private int passThrough;

    public static MiPushMessage fromBundle(Bundle bundle) {
        MiPushMessage message = new MiPushMessage();
        message.title = bundle.getString("title");
        message.description = bundle.getString("description");
        message.passThrough = bundle.getInt("passThrough");
        return message;
    }

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return description;
    }

    public int getPassThrough() {
        return passThrough;
    }
}
