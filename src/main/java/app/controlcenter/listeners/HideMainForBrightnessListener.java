/*
 * Hides the main panel after its shrink animation when the brightness panel opens. It only touches
 * the controller's rootView, so that field must point at the main panel by the time the animation
 * ends.
 */
package app.controlcenter.listeners;

import android.animation.Animator;
import android.view.View;

import controlcenter.assistivetouch.ioslauncher.backbutton.service_cantroler.controlcenterServiceController;

/**
 * When the main panel's hide animation for the brightness panel ends or is cancelled, rootView
 * becomes GONE and its scale goes back to 1.0, so the next show starts at full size. Nothing
 * happens while rootView is null.
 */
public class HideMainForBrightnessListener implements Animator.AnimatorListener {
    public final controlcenterServiceController controller;

    public HideMainForBrightnessListener(controlcenterServiceController controller) {
        this.controller = controller;
    }

    @Override
    public void onAnimationStart(Animator animation) {
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        // On Android, cancelling an animation calls onAnimationCancel and then onAnimationEnd, so
        // this work can run twice. That does no harm, because both calls set the same values.
        View view = controller.rootView;
        if (view != null) {
            view.setVisibility(View.GONE);
            controller.rootView.setScaleX(1.0f);
            controller.rootView.setScaleY(1.0f);
        }
    }

    @Override
    public void onAnimationCancel(Animator animation) {
        // Same reset as onAnimationEnd, so an interrupted hide still leaves rootView hidden at
        // full scale.
        View view = controller.rootView;
        if (view != null) {
            view.setVisibility(View.GONE);
            controller.rootView.setScaleX(1.0f);
            controller.rootView.setScaleY(1.0f);
        }
    }

    @Override
    public void onAnimationRepeat(Animator animation) {
    }
}
