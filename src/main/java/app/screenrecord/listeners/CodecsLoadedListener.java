/*
 * Receives the video codec list, stores it on the settings activity, fills the codec spinner and
 * then restores every saved screen record choice from preferences. The order matters: the codec
 * adapter must exist before its saved row is selected, and the audio switch is set before its
 * dependent rows are shown or hidden.
 */
package app.screenrecord.listeners;

import android.content.Context;
import android.media.MediaCodecInfo;
import android.view.View;

import androidx.annotation.NonNull;

import controlcenter.assistivetouch.ioslauncher.backbutton.controlcenterscreen_record_init.controlcenterActivity_ScreenRecordSetting;

public class CodecsLoadedListener implements CodecUtils.Callback {
    @NonNull
    public final controlcenterActivity_ScreenRecordSetting screenRecordSetting;

    public CodecsLoadedListener(@NonNull controlcenterActivity_ScreenRecordSetting screenRecordSetting) {
        this.screenRecordSetting = screenRecordSetting;
    }

    @Override
    public void onCodecsLoaded(MediaCodecInfo[] videoCodecInfos) {
        screenRecordSetting.videoCodecInfos = videoCodecInfos;
        screenRecordSetting.videoCodecSpinner.setAdapter(controlcenterActivity_ScreenRecordSetting.createCodecAdapter(screenRecordSetting, videoCodecInfos));

        // Audio defaults to on when nothing was saved.
        screenRecordSetting.audioEnableSwitch.setChecked(screenRecordSetting.getSharedPreferences(".screen.record", Context.MODE_PRIVATE).getBoolean(".is.audio.used", true));
        // setChecked doesn't call AudioUsedSwitchListener, so its rule for the audio rows is applied here.
        screenRecordSetting.audioFormatChooser.setVisibility(screenRecordSetting.audioEnableSwitch.isChecked() ? View.VISIBLE : View.GONE);

        // Each spinner falls back to row 0 when its key was never saved.
        screenRecordSetting.videoCodecSpinner.setSelectedPosition(screenRecordSetting.getSharedPreferences(".screen.record", Context.MODE_PRIVATE).getInt(".avc.codec", 0));
        screenRecordSetting.resolutionSpinner.setSelectedPosition(screenRecordSetting.getSharedPreferences(".screen.record", Context.MODE_PRIVATE).getInt(".avc.resolution", 0));
        screenRecordSetting.framerateSpinner.setSelectedPosition(screenRecordSetting.getSharedPreferences(".screen.record", Context.MODE_PRIVATE).getInt(".avc.frame.rate", 0));
        screenRecordSetting.iframeIntervalSpinner.setSelectedPosition(screenRecordSetting.getSharedPreferences(".screen.record", Context.MODE_PRIVATE).getInt(".avc.frame.interval", 0));
        screenRecordSetting.videoBitrateSpinner.setSelectedPosition(screenRecordSetting.getSharedPreferences(".screen.record", Context.MODE_PRIVATE).getInt(".avc.bit.rate", 0));
        // Restored after the codec row, because the profile rows are built for the selected codec.
        screenRecordSetting.avcProfileSpinner.setSelectedPosition(screenRecordSetting.getSharedPreferences(".screen.record", Context.MODE_PRIVATE).getInt(".avc.profile.level", 0));
    }
}
