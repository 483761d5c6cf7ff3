package app.controlcenter.listeners;

import android.animation.Animator;
import android.view.View;

import controlcenter.assistivetouch.ioslauncher.backbutton.service_cantroler.controlcenterServiceController;

/**
 * When its animation ends or is cancelled, expandedView is hidden and its scale reset to 1, so it
 * appears at full size when next shown.
 */
public class ViewScaleHideListener implements Animator.AnimatorListener {

    public final controlcenterServiceController controller;

    public ViewScaleHideListener(controlcenterServiceController controller) {
        this.controller = controller;
    }

    @Override
    public void onAnimationCancel(Animator animator) {
        this.controller.expandedView.setVisibility(View.GONE);
        this.controller.expandedView.setScaleX(1.0f);
        this.controller.expandedView.setScaleY(1.0f);
    }

    @Override
    public void onAnimationEnd(Animator animator) {
        this.controller.expandedView.setVisibility(View.GONE);
        this.controller.expandedView.setScaleX(1.0f);
        this.controller.expandedView.setScaleY(1.0f);
    }

    @Override
    public void onAnimationRepeat(Animator animator) {
    }

    @Override
    public void onAnimationStart(Animator animator) {
    }

}
