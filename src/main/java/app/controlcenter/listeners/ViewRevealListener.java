package app.controlcenter.listeners;

import android.animation.Animator;
import android.view.View;

import controlcenter.assistivetouch.ioslauncher.backbutton.service_cantroler.controlcenterServiceController;

/**
 * At the end or cancel of the reveal, rootView is made visible at scale 1, so an interrupted
 * reveal still leaves it full size.
 */
public class ViewRevealListener implements Animator.AnimatorListener {

    public final controlcenterServiceController controller;

    public ViewRevealListener(controlcenterServiceController controller) {
        this.controller = controller;
    }

    @Override
    public void onAnimationCancel(Animator animator) {
        View view = this.controller.rootView;
        // rootView may be null, and then nothing is changed.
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
