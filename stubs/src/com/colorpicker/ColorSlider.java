// Colour picker stand-in (for the QuadFlask colour picker, not served here): a horizontal bar
// showing one part of the picked colour as a gradient, with a handle that a touch moves.
package com.colorpicker;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

public abstract class ColorSlider extends View {

    /** Hue, saturation and value of the colour shown; kept apart so black keeps its hue. */
    final float[] hsv = {0f, 0f, 1f};
    int alpha = 0xFF;
    /** The wheel this slider is attached to, if any. */
    ColorPickerView picker;
    private boolean showBorder;

    private final Paint barPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint handlePaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public ColorSlider(Context context) {
        this(context, null);
    }

    public ColorSlider(Context context, AttributeSet attrs) {
        super(context, attrs);
        float dp = getResources().getDisplayMetrics().density;
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setStrokeWidth(dp);
        borderPaint.setColor(0x66000000);
        handlePaint.setStrokeWidth(2 * dp);
    }

    /** Shows this colour and puts the handle where the colour sets it. */
    public void setColor(int color) {
        Color.colorToHSV(color, hsv);
        alpha = Color.alpha(color);
        invalidate();
    }

    /** Draws an outline round the bar. */
    public void setShowBorder(boolean showBorder) {
        this.showBorder = showBorder;
        invalidate();
    }

    void update(float[] pickerHsv, int pickerAlpha) {
        System.arraycopy(pickerHsv, 0, hsv, 0, 3);
        alpha = pickerAlpha;
        invalidate();
    }

    /** Handle position, 0 (left) to 1 (right), for the colour shown. */
    abstract float position();

    /** Colours at the left and right ends of the bar. */
    abstract int startColor();

    abstract int endColor();

    /** The handle was moved to this position: change the colour and tell the wheel. */
    abstract void onMoved(float position);

    @Override
    protected void onDraw(Canvas canvas) {
        float radius = getHeight() / 2f;
        float left = radius;
        float right = getWidth() - radius;
        if (right <= left) {
            return;
        }
        float top = getHeight() / 4f;
        float bottom = getHeight() * 3 / 4f;
        barPaint.setShader(new LinearGradient(left, 0, right, 0, startColor(), endColor(),
                Shader.TileMode.CLAMP));
        canvas.drawRect(left, top, right, bottom, barPaint);
        if (showBorder) {
            canvas.drawRect(left, top, right, bottom, borderPaint);
        }
        float x = left + position() * (right - left);
        handlePaint.setStyle(Paint.Style.FILL);
        handlePaint.setColor(Color.HSVToColor(alpha, hsv));
        canvas.drawCircle(x, radius, radius * 0.75f, handlePaint);
        handlePaint.setStyle(Paint.Style.STROKE);
        handlePaint.setColor(Color.WHITE);
        canvas.drawCircle(x, radius, radius * 0.75f, handlePaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int action = event.getActionMasked();
        if (action != MotionEvent.ACTION_DOWN && action != MotionEvent.ACTION_MOVE
                && action != MotionEvent.ACTION_UP) {
            return super.onTouchEvent(event);
        }
        float radius = getHeight() / 2f;
        float width = getWidth() - 2 * radius;
        if (width > 0) {
            float position = Math.max(0f, Math.min(1f, (event.getX() - radius) / width));
            if (position != position()) {
                onMoved(position);
                invalidate();
            }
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
