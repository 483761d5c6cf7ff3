/*
 * Touch listener that scales whatever view it is set on to 1.1× on press and back to 1.0× on
 * release, over 150 ms.
 */
package app.controlcenter.listeners;

import android.view.MotionEvent;
import android.view.View;

import controlcenter.assistivetouch.ioslauncher.backbutton.service_cantroler.controlcenterServiceController;
import app.util.ViewAnimationHelper;

public class ScaleOnTouchListener implements View.OnTouchListener {
    /**
     * The controller argument is not stored.
     */
    public ScaleOnTouchListener(controlcenterServiceController controller) {
    }

    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        int action = motionEvent.getAction();
        if (action != MotionEvent.ACTION_DOWN) {
            if (action == MotionEvent.ACTION_UP) {
                ViewAnimationHelper.animateScale(view, 1.0f, 1.0f, 150L);
            }
        } else {
            ViewAnimationHelper.animateScale(view, 1.1f, 1.1f, 150L);
        }
        // Returning false lets the view's own touch handling run, so clicks still fire; the
        // release only reaches here if that handling consumed the press.
        return false;
    }
}
