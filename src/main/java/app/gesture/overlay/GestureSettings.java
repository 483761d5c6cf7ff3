/*
 * Reads and writes the handle's look and edge in the preferences held by PreferenceHolder, with
 * fixed defaults for unset keys. Each call looks the value up anew, so PreferenceHolder.init must
 * run first or prefs is null.
 */
package app.gesture.overlay;

import android.content.SharedPreferences;
import android.graphics.Color;

public class GestureSettings {
    public int getGestureColor() {
        return PreferenceHolder.getInstance().prefs.getInt("gesture_color", Color.parseColor("#00b6e8"));
    }

    public int getGestureHeight() {
        return PreferenceHolder.getInstance().prefs.getInt("gesture_height", 368);
    }

    public int getGestureTransparency() {
        return PreferenceHolder.getInstance().prefs.getInt("gesture_transparent", 68);
    }

    public int getGestureWidth() {
        return PreferenceHolder.getInstance().prefs.getInt("gesture_width", 12);
    }

    /**
     * GestureHandler reads 0 as the right edge, 1 as the left and any other value as the bottom.
     */
    public int getGestureLocation() {
        return PreferenceHolder.getInstance().prefs.getInt("gesture_location", 0);
    }

    public void setGestureLocation(int location) {
        SharedPreferences.Editor e = PreferenceHolder.getInstance().prefs.edit();
        e.putInt("gesture_location", location);
        // apply updates memory at once, so the next getter already sees the new value.
        e.apply();
    }
}
