// Stand-in for Getui's PushService (com.igexin.sdk, not served): the push connection's service, a plain one here.
package com.igexin.sdk;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class PushService extends Service {
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
