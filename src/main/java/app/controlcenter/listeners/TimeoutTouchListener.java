/*
 * Drives the screen-timeout button and its options panel from a single touch gesture. On press the
 * button grows to 1.1 scale. On release it shrinks back, reads the system screen_off_timeout, and
 * styles the six option views so the matching one is 20 sp bold and the rest are 16 sp normal. The
 * main panel then shrinks away, the options panel grows in over 150 ms, and all six options get
 * one shared ScreenTimeoutTouchListener. Every action returns true, so the view gets the whole
 * gesture, including the ACTION_UP that does the work.
 */
package app.controlcenter.listeners;

import android.graphics.Typeface;
import android.provider.Settings;
import android.view.MotionEvent;
import android.view.View;

import app.util.ViewAnimationHelper;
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

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // The action is read once and compared as a whole, so pointer index bits are not masked
        // out.
        int action = event.getAction();
        if (action == MotionEvent.ACTION_DOWN) {
            // The press only gives visual feedback; no setting is read or panel opened until the
            // finger lifts.
            ViewAnimationHelper.animateScale(controller.timeoutLayout, 1.1f, 1.1f, 150L);
        } else if (action == MotionEvent.ACTION_UP) {
            ViewAnimationHelper.animateScale(controller.timeoutLayout, 1.0f, 1.0f, 150L);
            // The setting is stored in milliseconds, and integer division turns it into seconds;
            // the 30000 default applies only when the setting is absent. Example: 120000 becomes
            // 120, which selects the 2 minute branch below.
            int seconds = Settings.System.getInt(controller.getContentResolver(), "screen_off_timeout", 30000) / 1000;
            // Each branch sets all six views, so exactly one is highlighted even if another was
            // highlighted the last time the panel opened.
            if (seconds == 15) {
                controller.timeout15sView.setTextSize(20.0f);
                controller.timeout15sView.setTypeface(null, Typeface.BOLD);
                controller.timeout30sView.setTextSize(16.0f);
                controller.timeout30sView.setTypeface(null, Typeface.NORMAL);
                controller.timeout1mView.setTextSize(16.0f);
                controller.timeout1mView.setTypeface(null, Typeface.NORMAL);
                controller.timeout2mView.setTextSize(16.0f);
                controller.timeout2mView.setTypeface(null, Typeface.NORMAL);
                controller.timeout5mView.setTextSize(16.0f);
                controller.timeout5mView.setTypeface(null, Typeface.NORMAL);
                controller.timeout10mView.setTextSize(16.0f);
                controller.timeout10mView.setTypeface(null, Typeface.NORMAL);
            } else if (seconds == 30) {
                controller.timeout15sView.setTextSize(16.0f);
                controller.timeout15sView.setTypeface(null, Typeface.NORMAL);
                controller.timeout30sView.setTextSize(20.0f);
                controller.timeout30sView.setTypeface(null, Typeface.BOLD);
                controller.timeout1mView.setTextSize(16.0f);
                controller.timeout1mView.setTypeface(null, Typeface.NORMAL);
                controller.timeout2mView.setTextSize(16.0f);
                controller.timeout2mView.setTypeface(null, Typeface.NORMAL);
                controller.timeout5mView.setTextSize(16.0f);
                controller.timeout5mView.setTypeface(null, Typeface.NORMAL);
                controller.timeout10mView.setTextSize(16.0f);
                controller.timeout10mView.setTypeface(null, Typeface.NORMAL);
            } else if (seconds == 60) {
                controller.timeout15sView.setTextSize(16.0f);
                controller.timeout15sView.setTypeface(null, Typeface.NORMAL);
                controller.timeout30sView.setTextSize(16.0f);
                controller.timeout30sView.setTypeface(null, Typeface.NORMAL);
                controller.timeout1mView.setTextSize(20.0f);
                controller.timeout1mView.setTypeface(null, Typeface.BOLD);
                controller.timeout2mView.setTextSize(16.0f);
                controller.timeout2mView.setTypeface(null, Typeface.NORMAL);
                controller.timeout5mView.setTextSize(16.0f);
                controller.timeout5mView.setTypeface(null, Typeface.NORMAL);
                controller.timeout10mView.setTextSize(16.0f);
                controller.timeout10mView.setTypeface(null, Typeface.NORMAL);
            } else if (seconds == 120) {
                controller.timeout15sView.setTextSize(16.0f);
                controller.timeout15sView.setTypeface(null, Typeface.NORMAL);
                controller.timeout30sView.setTextSize(16.0f);
                controller.timeout30sView.setTypeface(null, Typeface.NORMAL);
                controller.timeout1mView.setTextSize(16.0f);
                controller.timeout1mView.setTypeface(null, Typeface.NORMAL);
                controller.timeout2mView.setTextSize(20.0f);
                controller.timeout2mView.setTypeface(null, Typeface.BOLD);
                controller.timeout5mView.setTextSize(16.0f);
                controller.timeout5mView.setTypeface(null, Typeface.NORMAL);
                controller.timeout10mView.setTextSize(16.0f);
                controller.timeout10mView.setTypeface(null, Typeface.NORMAL);
            } else if (seconds == 300) {
                controller.timeout15sView.setTextSize(16.0f);
                controller.timeout15sView.setTypeface(null, Typeface.NORMAL);
                controller.timeout30sView.setTextSize(16.0f);
                controller.timeout30sView.setTypeface(null, Typeface.NORMAL);
                controller.timeout1mView.setTextSize(16.0f);
                controller.timeout1mView.setTypeface(null, Typeface.NORMAL);
                controller.timeout2mView.setTextSize(16.0f);
                controller.timeout2mView.setTypeface(null, Typeface.NORMAL);
                controller.timeout5mView.setTextSize(20.0f);
                controller.timeout5mView.setTypeface(null, Typeface.BOLD);
                controller.timeout10mView.setTextSize(16.0f);
                controller.timeout10mView.setTypeface(null, Typeface.NORMAL);
            } else if (seconds == 600) {
                controller.timeout15sView.setTextSize(16.0f);
                controller.timeout15sView.setTypeface(null, Typeface.NORMAL);
                controller.timeout30sView.setTextSize(16.0f);
                controller.timeout30sView.setTypeface(null, Typeface.NORMAL);
                controller.timeout1mView.setTextSize(16.0f);
                controller.timeout1mView.setTypeface(null, Typeface.NORMAL);
                controller.timeout2mView.setTextSize(16.0f);
                controller.timeout2mView.setTypeface(null, Typeface.NORMAL);
                controller.timeout5mView.setTextSize(16.0f);
                controller.timeout5mView.setTypeface(null, Typeface.NORMAL);
                controller.timeout10mView.setTextSize(20.0f);
                controller.timeout10mView.setTypeface(null, Typeface.BOLD);
            }
            // rootView may be null; the options panel still opens, only without the main panel
            // shrinking.
            View panel = controller.rootView;
            if (panel != null) {
                // The main panel and the options panel each animate for 150 ms, so one shrinks
                // while the other grows.
                ViewAnimationHelper.animateScale(panel, 0.0f, 0.0f, 150L).setListener(new HideMainForTimeoutListener(controller));
            }
            // The container is shown at zero scale before animating, so it grows from nothing
            // instead of flashing at full size.
            controller.screenTimeoutContainer.setVisibility(View.VISIBLE);
            controller.screenTimeoutContainer.setScaleX(0.0f);
            controller.screenTimeoutContainer.setScaleY(0.0f);
            ViewAnimationHelper.animateScale(controller.screenTimeoutContainer, 1.0f, 1.0f, 150L)
                    .setListener(new ShowTimeoutPanelListener(controller));
            // One listener instance serves all six options, and each release attaches a new
            // instance that replaces the one from before.
            ScreenTimeoutTouchListener optionListener = new ScreenTimeoutTouchListener(controller);
            controller.timeout15sView.setOnTouchListener(optionListener);
            controller.timeout30sView.setOnTouchListener(optionListener);
            controller.timeout1mView.setOnTouchListener(optionListener);
            controller.timeout2mView.setOnTouchListener(optionListener);
            controller.timeout5mView.setOnTouchListener(optionListener);
            controller.timeout10mView.setOnTouchListener(optionListener);
        }
        // True is returned for move and cancel as well, even though they do nothing here, so the
        // view keeps receiving events until ACTION_UP.
        return true;
    }
}
