/*
 * Animator listener that hides the controller's brightness expansion container and resets its
 * scale to 1 when the animation it watches ends or is cancelled.
 */
package app.controlcenter.listeners;

import android.animation.Animator;
import android.view.View;

import controlcenter.assistivetouch.ioslauncher.backbutton.service_cantroler.controlcenterServiceController;

/** Hides and resets the brightness panel when its animation ends or is cancelled. */
public class HidePanelAnimatorListener implements Animator.AnimatorListener {

    private final controlcenterServiceController controller;

    public HidePanelAnimatorListener(controlcenterServiceController service) {
        this.controller = service;
    }

    @Override
    public void onAnimationCancel(Animator animation) {
        // Cancelling does the same as ending, so an interrupted hide animation still leaves the
        // container gone rather than half-shrunk.
        controller.brightnessExpandContainer.setVisibility(View.GONE);
        // The scale is reset while the container is hidden, so it does not stay at whatever
        // partial scale the animation reached.
        controller.brightnessExpandContainer.setScaleX(1.0f);
        controller.brightnessExpandContainer.setScaleY(1.0f);
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        controller.brightnessExpandContainer.setVisibility(View.GONE);
        controller.brightnessExpandContainer.setScaleX(1.0f);
        controller.brightnessExpandContainer.setScaleY(1.0f);
    }

    @Override
    public void onAnimationStart(Animator animation) {}

    @Override
    public void onAnimationRepeat(Animator animation) {}
}
