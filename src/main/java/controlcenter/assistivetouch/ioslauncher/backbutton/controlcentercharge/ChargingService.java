/*
 * Foreground service that stays running so that it can open ActivityCharging whenever power is
 * connected. onCreate builds a low-importance notification that opens the main activity, creating
 * its channel on Android 8 and later, enters the foreground with it, then registers the
 * power-connected receiver that onDestroy unregisters. onStartCommand stops the service when the
 * command extra is 0 and otherwise returns START_STICKY, so the system recreates it after killing
 * it.
 */
package controlcenter.assistivetouch.ioslauncher.backbutton.controlcentercharge;

import android.annotation.SuppressLint;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.IBinder;

import controlcenter.assistivetouch.ioslauncher.backbutton.R;
import controlcenter.assistivetouch.ioslauncher.backbutton.activity.controlcenterMainActivity;

import androidx.core.app.NotificationCompat;

public class ChargingService extends Service {
    public Context appContext;
    public NotificationChannel channel;
    public NotificationCompat.Builder notificationBuilder;


    @Override
    public void onCreate() {
        super.onCreate();
        // The receiver uses this context to start the activity; starting one from a non-activity
        // context needs FLAG_ACTIVITY_NEW_TASK, which the receiver adds.
        this.appContext = this;
        try {
            Intent intent = new Intent(this, controlcenterMainActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            PendingIntent pendingIntent = PendingIntent.getActivity(this, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
            NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                this.channel = new NotificationChannel("chargingserice", "chargingserice", NotificationManager.IMPORTANCE_LOW);
                this.channel.setDescription("chargingservicenotif");
                this.channel.enableLights(false);

                notificationManager.createNotificationChannel(this.channel);
            }

            // Below Android 8 there is no channel, so the builder is made with a null channel ID.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                this.notificationBuilder = new NotificationCompat.Builder(this,this.channel.getId());
            } else {
                this.notificationBuilder = new NotificationCompat.Builder(this,null);
            }

            NotificationCompat.Builder mBuilder = this.notificationBuilder;
            mBuilder.setSmallIcon(R.drawable.ic_charge);
            mBuilder.setContentTitle(getResources().getString(R.string.app_charging_screen));
            mBuilder.setContentText(getResources().getString(R.string.app_charging_text_notif));
            mBuilder.setAutoCancel(true);
            mBuilder.setContentIntent(pendingIntent);
            // The notification ID passed to startForeground must be nonzero.
            startForeground(608, this.notificationBuilder.build());
        } catch (Exception ex) {
            // Any failure while building or posting the notification stops the service, yet the
            // receiver below is still registered in that case.
            stopForeground(true);
            stopSelf();
        }

        IntentFilter filter = new IntentFilter();
        filter.addAction("android.intent.action.ACTION_POWER_CONNECTED");
        registerReceiver(this.chargeReceiver, filter);
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (this.chargeReceiver != null) {
            unregisterReceiver(this.chargeReceiver);
        }
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // A null intent arrives when the system restarts the sticky service; it keeps running.
        if (intent == null) {
            return START_STICKY;
        }

        // Command 0 stops the service; Receiver_Boot sends 1, and a missing extra reads as -1,
        // both of which leave it running.
        if (intent.getIntExtra("controlcenter.assistivetouch.ioslauncher.backbutton.magiccontroller.chargeservice.commands", -1) == 0) {
            stopForeground(true);
            stopSelf();
        }
        return START_STICKY;
    }

    public final BroadcastReceiver chargeReceiver = new BroadcastReceiver() {
        @Override
        @SuppressLint({"WrongConstant"})
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals("android.intent.action.ACTION_POWER_CONNECTED")) {
                Intent i = new Intent(appContext, ActivityCharging.class);
                i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

                appContext.startActivity(i);
            }
        }
    };
}
