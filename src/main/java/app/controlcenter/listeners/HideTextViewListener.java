package app.controlcenter.listeners;

import android.animation.Animator;
import android.view.View;

import controlcenter.assistivetouch.ioslauncher.backbutton.service_cantroler.controlcenterServiceController;

/**
 * When the sound panel's hide animation ends or is cancelled, soundExpandContainer becomes GONE
 * and its scale goes back to 1.0, so the next show starts at full size.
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
        controller.soundExpandContainer.setVisibility(View.GONE);
        controller.soundExpandContainer.setScaleX(1.0f);
        controller.soundExpandContainer.setScaleY(1.0f);
    }

    @Override
    public void onAnimationCancel(Animator animator) {
        controller.soundExpandContainer.setVisibility(View.GONE);
        controller.soundExpandContainer.setScaleX(1.0f);
        controller.soundExpandContainer.setScaleY(1.0f);
    }

    @Override
    public void onAnimationRepeat(Animator animator) {
    }
}
