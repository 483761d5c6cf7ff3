/*
 * Three-dot pulsing indicator. Each dot's scale goes from 1 to 0.3 and back in 750 ms and repeats
 * forever. Start delays of 120, 240 and 360 ms make the dots pulse in a wave. Each update writes
 * one entry of scales and invalidates, and drawContent draws each circle scaled by its entry.
 */
package ui.indicator.dots;

import android.animation.ValueAnimator;
import android.graphics.Canvas;
import android.graphics.Paint;

import java.util.ArrayList;

import ui.indicator.IndicatorDrawable;

public class DotsIndicatorDrawable extends IndicatorDrawable {

    private static final int DOT_NUMBER = 3;
    public float[] scales = {1f, 1f, 1f};

    @Override
    public void drawContent(Canvas canvas, Paint paint) {
        // Example: for bounds 100 by 40, the radius is (40 - 8) / 6 ≈ 5.33.
        float dotRadius = (Math.min(bounds.width(), bounds.height()) - 2 * 4f) / (2 * DOT_NUMBER);
        float dotHorizontalMargin = 4;
        // Centres the middle dot. With width 100 and radius 5.33, translate is 50 - (10.67 + 4) =
        // 35.33, so dot centres fall at 35.33, 50 and 64.67. width / 2 is integer division, so an
        // odd width drops half a pixel.
        float translate = (bounds.width() / 2 - (2 * dotRadius + dotHorizontalMargin));
        float translateY = bounds.height() / 2;
        for (int i = 0; i < DOT_NUMBER; i++) {
            canvas.save();
            canvas.translate(dotHorizontalMargin * i + (2 * dotRadius * i + translate), translateY);
            canvas.scale(scales[i], scales[i]);
            canvas.drawCircle(0, 0, dotRadius, paint);
            canvas.restore();
        }
    }

    @Override
    public ArrayList<ValueAnimator> createAnimators() {
        ArrayList<ValueAnimator> animatorList = new ArrayList<>();
        int delay[] = {120, 240, 360};
        for (int i = 0; i < DOT_NUMBER; i++) {
            final int index = i;
            ValueAnimator scaleAnimator = ValueAnimator.ofFloat(1f, 0.3f, 1f);
            scaleAnimator.setDuration(750);
            scaleAnimator.setRepeatCount(ValueAnimator.INFINITE);
            scaleAnimator.setStartDelay(delay[i]);
            ValueAnimator.AnimatorUpdateListener updateListener = new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    scales[index] = (float) animation.getAnimatedValue();
                    invalidateSelf();
                }
            };
            updateListeners.put(scaleAnimator, updateListener);
            animatorList.add(scaleAnimator);
        }
        return animatorList;
    }
}
