/*
 * Animator listener that hides the controller's statusText and restores its alpha to 1 when its
 * animation ends or is cancelled, so a later fade starts from an opaque label.
 */
package app.controlcenter.listeners;

import android.animation.Animator;
import android.view.View;

import controlcenter.assistivetouch.ioslauncher.backbutton.service_cantroler.controlcenterServiceController;

public class LabelFadeOutListener implements Animator.AnimatorListener {

    public final controlcenterServiceController controller;

    public LabelFadeOutListener(controlcenterServiceController controller) {
        this.controller = controller;
    }

    /**
     * Cancel resets like end, so an interrupted fade still leaves the label hidden.
     */
    @Override
    public void onAnimationCancel(Animator animator) {
        this.controller.statusText.setAlpha(1.0f);
        this.controller.statusText.setVisibility(View.GONE);
    }

    @Override
    public void onAnimationEnd(Animator animator) {
        this.controller.statusText.setAlpha(1.0f);
        this.controller.statusText.setVisibility(View.GONE);
    }

    @Override
    public void onAnimationRepeat(Animator animator) {
    }

    @Override
    public void onAnimationStart(Animator animator) {
    }
}
