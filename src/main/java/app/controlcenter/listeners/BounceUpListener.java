/*
 * Moves the controller's rootView up and back as a follow-on to another Animator. Its end callback
 * starts a two-step ViewPropertyAnimator chain, and each step starts from the previous step's end
 * callback. Both targets come from controller.location[1], read when each step starts, so the
 * bounce is placed relative to whatever that array holds at that moment. If the preceding
 * animation is cancelled, any animation on rootView is cleared and no bounce starts.
 */
package app.controlcenter.listeners;

import android.animation.Animator;

import controlcenter.assistivetouch.ioslauncher.backbutton.service_cantroler.controlcenterServiceController;

/**
 * Runs once an earlier animation ends: rootView goes 8 px above location[1] in 150 ms,
 * then back in 50 ms, e.g. 400 → 392 → 400.
 */
public class BounceUpListener implements Animator.AnimatorListener {
    /**
     * Shared controller. rootView and location are read through it on every callback and never
     * kept locally, so the chain sees changes the controller makes part-way through.
     */
    public final controlcenterServiceController controller;

    public BounceUpListener(controlcenterServiceController controller) {
        this.controller = controller;
    }

    @Override
    public void onAnimationStart(Animator animation) {
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        // rootView is re-read and null-checked at every stage, because the chain spans several
        // frames and the field is read afresh each time.
        if (controller.rootView != null) {
            // The target is an absolute y, not an offset, so a view that is already displaced
            // still ends exactly 8 px above location[1]. setListener replaces the listener on this
            // view's single shared ViewPropertyAnimator, which is why each step supplies its own.
            controller.rootView.animate().y((float) (controller.location[1] - 8)).setDuration(150).setListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animation) {
                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    if (controller.rootView != null) {
                        // The return step starts only when the upward step ends normally.
                        controller.rootView.animate().y((float) controller.location[1]).setDuration(50).setListener(new Animator.AnimatorListener() {
                            @Override
                            public void onAnimationStart(Animator animation) {
                            }

                            @Override
                            public void onAnimationEnd(Animator animation) {
                                if (controller.rootView != null) {
                                    controller.rootView.clearAnimation();
                                }
                            }

                            @Override
                            public void onAnimationCancel(Animator animation) {
                                if (controller.rootView != null) {
                                    controller.rootView.clearAnimation();
                                }
                            }

                            @Override
                            public void onAnimationRepeat(Animator animation) {
                            }
                        });
                    }
                }

                // Cancelling the upward step does nothing, so the return step never starts and
                // rootView stays wherever it stopped.
                @Override
                public void onAnimationCancel(Animator animation) {
                }

                @Override
                public void onAnimationRepeat(Animator animation) {
                }
            });
        }
    }

    @Override
    public void onAnimationCancel(Animator animation) {
        // The preceding animation was cancelled, so the bounce is skipped and rootView is only
        // cleared.
        if (controller.rootView != null) {
            controller.rootView.clearAnimation();
        }
    }

    @Override
    public void onAnimationRepeat(Animator animation) {
    }
}
