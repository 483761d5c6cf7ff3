/*
 * Plays a short horizontal nudge on the controller's root view after the animation it listens to
 * has ended. The nudge has two chained steps: a slide 8 px left of location[0] over 60 ms, then a
 * slide back to location[0] over 30 ms, and when that ends or is cancelled the view's animation is
 * cleared. rootView is read again at each step, and a null value stops the chain. Example: with
 * location[0] at 200 the view moves to 192, then back to 200.
 */
package app.controlcenter.listeners;

import android.animation.Animator;
import android.view.View;

import controlcenter.assistivetouch.ioslauncher.backbutton.service_cantroler.controlcenterServiceController;

/**
 * Two-step shake animator listener used to animate the controller panel shake effect.
 */
public class ShakeAnimatorListener implements Animator.AnimatorListener {

    /**
     * Shared controller; rootView may be null and location[0] holds the panel's resting x.
     */
    private final controlcenterServiceController controller;

    public ShakeAnimatorListener(controlcenterServiceController controller) {
        this.controller = controller;
    }

    @Override
    public void onAnimationCancel(Animator animation) {
        View panel = controller.rootView;
        // A cancelled first animation only clears; the nudge starts only from onAnimationEnd.
        if (panel != null) panel.clearAnimation();
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        View panel = controller.rootView;
        if (panel != null) {
            // The target is an absolute x, so the offset is measured from the resting x in
            // location[0], not from wherever the view is when this starts.
            panel.animate().x(controller.location[0] - 8).setDuration(60).setListener(new Animator.AnimatorListener() {
                @Override public void onAnimationStart(Animator animation) {}
                @Override public void onAnimationRepeat(Animator animation) {}
                @Override public void onAnimationEnd(Animator animation) {
                    // rootView is read again at each step because it can turn null while an
                    // animation runs.
                    View anchor = controller.rootView;
                    if (anchor != null) {
                        // The 30 ms return is half as long as the 60 ms outward step and ends
                        // exactly at the resting x.
                        anchor.animate().x(controller.location[0]).setDuration(30).setListener(new Animator.AnimatorListener() {
                            @Override public void onAnimationStart(Animator a) {}
                            @Override public void onAnimationEnd(Animator a) {
                                View root = controller.rootView;
                                if (root != null) root.clearAnimation();
                            }
                            @Override public void onAnimationCancel(Animator a) {
                                View root = controller.rootView;
                                if (root != null) root.clearAnimation();
                            }
                            @Override public void onAnimationRepeat(Animator a) {}
                        });
                    }
                }
                // If the outward step is cancelled, the return step never starts and the animation
                // is cleared where the view stopped.
                @Override public void onAnimationCancel(Animator animation) {
                    View root = controller.rootView;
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
