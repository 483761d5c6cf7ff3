/*
 * Opens the brightness panel once the brightness button has been held past 500 ms and a move event
 * arrives. The press time is kept on the shared controller: it is set on ACTION_DOWN and checked
 * on each ACTION_MOVE, and other actions return at once. In automatic mode the code only disables
 * the slider and tints the auto button. Otherwise it matches the slider and icon to the system
 * brightness, shrinks the main panel and grows the brightness panel, and every path returns false.
 */
package app.controlcenter.listeners;

import android.graphics.PorterDuff;
import android.provider.Settings;
import android.view.MotionEvent;
import android.view.View;

import controlcenter.assistivetouch.ioslauncher.backbutton.R;
import controlcenter.assistivetouch.ioslauncher.backbutton.service_cantroler.controlcenterServiceController;

/**
 * Handles touch events on the brightness button.
 * Once the button has been held for more than 500 ms while moving, the brightness
 * panel is opened (or, in automatic brightness mode, the slider is disabled).
 */
public class BrightnessTouchListener implements View.OnTouchListener {

    private final controlcenterServiceController controller;

    public BrightnessTouchListener(controlcenterServiceController controller) {
        this.controller = controller;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            // The time is stored on the controller, so later move events read the same start; this
            // down event itself then fails the 500 ms test below.
            controller.brightnessTouchTime = System.currentTimeMillis();
        } else if (event.getAction() != MotionEvent.ACTION_MOVE) {
            return false;
        }
        // Example: a press at 1000 ms with a move at 1400 ms gives 400, so nothing happens; a move
        // at 1600 ms gives 600, and the code goes on.
        if (System.currentTimeMillis() - controller.brightnessTouchTime <= 500L) return false;
        try {
            // After the threshold, repeated move events open the panel only while it is hidden; in
            // automatic mode the branch below runs again on every move.
            if (controller.brightnessExpandContainer.getVisibility() != View.VISIBLE) {
                // 1 = automatic brightness mode
                if (Settings.System.getInt(controller.getContentResolver(), "screen_brightness_mode", 0) == 1) {
                    controller.brightnessSeekBar.setEnabled(false);
                    controller.autoBrightnessButton.getBackground()
                            .setColorFilter(controller.getResources().getColor(R.color.colorAuto), PorterDuff.Mode.SRC);
                } else {
                    controller.brightnessSeekBar.setEnabled(true);
                    controller.autoBrightnessButton.getBackground()
                            .setColorFilter(controller.getResources().getColor(R.color.bright_foreground_disabled_material_dark),
                            PorterDuff.Mode.SRC);
                    try {
                        // With no default this throws when the setting is missing; the inner catch
                        // then skips the slider and icon update but still opens the panel.
                        int brightness = Settings.System.getInt(controller.getContentResolver(), "screen_brightness");
                        controller.brightnessExpandSeekBar.setProgress(brightness);
                        // Example: a brightness of 100 is at least 85 and below 170, so the middle
                        // icon, ic_brightness2, is shown.
                        if (brightness < 85) {
                            controller.brightnessIcon.setImageResource(R.drawable.ic_brightness3);
                        } else if (brightness >= 85 && brightness < 170) {
                            controller.brightnessIcon.setImageResource(R.drawable.ic_brightness2);
                        } else {
                            controller.brightnessIcon.setImageResource(R.drawable.ic_brightness1);
                        }
                    } catch (Exception ignored) {}
                    View panel = controller.rootView;
                    if (panel != null) {
                        panel.animate().scaleX(0.0f).scaleY(0.0f).setDuration(150L)
                                .setListener(new HideMainForBrightnessListener(controller));
                    }
                    // The panel is made visible at zero scale first so the 150 ms animation grows
                    // it from nothing while the main panel shrinks.
                    controller.brightnessExpandContainer.setVisibility(View.VISIBLE);
                    controller.brightnessExpandContainer.setScaleX(0.0f);
                    controller.brightnessExpandContainer.setScaleY(0.0f);
                    controller.brightnessExpandContainer.animate().scaleX(1.0f).scaleY(1.0f).setDuration(150L)
                            .setListener(new ShowBrightnessPanelListener(controller));
                }
            }
        } catch (Exception ignored) {}
        return false;
    }
}
