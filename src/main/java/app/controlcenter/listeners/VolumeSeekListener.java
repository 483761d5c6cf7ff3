/*
 * Sets the music stream volume to the seekbar's progress on every change and updates the
 * controller's volumeIcon to the band the progress falls in. Bands are thirds of maxVolume, worked
 * out with integer division. The tracking callbacks do nothing.
 */
package app.controlcenter.listeners;

import android.media.AudioManager;
import android.widget.SeekBar;

import controlcenter.assistivetouch.ioslauncher.backbutton.R;
import controlcenter.assistivetouch.ioslauncher.backbutton.service_cantroler.controlcenterServiceController;

/**
 * SeekBar listener for live volume adjustment in the control center panel.
 */
public class VolumeSeekListener implements SeekBar.OnSeekBarChangeListener {

    private final controlcenterServiceController controller;
    private final AudioManager audioManager;
    /**
     * Used only for the icon bands; with 0 both band tests fail for any non-negative progress, so
     * the full-volume icon is shown.
     */
    private final int maxVolume;

    public VolumeSeekListener(controlcenterServiceController controller,
                              AudioManager audioManager, int maxVolume) {
        this.controller = controller;
        this.audioManager = audioManager;
        this.maxVolume = maxVolume;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        try {
            // fromUser is not checked, so progress set from code changes the volume too;
            // FLAG_PLAY_SOUND asks the system to play a feedback sound.
            audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, progress, AudioManager.FLAG_PLAY_SOUND);
            // Example: with maxVolume 15 the bands split at 5 and 10, so a progress of 3 shows
            // ic_volume3, 6 shows ic_volume2, and 11 shows ic_volume.
            if (progress < maxVolume / 3) {
                controller.volumeIcon.setImageResource(R.drawable.ic_volume3);
            } else if (progress >= maxVolume / 3 && progress < maxVolume * 2 / 3) {
                controller.volumeIcon.setImageResource(R.drawable.ic_volume2);
            } else {
                controller.volumeIcon.setImageResource(R.drawable.ic_volume);
            }
        } catch (Exception ignored) {}
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {}

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {}
}
