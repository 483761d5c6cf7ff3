/*
 * Writes the channel-count spinner's row through the setting activity's static saveIntPreference
 * every time the selection changes.
 */
package app.control.center.core.screenrecord;

import androidx.annotation.NonNull;

import controlcenter.assistivetouch.ioslauncher.backbutton.controlcenterscreen_record_init.NamedSpinner;
import controlcenter.assistivetouch.ioslauncher.backbutton.controlcenterscreen_record_init.controlcenterActivity_ScreenRecordSetting;

/**
 * Stores the chosen row index of the audio channel count spinner under the
 * ".avc.audio.channel.count" key.
 */
public class AudioChannelCountSelectListener implements NamedSpinner.ItemSelectedListener {

    @NonNull
    public final controlcenterActivity_ScreenRecordSetting screenRecordSetting;

    public AudioChannelCountSelectListener(@NonNull controlcenterActivity_ScreenRecordSetting screenRecordSetting) {
        this.screenRecordSetting = screenRecordSetting;
    }

    @Override
    public void onPositionSelected(@NonNull NamedSpinner spinner, int position) {
        // The saved number is the row, not a channel count, so the rows must stay in the same
        // order for a stored value to keep its meaning.
        controlcenterActivity_ScreenRecordSetting.saveIntPreference(screenRecordSetting, ".avc.audio.channel.count", position);
    }
}
