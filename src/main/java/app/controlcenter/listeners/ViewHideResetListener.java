package app.controlcenter.listeners;

import android.animation.Animator;
import android.view.View;

import controlcenter.assistivetouch.ioslauncher.backbutton.service_cantroler.controlcenterServiceController;

/**
 * When its animation ends or is cancelled, popupView is hidden and its scale set back to 1, so the
 * next show starts at normal size.
 */
public class ViewHideResetListener implements Animator.AnimatorListener {

    public final controlcenterServiceController controller;

    public ViewHideResetListener(controlcenterServiceController controller) {
        this.controller = controller;
    }

    @Override
    public void onAnimationCancel(Animator animator) {
        View view = this.controller.popupView;

        // popupView may be null, and then nothing is done.
        if (view != null) {
            view.setVisibility(View.GONE);

            this.controller.popupView.setScaleX(1.0f);
            this.controller.popupView.setScaleY(1.0f);

        }
    }

    @Override
    public void onAnimationEnd(Animator animator) {
        View view = this.controller.popupView;

        if (view != null) {
            view.setVisibility(View.GONE);
            this.controller.popupView.setScaleX(1.0f);
            this.controller.popupView.setScaleY(1.0f);
        }
    }

    @Override
    public void onAnimationRepeat(Animator animator) {
    }

    @Override
    public void onAnimationStart(Animator animator) {
    }
}
