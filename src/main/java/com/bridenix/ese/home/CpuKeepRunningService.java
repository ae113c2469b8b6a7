/*
 * A started service that holds a partial wake lock from its first start command until it is
 * destroyed, keeping the CPU running while the screen may be off.
 */
package com.bridenix.ese.home;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.os.PowerManager;
import android.support.annotation.Nullable;

/**
 * 保持CPU一直运行
 */
public class CpuKeepRunningService extends Service {
    private PowerManager.WakeLock wakeLock;

    @Override
    @Nullable
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // The null check means repeated start commands acquire the lock only once, matching the
        // single release in onDestroy.
        if (wakeLock == null) {
            wakeLock = ((PowerManager) getSystemService(POWER_SERVICE)).newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "CPUKeepRunning");
            wakeLock.acquire();
        }
        // START_STICKY asks the system to recreate the service after killing it.
        return START_STICKY;
    }

    @Override
    public void onDestroy() {
        if (wakeLock != null) {
            wakeLock.release();
        }
        super.onDestroy();
    }
}
