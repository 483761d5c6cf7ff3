/*
 * Listener for a statusText animation. On end or cancel it puts the label's alpha back to 1 and
 * sets it GONE, so the label never stays half-faded or visible after the animation stops.
 */
package app.controlcenter.listeners;

import android.animation.Animator;
import android.view.View;

import controlcenter.assistivetouch.ioslauncher.backbutton.service_cantroler.controlcenterServiceController;

public class StatusFadeOutListener implements Animator.AnimatorListener {

    public final controlcenterServiceController controller;

    public StatusFadeOutListener(controlcenterServiceController controller) {
        this.controller = controller;
    }

    /**
     * Handled the same as onAnimationEnd; running the reset twice changes nothing further.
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
