/*
 * Stores the hide-full switch state as hide.full.enable in the app's private preference file. The
 * checked branch writes true and the unchecked branch writes false, so the stored value matches
 * isChecked after each change.
 */
package app.ui.listener;

import android.content.Context;

import com.suke.widget.SwitchButton;

import controlcenter.assistivetouch.ioslauncher.backbutton.activity.controlcenterMainActivity;

public class HideFullSwitchListener implements SwitchButton.OnCheckedChangeListener {

    public final controlcenterMainActivity activity;

    public HideFullSwitchListener(controlcenterMainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCheckedChanged(SwitchButton view, boolean isChecked) {
        if (isChecked) {
            activity.getSharedPreferences("com.icontrolcenter.androidtools.", Context.MODE_PRIVATE).edit()
                    .putBoolean("hide.full.enable", true).apply();
        } else {
            activity.getSharedPreferences("com.icontrolcenter.androidtools.", Context.MODE_PRIVATE).edit()
                    .putBoolean("hide.full.enable", false).apply();
        }
    }
}
