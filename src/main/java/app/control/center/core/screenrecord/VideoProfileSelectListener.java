/*
 * Writes the AVC profile spinner's row through the setting activity's static saveIntPreference
 * every time the selection changes.
 */
package app.control.center.core.screenrecord;

import androidx.annotation.NonNull;

import controlcenter.assistivetouch.ioslauncher.backbutton.controlcenterscreen_record_init.NamedSpinner;
import controlcenter.assistivetouch.ioslauncher.backbutton.controlcenterscreen_record_init.controlcenterActivity_ScreenRecordSetting;

/**
 * Stores the chosen row index of the AVC profile spinner under the ".avc.profile.level" key. Row 0
 * is "Default"; row i+1 is the codec's profileLevels[i].
 */
public class VideoProfileSelectListener implements NamedSpinner.ItemSelectedListener {

    @NonNull
    public final controlcenterActivity_ScreenRecordSetting screenRecordSetting;

    public VideoProfileSelectListener(@NonNull controlcenterActivity_ScreenRecordSetting screenRecordSetting) {
        this.screenRecordSetting = screenRecordSetting;
    }

    @Override
    public void onPositionSelected(@NonNull NamedSpinner spinner, int position) {
        // For example, the third row saves 2, which means profileLevels[1]. Saving 0 keeps
        // "Default".
        controlcenterActivity_ScreenRecordSetting.saveIntPreference(screenRecordSetting, ".avc.profile.level", position);
    }
}
