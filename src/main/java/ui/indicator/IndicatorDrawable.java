/*
 * Base for animated loading indicators drawn with a white, filled, anti-aliased paint. Subclasses
 * supply the drawing and a list of ValueAnimators. start builds that list once, attaches each
 * animator's stored update listener and starts them; stop ends the running animators and drops
 * their listeners. Bounds are copied on every change so drawContent can size itself from them.
 */
package ui.indicator;

import android.animation.ValueAnimator;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.Drawable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

public abstract class IndicatorDrawable extends Drawable implements Animatable {

    public static final Rect EMPTY_RECT = new Rect();
    /**
     * Filled by subclasses in createAnimators. start reattaches these listeners because stop
     * removes all listeners from each animator.
     */
    public HashMap<ValueAnimator, ValueAnimator.AnimatorUpdateListener> updateListeners = new HashMap<>();
    public ArrayList<ValueAnimator> animators;
    public int alpha = 0xFF;
    /**
     * Starts as a shared empty rect, so drawing before the first bounds change sees zero width and
     * height.
     */
    public Rect bounds = EMPTY_RECT;
    public Paint paint;
    public boolean started;

    public IndicatorDrawable() {
        paint = new Paint();
        paint.setColor(Color.WHITE);
        paint.setStyle(Paint.Style.FILL);
        paint.setAntiAlias(true);
    }

    @Override
    public void onBoundsChange(Rect bounds) {
        super.onBoundsChange(bounds);
        this.bounds = new Rect(bounds.left, bounds.top, bounds.right, bounds.bottom);
    }

    public abstract void drawContent(Canvas canvas, Paint paint);

    @Override
    public int getAlpha() {
        return alpha;
    }

    @Override
    public void setAlpha(int alpha) {
        this.alpha = alpha;
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {

    }

    @Override
    public int getOpacity() {
        return PixelFormat.OPAQUE;
    }

    @Override
    public void draw(Canvas canvas) {
        drawContent(canvas, paint);
    }

    public abstract ArrayList<ValueAnimator> createAnimators();

    @Override
    public void start() {
        // createAnimators runs only on the first start; later starts reuse the same animators,
        // which is why their update listeners are kept in the map.
        if (!started) {
            animators = createAnimators();
            started = true;
        }

        if (animators == null) {
            return;
        }
        // Only the first animator is checked to tell whether the animation already started.
        Iterator<ValueAnimator> iterator = animators.iterator();
        if (iterator.hasNext() && iterator.next().isStarted())
            return;
        for (int i = 0; i < animators.size(); i++) {
            ValueAnimator animator = animators.get(i);
            ValueAnimator.AnimatorUpdateListener updateListener = updateListeners.get(animator);
            if (updateListener != null) {
                animator.addUpdateListener(updateListener);
            }
            animator.start();
        }
        // Invalidates once so a frame is drawn even before the first update arrives.
        invalidateSelf();
    }

    @Override
    public void stop() {
        if (animators != null) {
            for (ValueAnimator animator : animators) {
                if (animator != null && animator.isStarted()) {
                    // Listeners are removed before end, so the final value that end sets does not
                    // reach them and trigger a redraw.
                    animator.removeAllUpdateListeners();
                    animator.end();
                }
            }
        }
    }

    @Override
    public boolean isRunning() {
        if (animators == null) {
            return false;
        }
        for (ValueAnimator animator : animators) {
            // The loop returns on its first pass, so only the first animator decides the result;
            // an empty list gives false.
            return animator.isRunning();
        }
        return false;
    }
}
