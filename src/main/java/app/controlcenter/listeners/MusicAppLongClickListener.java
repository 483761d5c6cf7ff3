/*
 * On a long press, closes the panel and opens the launch activity of the app package stored under
 * control.music.app.pkg.
 */
package app.controlcenter.listeners;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import controlcenter.assistivetouch.ioslauncher.backbutton.service_cantroler.controlcenterServiceController;

public class MusicAppLongClickListener implements View.OnLongClickListener {
    public final controlcenterServiceController controller;

    public MusicAppLongClickListener(controlcenterServiceController controller) {
        this.controller = controller;
    }

    @SuppressLint("WrongConstant")
    @Override
    public boolean onLongClick(View v) {
        try {
            // The panel is hidden first, so it closes even when the launch below fails.
            controller.hidePanel();
            // If the stored package has no launch intent, getLaunchIntentForPackage returns null,
            // addFlags throws, and the catch ends the handler silently.
            Intent launchIntent = controller.getPackageManager().getLaunchIntentForPackage(controller.getSharedPreferences("com.icontrolcenter.androidtools.", Context.MODE_PRIVATE).getString("control.music.app.pkg", ""));
            // FLAG_ACTIVITY_NEW_TASK, needed when starting an activity from a service
            launchIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            controller.startActivity(launchIntent);
        } catch (Exception e) {
        }
        // Returning false leaves the long press unconsumed, so a click listener on the same view
        // may also fire when the finger lifts.
        return false;
    }
}
