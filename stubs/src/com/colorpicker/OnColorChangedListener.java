// Colour picker stand-in (for the QuadFlask colour picker, not served here): hears every change of
// the picked colour, from the wheel or either slider.
package com.colorpicker;

public interface OnColorChangedListener {

    void onColorChanged(int color);
}
