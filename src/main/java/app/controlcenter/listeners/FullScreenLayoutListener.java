/*
 * On every global layout pass, while the hide.full.enable preference is on (its default is true),
 * hides the gesture handler when the watched view is at screen top in landscape and shows it in
 * every other case.
 */
package app.controlcenter.listeners;

import android.content.Context;
import android.content.res.Configuration;
import android.view.View;
import android.view.ViewTreeObserver;

import controlcenter.assistivetouch.ioslauncher.backbutton.service_cantroler.controlcenterServiceController;

public class FullScreenLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
    public final controlcenterServiceController controller;
    public final View view;

    public FullScreenLayoutListener(controlcenterServiceController controller, View view) {
        this.controller = controller;
        this.view = view;
    }

    @Override
    public void onGlobalLayout() {
        // With the preference off nothing is called, so the handler keeps whatever state it last
        // had.
        if (controller.getSharedPreferences("com.icontrolcenter.androidtools.", Context.MODE_PRIVATE).getBoolean("hide.full.enable", true)) {
            int[] location = new int[2];
            view.getLocationOnScreen(location);
            // Both conditions must hold. For example, y 0 in landscape hides the handler, while y
            // 0 in portrait, or y 24 in landscape, shows it. If gestureHandler is null, neither
            // branch runs.
            if (controller.gestureHandler != null && location[1] == 0 && controller.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                controller.gestureHandler.hide();
            } else if (controller.gestureHandler != null) {
                controller.gestureHandler.show();
            }
        }
    }
}
