package app.controlcenter.listeners;

import android.animation.Animator;
import android.view.View;

import controlcenter.assistivetouch.ioslauncher.backbutton.service_cantroler.controlcenterServiceController;

/**
 * When the hide animation ends or is cancelled, popupText becomes GONE and its scale goes back to
 * 1.0, so the next show starts at full size.
 */
public class HideTextViewListener implements Animator.AnimatorListener {
    public final controlcenterServiceController controller;

    public HideTextViewListener(controlcenterServiceController controller) {
        this.controller = controller;
    }

    @Override
    public void onAnimationStart(Animator animator) {
    }

    @Override
    public void onAnimationEnd(Animator animator) {
        controller.popupText.setVisibility(View.GONE);
        controller.popupText.setScaleX(1.0f);
        controller.popupText.setScaleY(1.0f);
    }

    @Override
    public void onAnimationCancel(Animator animator) {
        controller.popupText.setVisibility(View.GONE);
        controller.popupText.setScaleX(1.0f);
        controller.popupText.setScaleY(1.0f);
    }

    @Override
    public void onAnimationRepeat(Animator animator) {
    }
}
