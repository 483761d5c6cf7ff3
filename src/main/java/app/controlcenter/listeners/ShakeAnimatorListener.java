package app.controlcenter.listeners;

import android.animation.Animator;
import android.view.View;

import controlcenter.assistivetouch.ioslauncher.backbutton.service_cantroler.controlcenterServiceController;

/**
 * Two-step shake animator listener used to animate the controller panel shake effect.
 */
public class ShakeAnimatorListener implements Animator.AnimatorListener {

    /**
     * Shared controller; panelView may be null and panelPosition[0] holds the panel's resting x.
     */
    private final controlcenterServiceController controller;

    public ShakeAnimatorListener(controlcenterServiceController controller) {
        this.controller = controller;
    }

    @Override
    public void onAnimationCancel(Animator animation) {
        // A cancelled first step ends the shake without the follow-up moves.
        View panel = controller.panelView;
        if (panel != null) panel.clearAnimation();
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        View panel = controller.panelView;
        if (panel != null) {
            // Second step: move 8 px left of the resting x in 60 ms, then back to it in 30 ms.
            panel.animate().x(controller.panelPosition[0] - 8).setDuration(60).setListener(new Animator.AnimatorListener() {
                @Override public void onAnimationStart(Animator animation) {}
                @Override public void onAnimationRepeat(Animator animation) {}
                @Override public void onAnimationEnd(Animator animation) {
                    // panelView is read again at each step because it can turn null while an
                    // animation runs.
                    View anchor = controller.panelView;
                    if (anchor != null) {
                        anchor.animate().x(controller.panelPosition[0]).setDuration(30).setListener(new Animator.AnimatorListener() {
                            @Override public void onAnimationStart(Animator a) {}
                            @Override public void onAnimationEnd(Animator a) {
                                View root = controller.panelView;
                                // Whether the last step ends or is cancelled, the animation is
                                // cleared and the panel stays at its resting x.
                                if (root != null) root.clearAnimation();
                            }
                            @Override public void onAnimationCancel(Animator a) {
                                View root = controller.panelView;
                                if (root != null) root.clearAnimation();
                            }
                            @Override public void onAnimationRepeat(Animator a) {}
                        });
                    }
                }
                @Override public void onAnimationCancel(Animator animation) {
                    View root = controller.panelView;
                    if (root != null) root.clearAnimation();
                }
            });
        }
    }

    @Override
    public void onAnimationStart(Animator animation) {}

    @Override
    public void onAnimationRepeat(Animator animation) {}
}
