// Colour picker stand-in (for the QuadFlask colour picker, not served here): a wheel of colour dots,
// hue round the wheel and saturation from the centre out, that turns a touch into a colour. The
// lightness and alpha sliders attached to it set the rest of the colour.
package com.colorpicker;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

public class ColorPickerView extends View {

    /** How the wheel's dots are drawn. */
    public enum WheelType {
        /** Dots grow from the small white centre to the full hues at the rim, like petals. */
        FLOWER
    }

    private static final int DEFAULT_SIZE_DP = 240;

    private WheelType wheelType = WheelType.FLOWER;
    /** Number of rings of dots from the centre to the rim. */
    private int density = 10;
    /** Hue, saturation and value (lightness) of the picked colour. */
    final float[] hsv = {0f, 0f, 1f};
    int alpha = 0xFF;
    private boolean showBorder;
    private LightnessSlider lightnessSlider;
    private AlphaSlider alphaSlider;
    private final List<OnColorChangedListener> listeners = new ArrayList<>();

    private final Paint dotPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint markPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float[] dotHsv = new float[3];

    public ColorPickerView(Context context) {
        this(context, null);
    }

    public ColorPickerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        float dp = getResources().getDisplayMetrics().density;
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setStrokeWidth(dp);
        borderPaint.setColor(0x66000000);
        markPaint.setStyle(Paint.Style.STROKE);
        markPaint.setStrokeWidth(2 * dp);
    }

    /**
     * Stored only; onDraw always draws the flower layout, whereas the library also offers a CIRCLE
     * wheel type.
     */
    public void setWheelType(WheelType wheelType) {
        this.wheelType = wheelType;
        invalidate();
    }

    /** Sets the number of rings of dots; two at least (the centre and the rim). */
    public void setDensity(int density) {
        this.density = Math.max(2, density);
        invalidate();
    }

    /** Shows the colour without telling the listeners: it is where the picking starts. */
    public void setInitialColor(int color) {
        Color.colorToHSV(color, hsv);
        alpha = Color.alpha(color);
        syncSliders();
        invalidate();
    }

    public int getSelectedColor() {
        return Color.HSVToColor(alpha, hsv);
    }

    public void addOnColorChangedListener(OnColorChangedListener listener) {
        listeners.add(listener);
    }

    /** Draws a thin outline round every dot. */
    public void setShowBorder(boolean showBorder) {
        this.showBorder = showBorder;
        invalidate();
    }

    public void setLightnessSlider(LightnessSlider slider) {
        lightnessSlider = slider;
        slider.picker = this;
        slider.update(hsv, alpha);
    }

    public void setAlphaSlider(AlphaSlider slider) {
        alphaSlider = slider;
        slider.picker = this;
        slider.update(hsv, alpha);
    }

    /** Called by the lightness slider when it is moved. */
    void setLightness(float value) {
        hsv[2] = value;
        invalidate();
        onColorChanged();
    }

    /** Called by the alpha slider when it is moved. */
    void setAlphaValue(int value) {
        alpha = value;
        invalidate();
        onColorChanged();
    }

    private void onColorChanged() {
        syncSliders();
        int color = getSelectedColor();
        for (OnColorChangedListener listener : new ArrayList<>(listeners)) {
            listener.onColorChanged(color);
        }
    }

    private void syncSliders() {
        if (lightnessSlider != null) {
            lightnessSlider.update(hsv, alpha);
        }
        if (alphaSlider != null) {
            alphaSlider.update(hsv, alpha);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Square: as wide as offered, and as high as wide where the height allows.
        int size = MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.UNSPECIFIED
                ? (int) (DEFAULT_SIZE_DP * getResources().getDisplayMetrics().density)
                : MeasureSpec.getSize(widthMeasureSpec);
        if (MeasureSpec.getMode(heightMeasureSpec) != MeasureSpec.UNSPECIFIED) {
            size = Math.min(size, MeasureSpec.getSize(heightMeasureSpec));
        }
        setMeasuredDimension(size, size);
    }

    /** Distance between rings, in pixels. */
    private float spacing() {
        return Math.min(getWidth(), getHeight()) / 2f / (density - 0.5f);
    }

    /** Number of dots on ring i (ring 0 is the single centre dot). */
    private int dotsOnRing(int ring) {
        return ring == 0 ? 1 : Math.max(6, Math.round((float) (2 * Math.PI * ring)));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float spacing = spacing();
        if (spacing <= 0) {
            return;
        }
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        for (int ring = 0; ring < density; ring++) {
            float saturation = ring / (float) (density - 1);
            float radius = ring * spacing;
            // FLOWER: the dots grow with saturation, from the centre out.
            float dotRadius = spacing / 2f * (0.4f + 0.55f * saturation);
            int count = dotsOnRing(ring);
            for (int i = 0; i < count; i++) {
                double angle = 2 * Math.PI * i / count;
                dotHsv[0] = (float) Math.toDegrees(angle);
                dotHsv[1] = saturation;
                dotHsv[2] = hsv[2];
                dotPaint.setColor(Color.HSVToColor(alpha, dotHsv));
                float x = cx + (float) (radius * Math.cos(angle));
                float y = cy + (float) (radius * Math.sin(angle));
                canvas.drawCircle(x, y, dotRadius, dotPaint);
                if (showBorder) {
                    canvas.drawCircle(x, y, dotRadius, borderPaint);
                }
            }
        }
        // The picked colour is ringed, white inside black.
        double angle = Math.toRadians(hsv[0]);
        float radius = hsv[1] * (density - 1) * spacing;
        float x = cx + (float) (radius * Math.cos(angle));
        float y = cy + (float) (radius * Math.sin(angle));
        markPaint.setColor(Color.WHITE);
        canvas.drawCircle(x, y, spacing / 2f, markPaint);
        markPaint.setColor(Color.BLACK);
        canvas.drawCircle(x, y, spacing / 2f + markPaint.getStrokeWidth(), markPaint);
    }

    /** A touch picks the dot nearest to it: its hue and saturation, at the sliders' lightness and alpha. */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int action = event.getActionMasked();
        if (action != MotionEvent.ACTION_DOWN && action != MotionEvent.ACTION_MOVE
                && action != MotionEvent.ACTION_UP) {
            return super.onTouchEvent(event);
        }
        float spacing = spacing();
        if (spacing <= 0) {
            return true;
        }
        float dx = event.getX() - getWidth() / 2f;
        float dy = event.getY() - getHeight() / 2f;
        int ring = Math.min(density - 1, Math.round((float) Math.hypot(dx, dy) / spacing));
        int count = dotsOnRing(ring);
        double angle = Math.atan2(dy, dx);
        if (angle < 0) {
            angle += 2 * Math.PI;
        }
        int dot = (int) Math.round(angle / (2 * Math.PI) * count) % count;
        float hue = ring == 0 ? 0f : 360f * dot / count;
        float saturation = ring / (float) (density - 1);
        if (hue != hsv[0] || saturation != hsv[1]) {
            hsv[0] = hue;
            hsv[1] = saturation;
            invalidate();
            onColorChanged();
        }
        if (action == MotionEvent.ACTION_UP) {
            performClick();
        }
        return true;
    }

    @Override
    public boolean performClick() {
        return super.performClick();
    }
}
