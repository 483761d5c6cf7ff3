/*
 * Handles touches on the airplane tile: a press enlarges the tile and its icon to 1.1× and the top
 * container to 1.08× over 150 ms, and a release sets all three back to 1.0×, hides the panel and
 * opens a system settings screen in a new task. The controller supplies the views, hidePanel() and
 * the Context used to start the activity.
 */
package app.controlcenter.listeners;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.provider.Settings;
import android.view.MotionEvent;
import android.view.View;

import controlcenter.assistivetouch.ioslauncher.backbutton.service_cantroler.controlcenterServiceController;
import app.util.ViewAnimationHelper;

/**
 * Touch handler for the airplane tile. It never toggles airplane mode itself; a release hides the
 * control center and opens the airplane-mode settings screen.
 */
public final class AirplaneSettingsTouchListener implements View.OnTouchListener
{
    public final controlcenterServiceController controller;

    public AirplaneSettingsTouchListener(controlcenterServiceController controller)
    {
        this.controller = controller;
    }

    @Override
    public final boolean onTouch(View v, MotionEvent e)
    {
        controlcenterServiceController controller = this.controller;
        // getClass() only dereferences controller, so a null controller fails here with
        // NullPointerException before any view is touched.
        controller.getClass();

        Intent intent;
        switch (e.getAction())
        {
            case MotionEvent.ACTION_DOWN:
                ViewAnimationHelper.animateScale(controller.airplaneContainer, 1.1f, 1.1f, 150L);
                ViewAnimationHelper.animateIconScale(controller.airplaneIcon, 1.1f, 1.1f, 150L);
                ViewAnimationHelper.animateScale(controller.topContainer, 1.08f, 1.08f, 150L);
                break;
            // ACTION_UP starts the airplane-mode settings screen; only a device without that
            // screen gets the wireless settings one instead.
            case MotionEvent.ACTION_UP:
                ViewAnimationHelper.animateScale(controller.airplaneContainer, 1.0f, 1.0f, 150L);
                ViewAnimationHelper.animateIconScale(controller.airplaneIcon, 1.0f, 1.0f, 150L);
                ViewAnimationHelper.animateScale(controller.topContainer, 1.0f, 1.0f, 150L);
                controller.hidePanel();
                intent = new Intent(Settings.ACTION_AIRPLANE_MODE_SETTINGS);
                // FLAG_ACTIVITY_NEW_TASK lets the activity start from a Context that is not an
                // activity; without it such a start throws.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                try
                {
                    controller.startActivity(intent);
                }
                catch (ActivityNotFoundException notFound)
                {
                    intent = new Intent(Settings.ACTION_WIRELESS_SETTINGS);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    // This second start is outside the try, so if the wireless settings screen is
                    // missing too, the exception leaves onTouch.
                    controller.startActivity(intent);
                }
                return true;
            default:
        }
        // Returning true consumes every event, which keeps the rest of the gesture, including the
        // UP, coming to this listener.
        return true;
    }
}
