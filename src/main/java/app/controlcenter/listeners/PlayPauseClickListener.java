/*
 * Click listener for the media play/pause button: each click posts one local broadcast through the
 * LocalBroadcastManager instance obtained for the controller.
 */
package app.controlcenter.listeners;

import android.content.Intent;
import android.os.Build;
import android.view.View;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import controlcenter.assistivetouch.ioslauncher.backbutton.service_cantroler.controlcenterServiceController;

/**
 * On click, builds a play/pause action intent and sends it as a local broadcast. Every exception
 * is swallowed.
 */
public class PlayPauseClickListener implements View.OnClickListener {
    public final controlcenterServiceController controller;

    public PlayPauseClickListener(controlcenterServiceController controller) {
        this.controller = controller;
    }

    @Override
    public void onClick(View view) {
        try {
            Intent intent = new Intent();
            // Below API 18 the action is left unset, so the broadcast carries no action and no
            // action-filtered receiver gets it.
            if (Build.VERSION.SDK_INT >= 18) {
                intent.setAction("controlcenter.assistivetouch.ioslauncher.backbutton.controlcenter.from.music.action.play.pause");
            }
            // LocalBroadcastManager delivers only to receivers registered with it in this process,
            // never to other apps.
            LocalBroadcastManager.getInstance(controller).sendBroadcast(intent);
        } catch (Exception exception) {
        }
    }
}
