/*
 * Sends an in-process broadcast with the previous action. Only receivers registered with the same
 * LocalBroadcastManager can see it, never other apps.
 */
package app.controlcenter.listeners;

import android.content.Intent;
import android.os.Build;
import android.view.View;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import controlcenter.assistivetouch.ioslauncher.backbutton.service_cantroler.controlcenterServiceController;

public class MusicPreviousClickListener implements View.OnClickListener {
    public final controlcenterServiceController controller;

    public MusicPreviousClickListener(controlcenterServiceController controller) {
        this.controller = controller;
    }

    @Override
    public void onClick(View v) {
        try {
            Intent intent = new Intent();
            // Below API 18 the action is never set, and the intent goes out with no action.
            if (Build.VERSION.SDK_INT >= 18) {
                intent.setAction("controlcenter.assistivetouch.ioslauncher.backbutton.controlcenter.from.music.action.previous");
            }
            // Any exception from building or sending the broadcast is swallowed, so a failed tap
            // gives no feedback.
            LocalBroadcastManager.getInstance(controller).sendBroadcast(intent);
        } catch (Exception e) {
        }
    }
}
