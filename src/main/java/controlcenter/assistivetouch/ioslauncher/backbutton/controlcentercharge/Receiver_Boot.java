/*
 * On boot completion, reads two flags from the app's preferences, each true when never saved, and
 * starts up to two services: ChargingService with command 1 when charging is enabled, and the
 * service controller with command 3 when it is turned on and overlay drawing is allowed. Both
 * start as foreground services on Android 8 and later, as background starts of ordinary services
 * are restricted there.
 */
package controlcenter.assistivetouch.ioslauncher.backbutton.controlcentercharge;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.provider.Settings;

import controlcenter.assistivetouch.ioslauncher.backbutton.service_cantroler.controlcenterServiceController;

public class Receiver_Boot extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        SharedPreferences settings = context.getSharedPreferences("com.icontrolcenter.androidtools.", Context.MODE_PRIVATE);
        boolean enableService = settings.getBoolean("controlcentercharge.enable", true);
        boolean turnon = settings.getBoolean("turn.on", true);

        // Preferences are read for every broadcast, but only BOOT_COMPLETED leads to any action.
        if (intent.getAction().equals("android.intent.action.BOOT_COMPLETED")) {

            if (enableService) {
                Intent serviceIntent = new Intent(context, ChargingService.class);
                serviceIntent.putExtra("controlcenter.assistivetouch.ioslauncher.backbutton.magiccontroller.chargeservice.commands", 1);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    context.startForegroundService(serviceIntent);
                } else {
                    context.startService(serviceIntent);
                }
            }

            if (turnon) {

                // Overlay permission exists only from Android 6, so older versions skip the check;
                // without the permission the controller is not started.
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M || Settings.canDrawOverlays(context)) {

                    Intent serviceIntent = new Intent(context, controlcenterServiceController.class);
                    serviceIntent.putExtra("icontrolcenter.korea.key.COMMAND", 3);
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                        context.startForegroundService(serviceIntent);
                    } else {
                        context.startService(serviceIntent);
                    }
                }
            }
        }
    }
}
