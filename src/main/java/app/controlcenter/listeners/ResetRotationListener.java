/*
 * Attached to the lock icon's spin animation. A normal end and a cancel both return the angle to
 * 0, so an interrupted spin leaves no partial tilt.
 */
package app.controlcenter.listeners;

import android.animation.Animator;

import controlcenter.assistivetouch.ioslauncher.backbutton.service_cantroler.controlcenterServiceController;

/**
 * Puts lockIcon back to 0° after its spin, so every spin to 360° starts from the same
 * angle.
 */
public class ResetRotationListener implements Animator.AnimatorListener {
    public final controlcenterServiceController controller;

    public ResetRotationListener(controlcenterServiceController controller) {
        this.controller = controller;
    }

    @Override
    public void onAnimationStart(Animator animator) {
    }

    @Override
    public void onAnimationEnd(Animator animator) {
        // 360° and 0° look the same, but without this reset the next animate().rotation(360) would
        // start at 360 and not turn at all.
        controller.lockIcon.setRotation(0.0f);
    }

    @Override
    public void onAnimationCancel(Animator animator) {
        // A spin cancelled part-way, for example at 200°, snaps straight to 0 instead of
        // finishing.
        controller.lockIcon.setRotation(0.0f);
    }

    @Override
    public void onAnimationRepeat(Animator animator) {
    }
}
