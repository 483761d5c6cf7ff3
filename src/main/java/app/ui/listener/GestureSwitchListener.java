/*
 * Keeps the turn.on flag in the app's private preferences in step with the main screen's switch,
 * and tells the activity to show or hide the overlay.
 */
package app.ui.listener;

import android.content.Context;
import android.widget.CompoundButton;

import controlcenter.assistivetouch.ioslauncher.backbutton.activity.controlcenterMainActivity;

public final class GestureSwitchListener implements CompoundButton.OnCheckedChangeListener {
    public final controlcenterMainActivity activity;

    public GestureSwitchListener(controlcenterMainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        final controlcenterMainActivity activity = this.activity;
        if (isChecked) {
            activity.getSharedPreferences("com.icontrolcenter.androidtools.", Context.MODE_PRIVATE).edit().putBoolean("turn.on", true).apply();
            activity.updateOverlayState(true);
        } else if (activity.getSharedPreferences("com.icontrolcenter.androidtools.", Context.MODE_PRIVATE).getBoolean("turn.on", true)) {
            activity.getSharedPreferences("com.icontrolcenter.androidtools.", Context.MODE_PRIVATE).edit().putBoolean("turn.on", false).apply();
            activity.updateOverlayState(false);
        }
    }
}
