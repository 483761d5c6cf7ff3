/*
 * Writes the AAC profile spinner's row through the setting activity's static saveIntPreference
 * every time the selection changes.
 */
package app.screenrecord.listeners;

import androidx.annotation.NonNull;

import controlcenter.assistivetouch.ioslauncher.backbutton.controlcenterscreen_record_init.NamedSpinner;
import controlcenter.assistivetouch.ioslauncher.backbutton.controlcenterscreen_record_init.controlcenterActivity_ScreenRecordSetting;

/**
 * Stores the chosen row index of the AAC profile spinner, not the profile itself, under the
 * ".avc.audio.profile" key.
 */
public class AacProfileSelectListener implements NamedSpinner.ItemSelectedListener {

    @NonNull
    public final controlcenterActivity_ScreenRecordSetting screenRecordSetting;

    public AacProfileSelectListener(@NonNull controlcenterActivity_ScreenRecordSetting screenRecordSetting) {
        this.screenRecordSetting = screenRecordSetting;
    }

    @Override
    public void onPositionSelected(@NonNull NamedSpinner spinner, int position) {
        // Row i stands for audioProfileNames()[i], so saving 1 means "AACObjectHE". Reordering
        // AAC_PROFILE_NAMES changes what stored rows mean.
        controlcenterActivity_ScreenRecordSetting.saveIntPreference(screenRecordSetting, ".avc.audio.profile", position);
    }
}
