package app.controlcenter.listeners;

import android.graphics.Typeface;
import android.provider.Settings;
import android.view.MotionEvent;
import android.view.View;

import app.util.view.anim.ScaleAnimations;
import controlcenter.assistivetouch.ioslauncher.backbutton.service_cantroler.controlcenterServiceController;

/**
 * Handles touch events on the screen-timeout button.
 * Press → scales up.
 * Release → scales back, highlights the current timeout value and shows the timeout options panel.
 */
public class TimeoutTouchListener implements View.OnTouchListener {

    private final controlcenterServiceController controller;

    public TimeoutTouchListener(controlcenterServiceController controller) {
        this.controller = controller;
    }

    /**
     * Only DOWN and UP do anything; MOVE, CANCEL and other actions are consumed without effect.
     */
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        int action = event.getAction();
        if (action == MotionEvent.ACTION_DOWN) {
            // Press feedback: grow to 110% over 150 ms.
            ScaleAnimations.startScale(controller.timeoutButton, 1.1f, 1.1f, 150L);
        } else if (action == MotionEvent.ACTION_UP) {
            ScaleAnimations.startScale(controller.timeoutButton, 1.0f, 1.0f, 150L);
            // The setting is stored in milliseconds, e.g. 60000 becomes 60.
            int seconds = Settings.System.getInt(controller.getContentResolver(), "screen_off_timeout", 30) / 1000;
            // The current value is shown at 20 sp bold and the other five at 16 sp normal. A value
            // outside the six options matches no branch and leaves all styles as they were.
            if (seconds == 15) {
                controller.timeout15Text.setTextSize(20.0f);
                controller.timeout15Text.setTypeface(null, Typeface.BOLD);
                controller.timeout30Text.setTextSize(16.0f);
                controller.timeout30Text.setTypeface(null, Typeface.NORMAL);
                controller.timeout60Text.setTextSize(16.0f);
                controller.timeout60Text.setTypeface(null, Typeface.NORMAL);
                controller.timeout120Text.setTextSize(16.0f);
                controller.timeout120Text.setTypeface(null, Typeface.NORMAL);
                controller.timeout300Text.setTextSize(16.0f);
                controller.timeout300Text.setTypeface(null, Typeface.NORMAL);
                controller.timeout600Text.setTextSize(16.0f);
                controller.timeout600Text.setTypeface(null, Typeface.NORMAL);
            } else if (seconds == 30) {
                controller.timeout15Text.setTextSize(16.0f);
                controller.timeout15Text.setTypeface(null, Typeface.NORMAL);
                controller.timeout30Text.setTextSize(20.0f);
                controller.timeout30Text.setTypeface(null, Typeface.BOLD);
                controller.timeout60Text.setTextSize(16.0f);
                controller.timeout60Text.setTypeface(null, Typeface.NORMAL);
                controller.timeout120Text.setTextSize(16.0f);
                controller.timeout120Text.setTypeface(null, Typeface.NORMAL);
                controller.timeout300Text.setTextSize(16.0f);
                controller.timeout300Text.setTypeface(null, Typeface.NORMAL);
                controller.timeout600Text.setTextSize(16.0f);
                controller.timeout600Text.setTypeface(null, Typeface.NORMAL);
            } else if (seconds == 60) {
                controller.timeout15Text.setTextSize(16.0f);
                controller.timeout15Text.setTypeface(null, Typeface.NORMAL);
                controller.timeout30Text.setTextSize(16.0f);
                controller.timeout30Text.setTypeface(null, Typeface.NORMAL);
                controller.timeout60Text.setTextSize(20.0f);
                controller.timeout60Text.setTypeface(null, Typeface.BOLD);
                controller.timeout120Text.setTextSize(16.0f);
                controller.timeout120Text.setTypeface(null, Typeface.NORMAL);
                controller.timeout300Text.setTextSize(16.0f);
                controller.timeout300Text.setTypeface(null, Typeface.NORMAL);
                controller.timeout600Text.setTextSize(16.0f);
                controller.timeout600Text.setTypeface(null, Typeface.NORMAL);
            } else if (seconds == 120) {
                controller.timeout15Text.setTextSize(16.0f);
                controller.timeout15Text.setTypeface(null, Typeface.NORMAL);
                controller.timeout30Text.setTextSize(16.0f);
                controller.timeout30Text.setTypeface(null, Typeface.NORMAL);
                controller.timeout60Text.setTextSize(16.0f);
                controller.timeout60Text.setTypeface(null, Typeface.NORMAL);
                controller.timeout120Text.setTextSize(20.0f);
                controller.timeout120Text.setTypeface(null, Typeface.BOLD);
                controller.timeout300Text.setTextSize(16.0f);
                controller.timeout300Text.setTypeface(null, Typeface.NORMAL);
                controller.timeout600Text.setTextSize(16.0f);
                controller.timeout600Text.setTypeface(null, Typeface.NORMAL);
            } else if (seconds == 300) {
                controller.timeout15Text.setTextSize(16.0f);
                controller.timeout15Text.setTypeface(null, Typeface.NORMAL);
                controller.timeout30Text.setTextSize(16.0f);
                controller.timeout30Text.setTypeface(null, Typeface.NORMAL);
                controller.timeout60Text.setTextSize(16.0f);
                controller.timeout60Text.setTypeface(null, Typeface.NORMAL);
                controller.timeout120Text.setTextSize(16.0f);
                controller.timeout120Text.setTypeface(null, Typeface.NORMAL);
                controller.timeout300Text.setTextSize(20.0f);
                controller.timeout300Text.setTypeface(null, Typeface.BOLD);
                controller.timeout600Text.setTextSize(16.0f);
                controller.timeout600Text.setTypeface(null, Typeface.NORMAL);
            } else if (seconds == 600) {
                controller.timeout15Text.setTextSize(16.0f);
                controller.timeout15Text.setTypeface(null, Typeface.NORMAL);
                controller.timeout30Text.setTextSize(16.0f);
                controller.timeout30Text.setTypeface(null, Typeface.NORMAL);
                controller.timeout60Text.setTextSize(16.0f);
                controller.timeout60Text.setTypeface(null, Typeface.NORMAL);
                controller.timeout120Text.setTextSize(16.0f);
                controller.timeout120Text.setTypeface(null, Typeface.NORMAL);
                controller.timeout300Text.setTextSize(16.0f);
                controller.timeout300Text.setTypeface(null, Typeface.NORMAL);
                controller.timeout600Text.setTextSize(20.0f);
                controller.timeout600Text.setTypeface(null, Typeface.BOLD);
            }
            // The main panel shrinks while the timeout panel grows from scale 0, both over 150 ms.
            View panel = controller.panelView;
            if (panel != null) {
                ScaleAnimations.animateScale(panel, 0.0f, 0.0f, 150L).setListener(new HideMainForTimeoutListener(controller));
            }
            controller.timeoutPanel.setScaleX(0.0f);
            controller.timeoutPanel.setScaleY(0.0f);
            ScaleAnimations.animateScale(controller.timeoutPanel, 1.0f, 1.0f, 150L)
                    .setListener(new ShowTimeoutPanelListener(controller));
            // One listener instance serves all six options; a new one replaces it on each release.
            TimeoutOptionTouchListener optionListener = new TimeoutOptionTouchListener(controller);
            controller.timeout15Text.setOnTouchListener(optionListener);
            controller.timeout30Text.setOnTouchListener(optionListener);
            controller.timeout60Text.setOnTouchListener(optionListener);
            controller.timeout120Text.setOnTouchListener(optionListener);
            controller.timeout300Text.setOnTouchListener(optionListener);
            controller.timeout600Text.setOnTouchListener(optionListener);
        }
        // Returning true consumes every event, so the view's own touch and click handling never
        // runs.
        return true;
    }
}
