/*
 * Writes the video bitrate spinner's row through the setting activity's static saveIntPreference
 * every time the selection changes.
 */
package app.control.center.core.screenrecord;

import androidx.annotation.NonNull;

import controlcenter.assistivetouch.ioslauncher.backbutton.controlcenterscreen_record_init.NamedSpinner;
import controlcenter.assistivetouch.ioslauncher.backbutton.controlcenterscreen_record_init.controlcenterActivity_ScreenRecordSetting;

/**
 * Stores the chosen row index of the video bitrate spinner under the ".avc.bit.rate" key.
 */
public class VideoBitrateSelectListener implements NamedSpinner.ItemSelectedListener {

    @NonNull
    public final controlcenterActivity_ScreenRecordSetting screenRecordSetting;

    public VideoBitrateSelectListener(@NonNull controlcenterActivity_ScreenRecordSetting screenRecordSetting) {
        this.screenRecordSetting = screenRecordSetting;
    }

    @Override
    public void onPositionSelected(@NonNull NamedSpinner spinner, int position) {
        // The row index is saved, not a bitrate, so it only makes sense against the same list of
        // spinner rows.
        controlcenterActivity_ScreenRecordSetting.saveIntPreference(screenRecordSetting, ".avc.bit.rate", position);
    }
}
