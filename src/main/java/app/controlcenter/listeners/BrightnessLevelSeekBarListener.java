/*
 * Writes each slider position straight into the system brightness setting and picks one of three
 * brightness icons by level.
 */
package app.controlcenter.listeners;

import android.provider.Settings;
import android.widget.SeekBar;

import controlcenter.assistivetouch.ioslauncher.backbutton.R;
import controlcenter.assistivetouch.ioslauncher.backbutton.service_cantroler.controlcenterServiceController;

public class BrightnessLevelSeekBarListener implements SeekBar.OnSeekBarChangeListener {
    public final controlcenterServiceController controller;

    public BrightnessLevelSeekBarListener(controlcenterServiceController controller) {
        this.controller = controller;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // This also runs for changes made in code, because fromUser is not checked. A refused
        // settings write throws here and is swallowed, and the icon is then left unchanged because
        // it is set after the writes.
        try {
            // Manual mode (0) is forced before the level is written, so moving the slider also
            // turns automatic brightness off.
            Settings.System.putInt(controller.getContentResolver(), "screen_brightness_mode", 0);
            Settings.System.putInt(controller.getContentResolver(), "screen_brightness", progress);
            Settings.System.putInt(controller.getContentResolver(), "screen_brightness", progress);
            // Bands: below 85 picks ic_brightness3, 85 to 169 picks ic_brightness2, and 170 and up
            // picks ic_brightness1. For example, progress 120 picks ic_brightness2.
            if (progress < 85) {
                controller.brightnessIcon.setImageResource(R.drawable.ic_brightness3);
            } else if (progress >= 85 && progress < 170) {
                controller.brightnessIcon.setImageResource(R.drawable.ic_brightness2);
            } else {
                controller.brightnessIcon.setImageResource(R.drawable.ic_brightness1);
            }
        } catch (Exception ignored) {
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar arg1) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar arg1) {
    }
}
