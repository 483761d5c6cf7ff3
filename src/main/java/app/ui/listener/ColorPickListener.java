package app.ui.listener;

import android.content.SharedPreferences;

import com.colorpicker.OnColorChangedListener;

import app.gesture.overlay.PreferenceHolder;
import controlcenter.assistivetouch.ioslauncher.backbutton.activity.controlcenterHandlerSettingActivity;

public class ColorPickListener implements OnColorChangedListener {

    public final controlcenterHandlerSettingActivity activity;

    public ColorPickListener(controlcenterHandlerSettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onColorChanged(int color) {
        // Writes the colour to preferences each time this is called.
        SharedPreferences.Editor editor = PreferenceHolder.getInstance().prefs.edit();
        editor.putInt("gesture_color", color);
        editor.apply();
        // The preview reads the colour back through settings, then command 4 re-lays out the live
        // handle so it shows the stored value too.
        activity.colorPreviewCard.setBackgroundColor(activity.settings.getGestureColor());
        activity.serviceStarter.startServiceCompat(activity.commandIntentFactory.createCommandIntent(4));
    }
}
