package app.ui.listener;

import app.ui.callback.SettingCallback;
import controlcenter.assistivetouch.ioslauncher.backbutton.activity.controlcenterHandlerSettingActivity;

/**
 * Takes the settings activity when constructed but keeps no reference to it.
 */
public class ActivityTaskCallback implements SettingCallback {

    public ActivityTaskCallback(controlcenterHandlerSettingActivity activity) {
    }
}
