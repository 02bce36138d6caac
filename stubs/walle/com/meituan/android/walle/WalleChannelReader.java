// Stand-in for Walle's WalleChannelReader (com.meituan.android.walle): this build's APK carries no channel
// block, so there is no channel to read.
package com.meituan.android.walle;

import android.content.Context;

public final class WalleChannelReader {

    private WalleChannelReader() {
    }

    /**
     * Null: no channel is written into this APK.
     */
    public static String getChannel(Context context) {
        return null;
    }

    /**
     * Here this always returns the default, while Walle returns the channel written into the APK
     * when there is one.
     */
    public static String getChannel(Context context, String defaultChannel) {
        return defaultChannel;
    }
}
