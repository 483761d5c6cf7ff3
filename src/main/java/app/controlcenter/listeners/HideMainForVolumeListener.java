/*
 * Hides the main panel after its shrink animation when the sound panel opens. Nothing here changes
 * the sound panel itself; only rootView's visibility and scale are reset, so the main panel can be
 * shown later at full size.
 */
package app.controlcenter.listeners;

import android.animation.Animator;
import android.view.View;

import controlcenter.assistivetouch.ioslauncher.backbutton.service_cantroler.controlcenterServiceController;

/**
 * When the main panel's hide animation for the sound panel ends or is cancelled, rootView is
 * hidden and its scale set back to 1, so the next show starts at normal size.
 */
public class HideMainForVolumeListener implements Animator.AnimatorListener {

    public final controlcenterServiceController controller;

    public HideMainForVolumeListener(controlcenterServiceController controller) {
        this.controller = controller;
    }

    @Override
    public void onAnimationCancel(Animator animator) {
        // A cancel is followed by onAnimationEnd, so on a cancel this reset runs twice with the
        // same result.
        View view = this.controller.rootView;

        // rootView may be null, and then nothing is done.
        if (view != null) {
            view.setVisibility(View.GONE);

            this.controller.rootView.setScaleX(1.0f);
            this.controller.rootView.setScaleY(1.0f);

        }
    }

    @Override
    public void onAnimationEnd(Animator animator) {
        // Same null check as onAnimationCancel, because rootView may have been cleared before the
        // animation ends.
        View view = this.controller.rootView;

        if (view != null) {
            view.setVisibility(View.GONE);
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
