package app.controlcenter.listeners;

import android.graphics.PorterDuff;
import android.provider.Settings;
import android.view.View;

import controlcenter.assistivetouch.ioslauncher.backbutton.R;
import controlcenter.assistivetouch.ioslauncher.backbutton.service_cantroler.controlcenterServiceController;

/**
 * Toggles between manual (0) and automatic (1) screen brightness mode, updating the switch and
 * icon tint to match.
 */
public class AutoBrightnessClickListener implements View.OnClickListener {
    public final controlcenterServiceController controller;

    public AutoBrightnessClickListener(controlcenterServiceController controller) {
        this.controller = controller;
    }

    @Override
    public void onClick(View v) {
        try {
            // A missing setting reads as 0, manual, so the first tap turns automatic on; the
            // brightness slider stays disabled while automatic is on.
            // The mode is written first: a refused write leaves the switch and tint unchanged.
            if (Settings.System.getInt(controller.getContentResolver(), "screen_brightness_mode", 0) == 0) {
                Settings.System.putInt(controller.getContentResolver(), "screen_brightness_mode", 1);
                controller.brightnessSeekBar.setEnabled(false);
                controller.autoBrightnessButton.getBackground().setColorFilter(controller.getResources().getColor(R.color.colorAuto), PorterDuff.Mode.SRC);
            } else {
                Settings.System.putInt(controller.getContentResolver(), "screen_brightness_mode", 0);
                controller.brightnessSeekBar.setEnabled(true);
                controller.autoBrightnessButton.getBackground().setColorFilter(controller.getResources().getColor(R.color.bright_foreground_disabled_material_dark), PorterDuff.Mode.SRC);
            }
        } catch (Exception e) {
        }
    }
}
