package controlcenter.assistivetouch.ioslauncher.backbutton.views;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.SeekBar;

/**
 * A SeekBar laid out and dragged vertically, with 0 at the bottom. It is drawn as a normal
 * horizontal bar on a canvas turned by -90 degrees, so width and height are swapped when measuring
 * and sizing. Touches set the progress, which reaches the OnSeekBarChangeListener.
 */
public class SeekBar_Vertical extends SeekBar {

    public SeekBar_Vertical(Context context) {
        super(context);
    }

    public SeekBar_Vertical(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SeekBar_Vertical(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(h, w, oldh, oldw);
    }

    @Override
    protected synchronized void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(heightMeasureSpec, widthMeasureSpec);
        setMeasuredDimension(getMeasuredHeight(), getMeasuredWidth());
    }

    @Override
    protected void onDraw(Canvas c) {
        c.rotate(-90);
        c.translate(-getHeight(), 0);
        super.onDraw(c);
    }

    /**
     * The thumb is placed again for the rotated size, since the base class places it along the
     * width.
     */
    @Override
    public synchronized void setProgress(int progress) {
        super.setProgress(progress);
        onSizeChanged(getWidth(), getHeight(), 0, 0);
    }

    /**
     * A touch at the top gives the maximum and one at the bottom gives 0. A disabled bar ignores
     * touches.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled()) {
            return false;
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_MOVE:
            case MotionEvent.ACTION_UP:
                setProgress(getMax() - (int) (getMax() * event.getY() / getHeight()));
                break;
            case MotionEvent.ACTION_CANCEL:
                break;
        }
        return true;
    }
}
