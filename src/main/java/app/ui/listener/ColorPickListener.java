package app.ui.listener;

import android.content.SharedPreferences;

import app.gesture.overlay.PreferenceHolder;
import controlcenter.assistivetouch.ioslauncher.backbutton.activity.controlcenterHandlerSettingActivity;

public class ColorPickListener implements e.d.a.e_2 {

    public final controlcenterHandlerSettingActivity activity;

    public ColorPickListener(controlcenterHandlerSettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void a(int color) {
        // Writes the colour to preferences each time this is called.
        SharedPreferences.Editor editor = PreferenceHolder.getInstance().preferences.edit();
        editor.putInt("gesture_color", color);
        editor.apply();
        // The preview reads the colour back through settings, then style 4 is reapplied so the
        // preview shows the stored value.
        activity.colorPreviewCard.setBackgroundColor(activity.settings.getGestureColor());
        activity.layoutHelper.applyStyle(activity.styleHelper.createStyle(4));
    }
}
