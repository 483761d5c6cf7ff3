package app.controlcenter.listeners;

import android.animation.Animator;
import android.view.View;

import controlcenter.assistivetouch.ioslauncher.backbutton.service_cantroler.controlcenterServiceController;

/**
 * When its animation ends or is cancelled, rootView is left visible at full scale, so a stopped
 * animation does not leave it part-scaled.
 */
public class ViewShowResetListener implements Animator.AnimatorListener {

    public final controlcenterServiceController controller;

    public ViewShowResetListener(controlcenterServiceController controller) {
        this.controller = controller;
    }

    @Override
    public void onAnimationCancel(Animator animator) {
        View view = this.controller.rootView;

        // rootView may be null, and then nothing is done.
        if (view != null) {
            view.setVisibility(View.VISIBLE);

            this.controller.rootView.setScaleX(1.0f);
            this.controller.rootView.setScaleY(1.0f);
        }
    }

    @Override
    public void onAnimationEnd(Animator animator) {
        View view = this.controller.rootView;

        if (view != null) {
            view.setVisibility(View.VISIBLE);
            this.controller.rootView.setScaleX(1.0f);
            this.controller.rootView.setScaleY(1.0f);
        }
    }

    @Override
    public void onAnimationRepeat(Animator animator) {
    }

    @Override
    public void onAnimationStart(Animator animator) {
    }

}
