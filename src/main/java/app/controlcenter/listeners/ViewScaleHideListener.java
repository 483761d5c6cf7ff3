package app.controlcenter.listeners;

import android.animation.Animator;
import android.view.View;

import controlcenter.assistivetouch.ioslauncher.backbutton.service_cantroler.controlcenterServiceController;

/**
 * When its animation ends or is cancelled, screenTimeoutContainer is hidden and its scale reset to 1, so it
 * appears at full size when next shown.
 */
public class ViewScaleHideListener implements Animator.AnimatorListener {

    public final controlcenterServiceController controller;

    public ViewScaleHideListener(controlcenterServiceController controller) {
        this.controller = controller;
    }

    @Override
    public void onAnimationCancel(Animator animator) {
        this.controller.screenTimeoutContainer.setVisibility(View.GONE);
        this.controller.screenTimeoutContainer.setScaleX(1.0f);
        this.controller.screenTimeoutContainer.setScaleY(1.0f);
    }

    @Override
    public void onAnimationEnd(Animator animator) {
        this.controller.screenTimeoutContainer.setVisibility(View.GONE);
        this.controller.screenTimeoutContainer.setScaleX(1.0f);
        this.controller.screenTimeoutContainer.setScaleY(1.0f);
    }

    @Override
    public void onAnimationRepeat(Animator animator) {
    }

    @Override
    public void onAnimationStart(Animator animator) {
    }

}
