/*
 * Receives the audio codec list, stores it on the settings activity and fills the audio codec
 * spinner. It then lists the AAC profiles and restores the saved spinner rows, in that order.
 */
package app.screenrecord.listeners;

import android.media.MediaCodecInfo;

import androidx.annotation.NonNull;

import controlcenter.assistivetouch.ioslauncher.backbutton.controlcenterscreen_record_init.controlcenterActivity_ScreenRecordSetting;

public class CodecsUpdateListener implements CodecUtils.Callback {
    @NonNull
    public final controlcenterActivity_ScreenRecordSetting screenRecordSetting;

    public CodecsUpdateListener(@NonNull controlcenterActivity_ScreenRecordSetting screenRecordSetting) {
        this.screenRecordSetting = screenRecordSetting;
    }

    @Override
    public void onCodecsLoaded(MediaCodecInfo[] audioCodecInfos) {
        screenRecordSetting.audioCodecInfos = audioCodecInfos;
        screenRecordSetting.audioCodecSpinner.setAdapter(controlcenterActivity_ScreenRecordSetting.createCodecAdapter(screenRecordSetting, audioCodecInfos));
        // The AAC profile rows are listed here too, before their saved row is restored.
        screenRecordSetting.populateAacProfiles();
        // Called only once the codec adapter and the AAC profile rows are in place.
        screenRecordSetting.restoreSpinnerSelections();
    }
}
