/*
 * Keeps one lazily created holder for the SharedPreferences behind the gesture settings;
 * init(context) must be called before anything reads prefs.
 */
package app.gesture.overlay;

import android.content.Context;
import android.content.SharedPreferences;

public class PreferenceHolder {
    public static PreferenceHolder instance;

    public static PreferenceHolder getInstance() {
        if (instance == null) {
            instance = new PreferenceHolder();
        }

        return instance;
    }

    public SharedPreferences prefs;

    public void init(Context context) {
        prefs = context.getSharedPreferences("control_center_custom_view_preferences", Context.MODE_PRIVATE);
    }
}
