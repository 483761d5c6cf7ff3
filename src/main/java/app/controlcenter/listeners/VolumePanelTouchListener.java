/*
 * Opens the sound panel once the volume button has been held past 500 ms and a move event arrives,
 * with timing kept in the controller's volumeTouchTime. Opening fills the music, ring and
 * notification seekbars from AudioManager, picks each stream's icon by which third of its range
 * the volume falls in, and attaches a listener per stream. The main panel then shrinks and the
 * sound panel grows in over 150 ms. Every path returns false.
 */
package app.controlcenter.listeners;

import android.media.AudioManager;
import android.view.MotionEvent;
import android.view.View;

import app.util.ViewAnimationHelper;
import controlcenter.assistivetouch.ioslauncher.backbutton.R;
import controlcenter.assistivetouch.ioslauncher.backbutton.service_cantroler.controlcenterServiceController;

/**
 * Handles touch events on the volume button.
 * Once the button has been held for more than 500 ms while moving, the volume panel
 * with its music, ring and notification seekbars is opened with an animation.
 */
public class VolumePanelTouchListener implements View.OnTouchListener {

    private final controlcenterServiceController controller;

    public VolumePanelTouchListener(controlcenterServiceController controller) {
        this.controller = controller;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            // The time is stored on the controller so later move events measure from this press;
            // the down event itself then fails the 500 ms test.
            controller.volumeTouchTime = System.currentTimeMillis();
        } else if (event.getAction() != MotionEvent.ACTION_MOVE) {
            return false;
        }
        // Example: a press at 2000 ms with a move at 2300 ms gives 300, so nothing happens; a move
        // at 2600 ms gives 600 and opens the panel.
        if (System.currentTimeMillis() - controller.volumeTouchTime <= 500L) return false;
        // The visibility check stops each later move event from rebuilding the panel while it is
        // already shown.
        if (controller.soundExpandContainer.getVisibility() != View.VISIBLE) {
            // "audio" is the value of Context.AUDIO_SERVICE, which returns an AudioManager.
            AudioManager audioManager = (AudioManager) controller.getSystemService("audio");
            int musicMax = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
            int ringMax = audioManager.getStreamMaxVolume(AudioManager.STREAM_RING);
            int notificationMax = audioManager.getStreamMaxVolume(AudioManager.STREAM_NOTIFICATION);
            // Each maximum is set before its progress, because a SeekBar clamps progress to its
            // current max and a smaller earlier max would cut the value.
            controller.musicVolumeSeekBar.setMax(musicMax);
            controller.ringtoneVolumeSeekBar.setMax(ringMax);
            controller.notificationVolumeSeekBar.setMax(notificationMax);
            int musicVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
            int ringVolume = audioManager.getStreamVolume(AudioManager.STREAM_RING);
            int notificationVolume = audioManager.getStreamVolume(AudioManager.STREAM_NOTIFICATION);
            controller.musicVolumeSeekBar.setProgress(musicVolume);
            controller.ringtoneVolumeSeekBar.setProgress(ringVolume);
            controller.notificationVolumeSeekBar.setProgress(notificationVolume);
            // Thresholds use integer division. Example: a music max of 15 gives 5 and 10, so a
            // volume of 4 shows ic_volume3, 7 shows ic_volume2, and 12 shows ic_volume.
            int musicThird = musicMax / 3;
            if (musicVolume < musicThird) {
                controller.musicVolumeIcon.setImageResource(R.drawable.ic_volume3);
            } else if (musicVolume >= musicThird && musicVolume < musicMax * 2 / 3) {
                controller.musicVolumeIcon.setImageResource(R.drawable.ic_volume2);
            } else {
                controller.musicVolumeIcon.setImageResource(R.drawable.ic_volume);
            }
            // Example: a ring max of 7 gives 2 and 14/3 = 4, so a volume of 1 shows ic_volume3, 3
            // shows ic_volume2, and 5 shows ic_volume.
            int ringThird = ringMax / 3;
            if (ringVolume < ringThird) {
                controller.ringtoneVolumeIcon.setImageResource(R.drawable.ic_volume3);
            } else if (ringVolume >= ringThird && ringVolume < ringMax * 2 / 3) {
                controller.ringtoneVolumeIcon.setImageResource(R.drawable.ic_volume2);
            } else {
                controller.ringtoneVolumeIcon.setImageResource(R.drawable.ic_volume);
            }
            int notificationThird = notificationMax / 3;
            if (notificationVolume < notificationThird) {
                controller.notificationVolumeIcon.setImageResource(R.drawable.ic_volume3);
            } else if (notificationVolume >= notificationThird && notificationVolume < notificationMax * 2 / 3) {
                controller.notificationVolumeIcon.setImageResource(R.drawable.ic_volume2);
            } else {
                controller.notificationVolumeIcon.setImageResource(R.drawable.ic_volume);
            }
            // Each listener gets its stream's max for its own icon thresholds, and each opening
            // attaches new listeners that replace the old ones.
            controller.musicVolumeSeekBar.setOnSeekBarChangeListener(new MusicVolumeSeekBarListener(controller, audioManager, musicMax));
            controller.ringtoneVolumeSeekBar.setOnSeekBarChangeListener(new RingVolumeSeekBarListener(controller, audioManager, ringMax));
            controller.notificationVolumeSeekBar.setOnSeekBarChangeListener(
                    new NotificationVolumeSeekBarListener(controller, audioManager, notificationMax));
            // rootView may be null; the sound panel still opens, only without the main panel
            // shrinking.
            View panel = controller.rootView;
            if (panel != null) {
                ViewAnimationHelper.animateScale(panel, 0.0f, 0.0f, 150L).setListener(new HideMainForVolumeListener(controller));
            }
            // The panel is shown at zero scale before animating, so it grows from nothing in step
            // with the main panel shrinking.
            controller.soundExpandContainer.setVisibility(View.VISIBLE);
            controller.soundExpandContainer.setScaleX(0.0f);
            controller.soundExpandContainer.setScaleY(0.0f);
            ViewAnimationHelper.animateScale(controller.soundExpandContainer, 1.0f, 1.0f, 150L)
                    .setListener(new ShowTextViewListener(controller));
        }
        return false;
    }
}
