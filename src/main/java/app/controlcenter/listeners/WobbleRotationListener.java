/*
 * Follows the arrow icon's first tilt with a swing to -30° over 200 ms, then a return to 0 over
 * 100 ms. Each leg starts from the previous leg's end callback, and a cancel at an earlier stage
 * snaps the arrow to 0. Unlike the rootView listeners, the icon is used without a null check.
 */
package app.controlcenter.listeners;

import android.animation.Animator;

import controlcenter.assistivetouch.ioslauncher.backbutton.service_cantroler.controlcenterServiceController;

public class WobbleRotationListener implements Animator.AnimatorListener {
    public final controlcenterServiceController controller;

    public WobbleRotationListener(controlcenterServiceController controller) {
        this.controller = controller;
    }

    @Override
    public void onAnimationStart(Animator arg1) {
    }

    @Override
    public void onAnimationEnd(Animator arg1) {
        // Rotation targets are absolute. Starting from 30°, this leg turns 60° in 200 ms and the
        // next turns 30° in 100 ms, so both legs move at 0.3° per ms.
        controller.circleArrowIcon.animate().rotation(-30.0f).setDuration(200).setListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator arg1) {
            }

            @Override
            public void onAnimationEnd(Animator arg1) {
                controller.circleArrowIcon.animate().rotation(0.0f).setDuration(100).setListener(new Animator.AnimatorListener() {
                    @Override
                    public void onAnimationStart(Animator arg1) {
                    }

                    @Override
                    public void onAnimationEnd(Animator arg1) {
                        // The arrow is already at 0, so the end only clears the animation.
                        controller.circleArrowIcon.clearAnimation();
                    }

                    @Override
                    public void onAnimationCancel(Animator arg1) {
                        // A cancel in this last leg only clears the animation, so the arrow keeps
                        // whatever angle it had reached.
                        controller.circleArrowIcon.clearAnimation();
                    }

                    @Override
                    public void onAnimationRepeat(Animator arg1) {
                    }
                });
            }

            @Override
            public void onAnimationCancel(Animator arg1) {
                // A cancelled swing snaps to 0 and the return leg never starts.
                controller.circleArrowIcon.setRotation(0.0f);
            }

            @Override
            public void onAnimationRepeat(Animator arg1) {
            }
        });
    }

    @Override
    public void onAnimationCancel(Animator arg1) {
        // If the first tilt is cancelled, the arrow snaps to 0 and the swing is skipped.
        controller.circleArrowIcon.setRotation(0.0f);
    }

    @Override
    public void onAnimationRepeat(Animator arg1) {
    }
}
