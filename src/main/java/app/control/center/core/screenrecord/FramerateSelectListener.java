/*
 * Writes the frame-rate spinner's row through the setting activity's static saveIntPreference
 * every time the selection changes.
 */
package app.control.center.core.screenrecord;

import androidx.annotation.NonNull;

import controlcenter.assistivetouch.ioslauncher.backbutton.controlcenterscreen_record_init.NamedSpinner;
import controlcenter.assistivetouch.ioslauncher.backbutton.controlcenterscreen_record_init.controlcenterActivity_ScreenRecordSetting;

/**
 * Stores the chosen row index of the frame rate spinner under the ".avc.frame.rate" key.
 */
public class FramerateSelectListener implements NamedSpinner.ItemSelectedListener {

    @NonNull
    public final controlcenterActivity_ScreenRecordSetting screenRecordSetting;

    public FramerateSelectListener(@NonNull controlcenterActivity_ScreenRecordSetting screenRecordSetting) {
        this.screenRecordSetting = screenRecordSetting;
    }

    @Override
    public void onPositionSelected(@NonNull NamedSpinner spinner, int position) {
        // The row index is saved, not a frame rate, so reordering the spinner's rows changes what
        // existing saved values mean.
        controlcenterActivity_ScreenRecordSetting.saveIntPreference(screenRecordSetting, ".avc.frame.rate", position);
    }
}
