package app.util;

import android.view.View;
import android.view.ViewPropertyAnimator;

/**
 * Scales a view to the given size over the given time. The animator is returned already started so
 * callers can set a listener on it.
 */
public class ViewAnimationHelper {

    public static ViewPropertyAnimator animateScale(View view, float scaleX, float scaleY, long durationMs) {
        return view.animate().scaleX(scaleX).scaleY(scaleY).setDuration(durationMs);
    }

    /**
     * The same scaling for a tile's icon.
     */
    public static ViewPropertyAnimator animateIconScale(View icon, float scaleX, float scaleY, long durationMs) {
        return animateScale(icon, scaleX, scaleY, durationMs);
    }
}
