package app.controlcenter.listeners;

import android.animation.Animator;
import android.view.View;

import controlcenter.assistivetouch.ioslauncher.backbutton.service_cantroler.controlcenterServiceController;

/**
 * When the show animation ends or is cancelled, rootView becomes VISIBLE at scale 1.0, so an
 * interrupted show is not left part-scaled. Nothing happens while rootView is null.
 */
public class ShowGroupViewListener implements Animator.AnimatorListener {
    public final controlcenterServiceController controller;

    public ShowGroupViewListener(controlcenterServiceController controller) {
        this.controller = controller;
    }

    @Override
    public void onAnimationStart(Animator animation) {
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        View view = controller.rootView;
        if (view != null) {
            view.setVisibility(View.VISIBLE);
            controller.rootView.setScaleX(1.0f);
            controller.rootView.setScaleY(1.0f);
        }
    }

    @Override
    public void onAnimationCancel(Animator animation) {
        View view = controller.rootView;
        if (view != null) {
            view.setVisibility(View.VISIBLE);
            controller.rootView.setScaleX(1.0f);
            controller.rootView.setScaleY(1.0f);
        }
    }

    @Override
    public void onAnimationRepeat(Animator animation) {
    }
}
