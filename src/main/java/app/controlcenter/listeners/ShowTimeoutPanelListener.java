/*
 * Once the screen-timeout picker's show animation stops, the picker is forced to its final state.
 * Only screenTimeoutContainer is touched, so that field must be set before the animation runs.
 */
package app.controlcenter.listeners;

import android.animation.Animator;
import android.view.View;

import controlcenter.assistivetouch.ioslauncher.backbutton.service_cantroler.controlcenterServiceController;

/**
 * Puts the timeout picker (screenTimeoutContainer) back to visible at full scale whether its show
 * animation ends or is cancelled, so it never stays part-scaled.
 */
public class ShowTimeoutPanelListener implements Animator.AnimatorListener {
    public final controlcenterServiceController controller;

    public ShowTimeoutPanelListener(controlcenterServiceController controller) {
        this.controller = controller;
    }

    @Override
    public void onAnimationStart(Animator animation) {
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        // Android calls onAnimationEnd after onAnimationCancel too, so on a cancel the same values
        // are set twice.
        controller.screenTimeoutContainer.setVisibility(View.VISIBLE);
        controller.screenTimeoutContainer.setScaleX(1.0f);
        controller.screenTimeoutContainer.setScaleY(1.0f);
    }

    @Override
    public void onAnimationCancel(Animator animation) {
        controller.screenTimeoutContainer.setVisibility(View.VISIBLE);
        controller.screenTimeoutContainer.setScaleX(1.0f);
        controller.screenTimeoutContainer.setScaleY(1.0f);
    }

    @Override
    public void onAnimationRepeat(Animator animation) {
    }
}
