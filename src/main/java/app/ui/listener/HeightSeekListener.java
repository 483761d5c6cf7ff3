/*
 * Turns the height slider's percent into a pixel height, stores it as gesture_height, and asks the
 * service to redraw the handle with command 4.
 */
package app.ui.listener;

import android.content.SharedPreferences;
import android.widget.SeekBar;

import app.gesture.overlay.PreferenceHolder;
import controlcenter.assistivetouch.ioslauncher.backbutton.activity.controlcenterHandlerSettingActivity;

public class HeightSeekListener implements SeekBar.OnSeekBarChangeListener {

    public final controlcenterHandlerSettingActivity activity;

    public HeightSeekListener(controlcenterHandlerSettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Only user drags are stored, so progress set from code while the screen loads writes
        // nothing.
        if (fromUser) {
            // Multiplying before dividing keeps integer precision: maxHeight 800 at 25% gives
            // 800*25/100 = 200 pixels.
            int height = activity.maxHeight * progress / 100;
            SharedPreferences.Editor editor = PreferenceHolder.getInstance().prefs.edit();
            editor.putInt("gesture_height", height);
            editor.apply();
            activity.heightDisplay.setText(progress + "%");
            activity.serviceStarter.startServiceCompat(activity.commandIntentFactory.createCommandIntent(4));
        }
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {

    }

}
