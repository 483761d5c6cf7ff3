/*
 * Once the brightness panel's show animation stops, the panel is forced to its final state. The
 * listener touches only brightnessExpandContainer, which must be set on the controller before the
 * animation starts, or these calls throw.
 */
package app.controlcenter.listeners;

import android.animation.Animator;
import android.view.View;

import controlcenter.assistivetouch.ioslauncher.backbutton.service_cantroler.controlcenterServiceController;

/**
 * Puts the brightness panel (brightnessExpandContainer) back to visible at full scale once its
 * show animation stops.
 */
public class ShowBrightnessPanelListener implements Animator.AnimatorListener {
    public final controlcenterServiceController controller;

    public ShowBrightnessPanelListener(controlcenterServiceController controller) {
        this.controller = controller;
    }

    @Override
    public void onAnimationStart(Animator animation) {
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        // Setting VISIBLE and scale 1 here does not depend on where the animation stopped.
        controller.brightnessExpandContainer.setVisibility(View.VISIBLE);
        controller.brightnessExpandContainer.setScaleX(1.0f);
        controller.brightnessExpandContainer.setScaleY(1.0f);
    }

    /**
     * A cancel does the same as the end, so an interrupted show never leaves the view part-scaled.
     */
    @Override
    public void onAnimationCancel(Animator animation) {
        controller.brightnessExpandContainer.setVisibility(View.VISIBLE);
        controller.brightnessExpandContainer.setScaleX(1.0f);
        controller.brightnessExpandContainer.setScaleY(1.0f);
    }

    @Override
    public void onAnimationRepeat(Animator animation) {
    }
}
