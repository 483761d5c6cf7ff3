/*
 * Two Robolectric tests on DotsIndicatorDrawable that read its package-visible animators and
 * scales directly. The drawing test gives draw() a Canvas subclass that records every translate
 * and drawCircle before passing it on, so dot centres come from the translations and dot sizes
 * from the radii. The animation test counts invalidations through a callback. It moves each
 * animator by hand with setCurrentFraction instead of letting frames run, through start, stop and
 * a second start.
 */
package ui.indicator.dots;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.animation.ValueAnimator;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/**
 * Job 17: the dots drawable draws three dots across its middle and animates them between start and
 * stop.
 */
@RunWith(RobolectricTestRunner.class)
public class DotsIndicatorDrawableTest {

    @Test
    public void drawsThreeDotsAcrossTheMiddle() {
        DotsIndicatorDrawable dots = new DotsIndicatorDrawable();
        dots.setBounds(0, 0, 100, 60);
        final List<float[]> moves = new ArrayList<>();
        final List<Float> radii = new ArrayList<>();
        Canvas canvas = new Canvas(Bitmap.createBitmap(100, 60, Bitmap.Config.ARGB_8888)) {
            @Override
            public void translate(float dx, float dy) {
                moves.add(new float[]{dx, dy});
                super.translate(dx, dy);
            }

            @Override
            public void drawCircle(float cx, float cy, float radius, Paint paint) {
                radii.add(radius);
                super.drawCircle(cx, cy, radius, paint);
            }
        };
        dots.draw(canvas);

        // With bounds 100 by 60 the radius is 52 / 6 ≈ 8.67 and the pitch 2r + 4 ≈ 21.33, so the
        // expected x values are about 28.67, 50 and 71.33, each at y 30; the translations are
        // compared as absolute positions.
        float radius = (60 - 8) / 6f;
        assertEquals(3, radii.size());
        assertEquals(3, moves.size());
        for (int i = 0; i < 3; i++) {
            assertEquals(radius, radii.get(i), 0.01f);
            // evenly spaced, the middle dot at the centre
            assertEquals(50 + (i - 1) * (2 * radius + 4), moves.get(i)[0], 0.01f);
            assertEquals(30, moves.get(i)[1], 0.01f);
        }
    }

    @Test
    public void startAnimatesTheDotsAndStopEndsIt() {
        DotsIndicatorDrawable dots = new DotsIndicatorDrawable();
        final int[] invalidated = {0};
        // a drawable holds its callback weakly: keep it here
        Drawable.Callback callback = new Drawable.Callback() {
            @Override
            public void invalidateDrawable(Drawable who) {
                invalidated[0]++;
            }

            @Override
            public void scheduleDrawable(Drawable who, Runnable what, long when) {
            }

            @Override
            public void unscheduleDrawable(Drawable who, Runnable what) {
            }
        };
        dots.setCallback(callback);
        dots.start();
        assertEquals(3, dots.animators.size());
        for (ValueAnimator animator : dots.animators) {
            assertTrue(animator.isStarted());
        }
        // halfway through a cycle each dot is at its smallest, 30%, and each change redraws
        int before = invalidated[0];
        for (ValueAnimator animator : dots.animators) {
            // setCurrentFraction computes the value at once and runs the update listeners, so no
            // frame needs to pass; the count must rise by exactly one per animator.
            animator.setCurrentFraction(0.5f);
        }
        assertArrayEquals(new float[]{0.3f, 0.3f, 0.3f}, dots.scales, 0.001f);
        assertEquals(before + 3, invalidated[0]);

        dots.stop();
        assertFalse(dots.isRunning());
        assertFalse(dots.animators.get(0).isStarted());
        // the value stop() ends on does not reach the drawing
        assertArrayEquals(new float[]{0.3f, 0.3f, 0.3f}, dots.scales, 0.001f);

        // a second start runs the same animators again, with their listeners back
        dots.start();
        // A quarter into the cycle must give a scale strictly between the 30% minimum and full
        // size, not the 0.3 left from before the restart.
        dots.animators.get(2).setCurrentFraction(0.25f);
        assertTrue(dots.animators.get(2).isStarted());
        assertTrue(dots.scales[2] > 0.3f && dots.scales[2] < 1f);
    }
}
