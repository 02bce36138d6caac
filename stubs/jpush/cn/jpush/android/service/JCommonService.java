// Stand-in for the JPush SDK's JCommonService: the service JPush binds to keep its connection; there is no push server here.
package cn.jpush.android.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class JCommonService extends Service {
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
