/*
 * Moves the controller's rootView right and back quickly as a follow-on to another Animator. Its
 * end callback starts a two-step ViewPropertyAnimator chain, and each step starts from the
 * previous step's end callback. Both x targets come from controller.location[0], read when each
 * step starts. A cancel at any stage clears animation on rootView and stops the chain there.
 */
package app.controlcenter.listeners;

import android.animation.Animator;

import controlcenter.assistivetouch.ioslauncher.backbutton.service_cantroler.controlcenterServiceController;

/**
 * Runs once an earlier animation ends: rootView goes 8 px right of location[0] in 60
 * ms, then back in 30 ms, e.g. 200 → 208 → 200.
 */
public class ShakeRightListener implements Animator.AnimatorListener {
    /**
     * Shared controller. rootView and location are read through it on every callback and never
     * kept locally, so the chain sees changes the controller makes part-way through.
     */
    public final controlcenterServiceController controller;

    public ShakeRightListener(controlcenterServiceController controller) {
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
            // The target is an absolute x, not an offset, so a view that is already displaced
            // still ends exactly 8 px right of location[0]. setListener replaces the listener on
            // this view's single shared ViewPropertyAnimator, which is why each step supplies its
            // own.
            controller.rootView.animate().x((float) (controller.location[0] + 8)).setDuration(60).setListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animation) {
                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    if (controller.rootView != null) {
                        // The return step starts only when the rightward step ends normally.
                        controller.rootView.animate().x((float) controller.location[0]).setDuration(30).setListener(new Animator.AnimatorListener() {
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

                @Override
                public void onAnimationCancel(Animator animation) {
                    // A cancelled rightward step clears rootView's animation and the return step
                    // is skipped, so the view stays wherever it stopped.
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

    @Override
    public void onAnimationCancel(Animator animation) {
        // The preceding animation was cancelled, so the shake is skipped and rootView is only
        // cleared.
        if (controller.rootView != null) {
            controller.rootView.clearAnimation();
        }
    }

    @Override
    public void onAnimationRepeat(Animator animation) {
    }
}
