/*
 * Animator listener whose end and cancel callbacks both write the final state to the controller's
 * soundExpandContainer, while start and repeat do nothing. The container is read on each call, so
 * the controller must hold it by the time the animation finishes.
 */
package app.controlcenter.listeners;

import android.animation.Animator;
import android.view.View;

import controlcenter.assistivetouch.ioslauncher.backbutton.service_cantroler.controlcenterServiceController;

/**
 * When the sound panel's show animation ends or is cancelled, soundExpandContainer becomes VISIBLE
 * at scale 1.0, so an interrupted show is not left part-scaled.
 */
public class ShowTextViewListener implements Animator.AnimatorListener {
    public final controlcenterServiceController controller;

    public ShowTextViewListener(controlcenterServiceController controller) {
        this.controller = controller;
    }

    @Override
    public void onAnimationStart(Animator animator) {
    }

    @Override
    public void onAnimationEnd(Animator animator) {
        controller.soundExpandContainer.setVisibility(View.VISIBLE);
        controller.soundExpandContainer.setScaleX(1.0f);
        controller.soundExpandContainer.setScaleY(1.0f);
    }

    @Override
    public void onAnimationCancel(Animator animator) {
        controller.soundExpandContainer.setVisibility(View.VISIBLE);
        controller.soundExpandContainer.setScaleX(1.0f);
        controller.soundExpandContainer.setScaleY(1.0f);
    }

    /**
     * A repeating animation changes nothing here; the state is written once, at end or cancel.
     */
    @Override
    public void onAnimationRepeat(Animator animator) {
    }
}
