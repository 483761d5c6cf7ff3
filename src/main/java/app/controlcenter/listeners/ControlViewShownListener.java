package app.controlcenter.listeners;

import android.animation.Animator;
import android.view.View;

import controlcenter.assistivetouch.ioslauncher.backbutton.service_cantroler.controlcenterServiceController;

/**
 * Puts controlView back to visible at full scale once its show animation stops.
 */
public class ControlViewShownListener implements Animator.AnimatorListener {
    public final controlcenterServiceController controller;

    public ControlViewShownListener(controlcenterServiceController controller) {
        this.controller = controller;
    }

    @Override
    public void onAnimationStart(Animator animation) {
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        controller.controlView.setVisibility(View.VISIBLE);
        controller.controlView.setScaleX(1.0f);
        controller.controlView.setScaleY(1.0f);
    }

    /**
     * A cancel does the same as the end, so an interrupted show never leaves the view part-scaled.
     */
    @Override
    public void onAnimationCancel(Animator animation) {
        controller.controlView.setVisibility(View.VISIBLE);
        controller.controlView.setScaleX(1.0f);
        controller.controlView.setScaleY(1.0f);
    }

    @Override
    public void onAnimationRepeat(Animator animation) {
    }
}
