/*
 * Mirrors the vibration switch into vibration.enable in the app's private preference file. Checked
 * writes true and unchecked writes false, each through apply, so the value is visible in memory at
 * once and saved to disk in the background.
 */
package app.ui.listener;

import android.content.Context;

import com.suke.widget.SwitchButton;

import controlcenter.assistivetouch.ioslauncher.backbutton.activity.controlcenterMainActivity;

public class VibrationSwitchListener implements SwitchButton.OnCheckedChangeListener {

    public final controlcenterMainActivity activity;

    public VibrationSwitchListener(controlcenterMainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCheckedChanged(SwitchButton view, boolean isChecked) {
        if (isChecked) {
            activity.getSharedPreferences("com.icontrolcenter.androidtools.", Context.MODE_PRIVATE).edit()
                    .putBoolean("vibration.enable", true).apply();
        } else {
            activity.getSharedPreferences("com.icontrolcenter.androidtools.", Context.MODE_PRIVATE).edit()
                    .putBoolean("vibration.enable", false).apply();
        }
    }
}
