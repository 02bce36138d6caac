// Stand-in for Umeng common's OnGetOaidListener: hears the device's OAID, or null when there is none.
package com.umeng.commonsdk.listener;

public interface OnGetOaidListener {
    void onGetOaid(String oaid);
}
