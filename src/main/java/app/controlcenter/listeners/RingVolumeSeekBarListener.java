/*
 * Seek bar listener that applies each progress value directly to the ring stream volume and
 * switches ringtoneVolumeIcon among three images by thirds of maxVolume. Any exception is
 * swallowed.
 */
package app.controlcenter.listeners;

import android.media.AudioManager;
import android.widget.SeekBar;

import controlcenter.assistivetouch.ioslauncher.backbutton.R;
import controlcenter.assistivetouch.ioslauncher.backbutton.service_cantroler.controlcenterServiceController;

public class RingVolumeSeekBarListener implements SeekBar.OnSeekBarChangeListener {
    public final controlcenterServiceController controller;
    public final AudioManager audioManager;
    public final int maxVolume;

    public RingVolumeSeekBarListener(controlcenterServiceController controller, AudioManager audioManager, int maxVolume) {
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
            audioManager.setStreamVolume(AudioManager.STREAM_RING, progress, AudioManager.FLAG_PLAY_SOUND);
            // With maxVolume 5, the cut-offs are 1 and 3: progress 0 shows ic_volume3, 1–2 shows
            // ic_volume2 and 3–5 shows ic_volume. With maxVolume 2, the first cut-off is 0, so
            // ic_volume3 never appears.
            if (progress < maxVolume / 3) {
                controller.ringtoneVolumeIcon.setImageResource(R.drawable.ic_volume3);
            } else if (progress < (maxVolume * 2) / 3) {
                controller.ringtoneVolumeIcon.setImageResource(R.drawable.ic_volume2);
            } else {
                controller.ringtoneVolumeIcon.setImageResource(R.drawable.ic_volume);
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
