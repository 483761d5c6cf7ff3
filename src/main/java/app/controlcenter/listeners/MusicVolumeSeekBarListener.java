/*
 * Seek bar listener that applies each progress value directly to the music stream volume and
 * switches musicVolumeIcon among three images by thirds of maxVolume. Any exception is swallowed.
 */
package app.controlcenter.listeners;

import android.media.AudioManager;
import android.widget.SeekBar;

import controlcenter.assistivetouch.ioslauncher.backbutton.R;
import controlcenter.assistivetouch.ioslauncher.backbutton.service_cantroler.controlcenterServiceController;

public class MusicVolumeSeekBarListener implements SeekBar.OnSeekBarChangeListener {
    public final controlcenterServiceController controller;
    public final AudioManager audioManager;
    public final int maxVolume;

    public MusicVolumeSeekBarListener(controlcenterServiceController controller, AudioManager audioManager, int maxVolume) {
        this.controller = controller;
        this.audioManager = audioManager;
        this.maxVolume = maxVolume;
    }

    /**
     * fromUser is not checked, so progress set from code also changes the volume.
     */
    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        try {
            // FLAG_PLAY_SOUND asks the system to play a feedback tone with the change.
            audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, progress, AudioManager.FLAG_PLAY_SOUND);
            // Integer division sets the bands: with maxVolume 15, progress 0–4 gives ic_volume3,
            // 5–9 gives ic_volume2 and 10–15 gives ic_volume.
            if (progress < maxVolume / 3) {
                controller.musicVolumeIcon.setImageResource(R.drawable.ic_volume3);
            } else if (progress < (maxVolume * 2) / 3) {
                controller.musicVolumeIcon.setImageResource(R.drawable.ic_volume2);
            } else {
                controller.musicVolumeIcon.setImageResource(R.drawable.ic_volume);
            }
        } catch (Exception ignored) {
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
    }
}
