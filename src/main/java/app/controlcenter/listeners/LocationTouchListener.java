/*
 * Touch handler for the location tile of the controller's panel. A press scales the tile and icon
 * to 1.1 and the top container to 1.08 over 150 ms. A release scales them back to 1 at the same
 * speed, hides the panel and opens the system location-source settings. There is no long-press
 * timing; the release alone opens settings.
 */
package app.controlcenter.listeners;

import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;

import controlcenter.assistivetouch.ioslauncher.backbutton.service_cantroler.controlcenterServiceController;
import app.util.ViewAnimationHelper;

public final class LocationTouchListener implements View.OnTouchListener {
    public final controlcenterServiceController controller;

    @Override
    public final boolean onTouch(View view, MotionEvent motionEvent) {
        controlcenterServiceController controller = this.controller;
        int action = motionEvent.getAction();
        // Cancel only restores the scale. Move events change nothing.
        if (action == MotionEvent.ACTION_DOWN) {
            ViewAnimationHelper.animateScale(controller.locationContainer, 1.1F, 1.1F, 150L);
            ViewAnimationHelper.animateIconScale(controller.locationIcon, 1.1F, 1.1F, 150L);
            ViewAnimationHelper.animateScale(controller.topContainer, 1.08F, 1.08F, 150L);
        } else if (action == MotionEvent.ACTION_UP) {
            ViewAnimationHelper.animateScale(controller.locationContainer, 1.0F, 1.0F, 150L);
            ViewAnimationHelper.animateIconScale(controller.locationIcon, 1.0F, 1.0F, 150L);
            ViewAnimationHelper.animateScale(controller.topContainer, 1.0F, 1.0F, 150L);
            // The panel is hidden before the settings launch, so it stays hidden even when that
            // launch fails.
            controller.hidePanel();

            // Any failure starting the settings screen is swallowed with no message.
            try {
                Intent intent = new Intent("android.settings.LOCATION_SOURCE_SETTINGS");
                // FLAG_ACTIVITY_NEW_TASK is required when starting an activity
                // from a non-activity context.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                controller.startActivity(intent);
            } catch (Exception e) {

            }

        } else if (action == MotionEvent.ACTION_CANCEL) {
            ViewAnimationHelper.animateScale(controller.locationContainer, 1.0F, 1.0F, 150L);
            ViewAnimationHelper.animateIconScale(controller.locationIcon, 1.0F, 1.0F, 150L);
            ViewAnimationHelper.animateScale(controller.topContainer, 1.0F, 1.0F, 150L);
        }
        // Returning true for the press keeps the release and cancel events coming to this
        // listener.
        return true;
    }

    public LocationTouchListener(controlcenterServiceController controller) {
        this.controller = controller;
    }

}
