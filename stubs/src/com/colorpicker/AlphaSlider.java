// Colour picker stand-in (for the QuadFlask colour picker, not served here): the slider that sets
// the picked colour's alpha, from transparent to opaque.
package com.colorpicker;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;

public class AlphaSlider extends ColorSlider {

    public AlphaSlider(Context context) {
        super(context);
    }

    public AlphaSlider(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    float position() {
        return alpha / 255f;
    }

    @Override
    int startColor() {
        return Color.HSVToColor(0, hsv);
    }

    @Override
    int endColor() {
        return Color.HSVToColor(0xFF, hsv);
    }

    @Override
    void onMoved(float position) {
        alpha = Math.round(position * 255);
        if (picker != null) {
            picker.setAlphaValue(alpha);
        }
    }
}
