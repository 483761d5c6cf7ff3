// Colour picker stand-in (for the QuadFlask colour picker, not served here): the slider that sets
// the picked colour's lightness, from black to the full colour.
package com.colorpicker;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;

public class LightnessSlider extends ColorSlider {

    public LightnessSlider(Context context) {
        super(context);
    }

    public LightnessSlider(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    float position() {
        return hsv[2];
    }

    @Override
    int startColor() {
        return Color.BLACK;
    }

    @Override
    int endColor() {
        return Color.HSVToColor(new float[] {hsv[0], hsv[1], 1f});
    }

    @Override
    void onMoved(float position) {
        hsv[2] = position;
        if (picker != null) {
            picker.setLightness(position);
        }
    }
}
