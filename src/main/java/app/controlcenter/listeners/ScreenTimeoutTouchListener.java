package app.controlcenter.listeners;

import android.provider.Settings;
import android.view.MotionEvent;
import android.view.View;

import controlcenter.assistivetouch.ioslauncher.backbutton.R;
import controlcenter.assistivetouch.ioslauncher.backbutton.service_cantroler.controlcenterServiceController;

/**
 * Sets the system screen-off timeout from the timeout label the user released, then has the
 * controller close the timeout picker and bring back the main panel.
 */
public class ScreenTimeoutTouchListener implements View.OnTouchListener {
    public final controlcenterServiceController controller;

    public ScreenTimeoutTouchListener(controlcenterServiceController controller) {
        this.controller = controller;
    }

    @Override
    public boolean onTouch(final View view, MotionEvent motionEvent) {
        int action = motionEvent.getAction();
        // ACTION_DOWN gives the label a brief pop to 1.25. The end action then snaps it back to
        // 1.0 with no animation.
        if (action != MotionEvent.ACTION_DOWN) {
            if (action == MotionEvent.ACTION_UP) {
                int id = view.getId();
                controlcenterServiceController controller = this.controller;
                controller.getClass();
                // Values are in milliseconds, for example 10 × 60 × 1000 = 600000 for ten
                // minutes. Writing system settings needs the WRITE_SETTINGS grant, and putInt
                // throws SecurityException without it: then nothing is written.
                try {
                    switch (id) {
                        case R.id.tv_screen_timeout_10m:
                            Settings.System.putInt(controller.getContentResolver(), "screen_off_timeout", 600000);
                            break;
                        case R.id.tv_screen_timeout_15s:
                            Settings.System.putInt(controller.getContentResolver(), "screen_off_timeout", 15000);
                            break;
                        case R.id.tv_screen_timeout_1m:
                            Settings.System.putInt(controller.getContentResolver(), "screen_off_timeout", 60000);
                            break;
                        case R.id.tv_screen_timeout_2m:
                            Settings.System.putInt(controller.getContentResolver(), "screen_off_timeout", 120000);
                            break;
                        case R.id.tv_screen_timeout_30s:
                            Settings.System.putInt(controller.getContentResolver(), "screen_off_timeout", 30000);
                            break;
                        case R.id.tv_screen_timeout_5m:
                            try {
                                Settings.System.putInt(controller.getContentResolver(), "screen_off_timeout", 300000);
                            } catch (Exception ignored) {
                            }
                            break;
                        default:
                            break;
                    }
                } catch (SecurityException ignored) {
                }
                // Runs on every release, including ids that match no case, so the picker is
                // closed even when nothing was written.
                controlcenterServiceController.closeScreenTimeout(this.controller);
            }
        } else {
            view.animate().scaleX(1.25f).scaleY(1.25f).withEndAction(new Runnable() {
                @Override
                public final void run() {
                    view.setScaleX(1.0f);
                    view.setScaleY(1.0f);
                }
            }).start();
        }
        // Every event is consumed.
        return true;
    }
}
