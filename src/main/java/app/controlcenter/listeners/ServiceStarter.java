/*
 * Starts a service from an Intent, using startForegroundService from API 26 (VERSION_CODES.O) on
 * and startService below it.
 */
package app.controlcenter.listeners;

import android.content.Context;
import android.content.Intent;
import android.os.Build;

public class ServiceStarter {
    public Context context;
    public ServiceStarter(Context context) {
        this.context = context;
    }

    public void startServiceCompat(Intent intent) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // The started service must then call startForeground promptly, or the system stops it
            // with an error.
            context.startForegroundService(intent);
        } else {
            context.startService(intent);
        }
    }
}
