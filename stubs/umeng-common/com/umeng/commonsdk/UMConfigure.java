// Stand-in for Umeng common's UMConfigure: the OAID comes from the phone maker's device-identifier service, which this
// host does not have, so the listener hears null.
package com.umeng.commonsdk;

import android.content.Context;

import com.umeng.commonsdk.listener.OnGetOaidListener;

public class UMConfigure {

    public static void getOaid(Context context, OnGetOaidListener listener) {
        listener.onGetOaid(null);
    }
}
