/*
 * Animator listener for fades of the controller's statusText. Once a fade ends or is cancelled,
 * the text is hidden and its alpha is set back to 1, so the next time it is shown it starts
 * opaque.
 */
package app.controlcenter.listeners;

import android.animation.Animator;
import android.view.View;

import controlcenter.assistivetouch.ioslauncher.backbutton.service_cantroler.controlcenterServiceController;

public class BluetoothFadeOutListener implements Animator.AnimatorListener {

    public final controlcenterServiceController controller;

    public BluetoothFadeOutListener(controlcenterServiceController controller) {
        this.controller = controller;
    }

    /**
     * A cancelled fade gets the same reset as one that ran to its end.
     */
    @Override
    public void onAnimationCancel(Animator animator) {
        this.controller.statusText.setAlpha(1.0f);
        this.controller.statusText.setVisibility(View.GONE);
    }

    @Override
    public void onAnimationEnd(Animator animator) {
        this.controller.statusText.setAlpha(1.0f);
        this.controller.statusText.setVisibility(View.GONE);
    }

    @Override
    public void onAnimationRepeat(Animator animator) {
    }

    @Override
    public void onAnimationStart(Animator animator) {
    }

}
