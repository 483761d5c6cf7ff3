/*
 * Keeps the WindowManager passed to the constructor in a public, mutable field.
 */
package app.controlcenter.listeners;

import android.view.WindowManager;

public class WindowManagerHolder {
    public WindowManager windowManager;

    public WindowManagerHolder(WindowManager windowManager) {
        this.windowManager = windowManager;
    }
}
