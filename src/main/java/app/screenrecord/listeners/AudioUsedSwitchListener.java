/*
 * Stores the audio switch state in the screen record preferences and shows the audio format rows
 * only while the switch is on.
 */
package app.screenrecord.listeners;

import android.content.Context;
import android.view.View;

import androidx.annotation.NonNull;

import com.suke.widget.SwitchButton;

import controlcenter.assistivetouch.ioslauncher.backbutton.controlcenterscreen_record_init.controlcenterActivity_ScreenRecordSetting;

public class AudioUsedSwitchListener implements SwitchButton.OnCheckedChangeListener {
    @NonNull
    public final controlcenterActivity_ScreenRecordSetting screenRecordSetting;


    public AudioUsedSwitchListener(@NonNull controlcenterActivity_ScreenRecordSetting screenRecordSetting) {
        this.screenRecordSetting = screenRecordSetting;
    }

    @Override
    public void onCheckedChanged(SwitchButton view, boolean isChecked) {
        // Saved under the key that CodecsLoadedListener reads, with true as default, to restore
        // the switch.
        screenRecordSetting.getSharedPreferences(".screen.record", Context.MODE_PRIVATE).edit().putBoolean(".is.audio.used", isChecked).apply();

        if (isChecked) {
            screenRecordSetting.audioFormatChooser.setVisibility(View.VISIBLE);
        } else {
            // GONE takes the rows out of the layout, not just out of sight.
            screenRecordSetting.audioFormatChooser.setVisibility(View.GONE);
        }
    }
}
