/*
 * Stores the transparency slider's value as gesture_transparent and asks the service to re-lay out
 * the handle with command 4, as the height and colour controls do.
 */
package app.ui.listener;

import android.content.SharedPreferences;
import android.widget.SeekBar;

import app.gesture.overlay.PreferenceHolder;
import controlcenter.assistivetouch.ioslauncher.backbutton.activity.controlcenterHandlerSettingActivity;

public class TransparentSeekListener implements SeekBar.OnSeekBarChangeListener{
    public final controlcenterHandlerSettingActivity activity;

    public TransparentSeekListener(controlcenterHandlerSettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Only user drags write. Unlike height, the raw progress is stored unchanged, so 40% saves
        // 40.
        if (fromUser) {
            SharedPreferences.Editor editor = PreferenceHolder.getInstance().prefs.edit();
            editor.putInt("gesture_transparent", progress);
            editor.apply();
            activity.transparentDisplay.setText(progress + "%");
            activity.serviceStarter.startServiceCompat(activity.commandIntentFactory.createCommandIntent(4));
        }
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {

    }
}
