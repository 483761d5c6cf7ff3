/*
 * Saves the assistant switch state to the app's private preference file under assistant.turn.on
 * each time the switch changes.
 */
package app.ui.listener;

import android.content.Context;
import android.content.SharedPreferences;

import com.suke.widget.SwitchButton;

import controlcenter.assistivetouch.ioslauncher.backbutton.activity.controlcenterMainActivity;

public class AssistantSwitchListener implements SwitchButton.OnCheckedChangeListener {

    public final controlcenterMainActivity activity;

    public AssistantSwitchListener(controlcenterMainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCheckedChanged(SwitchButton view, boolean isChecked) {
        SharedPreferences prefs = activity.getSharedPreferences("com.icontrolcenter.androidtools.", Context.MODE_PRIVATE);

        // apply updates the in-memory preferences at once and writes to disk in the background, so
        // readers in this process see the new value immediately.
        prefs.edit().putBoolean("assistant.turn.on", isChecked).apply();
    }
}
