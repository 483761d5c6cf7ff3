/*
 * Drives the rotation-lock tile from raw touches. A press scales the tile and both icons to 1.1,
 * and a release scales them back to 1.0. The release also sets icon levels, tints and status text
 * for the new state, then toggles the system accelerometer_rotation setting. It ends by spinning
 * the lock icon, wobbling the arrow and calling fadeStatusText.
 */
package app.controlcenter.listeners;

import android.graphics.PorterDuff;
import android.provider.Settings;
import android.view.MotionEvent;
import android.view.View;

import app.util.ViewAnimationHelper;
import controlcenter.assistivetouch.ioslauncher.backbutton.R;
import controlcenter.assistivetouch.ioslauncher.backbutton.service_cantroler.controlcenterServiceController;

public class RotationLockTouchListener implements View.OnTouchListener {
    public final controlcenterServiceController controller;

    public RotationLockTouchListener(controlcenterServiceController controller) {
        this.controller = controller;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // The action is not masked. Every action other than ACTION_DOWN and ACTION_UP, including
        // ACTION_CANCEL, changes nothing.
        int action = event.getAction();
        // Other actions change nothing.
        if (action == MotionEvent.ACTION_DOWN) {
            ViewAnimationHelper.animateScale(controller.rotateContainer, 1.1f, 1.1f, 150);
            ViewAnimationHelper.animateIconScale(controller.circleArrowIcon, 1.1f, 1.1f, 150);
            ViewAnimationHelper.animateIconScale(controller.lockIcon, 1.1f, 1.1f, 150);
        } else if (action == MotionEvent.ACTION_UP) {
            ViewAnimationHelper.animateScale(controller.rotateContainer, 1.0f, 1.0f, 150);
            ViewAnimationHelper.animateIconScale(controller.circleArrowIcon, 1.0f, 1.0f, 150);
            ViewAnimationHelper.animateIconScale(controller.lockIcon, 1.0f, 1.0f, 150);

            // This check and the one before the write both read the setting before it changes, so
            // they agree. The look shows the state the tap moves to: auto-rotate off gives the
            // unlock text and writes 1.
            if (controller.isAutoRotateOff()) {
                controller.circleArrowIcon.setImageLevel(1);
                controller.lockIcon.setImageLevel(1);
                // MULTIPLY by white keeps the background's own colours. The SRC white in the other
                // branch replaces them with solid white.
                controller.rotateContainer.getBackground().setColorFilter(controller.getResources().getColor(R.color.white), PorterDuff.Mode.MULTIPLY);
                controller.circleArrowIcon.setColorFilter(controller.getResources().getColor(R.color.white), PorterDuff.Mode.MULTIPLY);
                controller.lockIcon.setColorFilter(controller.getResources().getColor(R.color.white), PorterDuff.Mode.MULTIPLY);
                controller.statusText.setText(controller.getText(R.string.ratation_unlock));
            } else {
                controller.circleArrowIcon.setImageLevel(2);
                controller.lockIcon.setImageLevel(2);
                controller.rotateContainer.getBackground().setColorFilter(controller.getResources().getColor(R.color.white), PorterDuff.Mode.SRC);
                controller.circleArrowIcon.setColorFilter(controller.getResources().getColor(R.color.recording_color), PorterDuff.Mode.MULTIPLY);
                controller.lockIcon.setColorFilter(controller.getResources().getColor(R.color.recording_color), PorterDuff.Mode.MULTIPLY);
                controller.statusText.setText(controller.getText(R.string.ratation_lock));
            }
            // A refused write is swallowed after the look has already changed, so the tile can
            // show a state the system did not take.
            try {
                if (controller.isAutoRotateOff()) {
                    Settings.System.putInt(controller.getContentResolver(), "accelerometer_rotation", 1);
                } else {
                    Settings.System.putInt(controller.getContentResolver(), "accelerometer_rotation", 0);
                }
            } catch (Exception e) {
            }
            // ResetRotationListener puts the lock icon back to 0 after this spin, so the next
            // tap's 360° spin turns again.
            controller.lockIcon.animate().rotation(360.0f).setDuration(500).setListener(new ResetRotationListener(controller));
            // The arrow tilts to 30° here, and WobbleRotationListener then swings it to -30° and
            // back to 0.
            controller.circleArrowIcon.animate().rotation(30.0f).setDuration(100).setListener(new WobbleRotationListener(controller));
            controlcenterServiceController.fadeStatusText(controller);
        }
        // Returning true consumes every event, so this touch produces no click or long click on
        // the view.
        return true;
    }
}
