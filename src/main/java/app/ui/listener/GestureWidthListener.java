/*
 * Turns the gesture width seek bar into a stored pixel width and starts a service with command
 * intent 4. Only changes made by the user count; progress set from code is ignored.
 */
package app.ui.listener;

import android.content.SharedPreferences;
import android.widget.SeekBar;

import app.gesture.overlay.PreferenceHolder;
import controlcenter.assistivetouch.ioslauncher.backbutton.activity.controlcenterHandlerSettingActivity;

public class GestureWidthListener implements SeekBar.OnSeekBarChangeListener {

    public final controlcenterHandlerSettingActivity activity;

    public GestureWidthListener(controlcenterHandlerSettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        if (fromUser) {
            // Progress is a percentage of activity.maxWidth in integer math: a maxWidth of 1080 at
            // 50 gives 1080*50/100 = 540, and any fraction is dropped.
            int width = activity.maxWidth * progress / 100;
            SharedPreferences.Editor editor = PreferenceHolder.getInstance().prefs.edit();
            editor.putInt("gesture_width", width);
            editor.apply();
            activity.widthDisplay.setText(progress + "%");
            // Runs after the new gesture_width has been written, so the preference already holds
            // the new value when the command goes out.
            activity.serviceStarter.startServiceCompat(activity.commandIntentFactory.createCommandIntent(4));
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
    }
}
