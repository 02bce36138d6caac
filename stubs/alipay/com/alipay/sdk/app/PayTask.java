// Stand-in for the Alipay SDK (com.alipay.sdk.app.PayTask). This host has no Alipay app or servers:
// every payment ends as cancelled by the user (resultStatus "6001"), so nothing is ever paid.
package com.alipay.sdk.app;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;

public class PayTask {
    private final Activity activity;

    public PayTask(Activity activity) {
        this.activity = activity;
    }

    /** Same result as payV2, in the SDK's older string form. */
    public synchronized String pay(String orderInfo, boolean isShowPayLoading) {
        // Ignores orderInfo and returns at once; the real PayTask runs the payment and blocks
        // until it ends.
        return "resultStatus={6001};memo={用户取消};result={}";
    }

    /** Result map with the keys resultStatus, result and memo, as the real SDK returns it. */
    public synchronized Map<String, String> payV2(String orderInfo, boolean isShowPayLoading) {
        Map<String, String> result = new HashMap<>();
        result.put("resultStatus", "6001");
        result.put("result", "");
        result.put("memo", "用户取消");
        return result;
    }

    public String getVersion() {
        return "15.8.40";
    }
}
