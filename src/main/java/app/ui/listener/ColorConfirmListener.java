package app.ui.listener;

import android.content.DialogInterface;

import app.ui.callback.SettingCallback;
import controlcenter.assistivetouch.ioslauncher.backbutton.activity.controlcenterHandlerSettingActivity;

/**
 * Takes the settings activity when constructed but keeps no reference to it.
 */
public class ColorConfirmListener implements SettingCallback {

    public ColorConfirmListener(controlcenterHandlerSettingActivity activity) {
    }

    /**
     * Does nothing more: ColorPickListener has already stored each colour as it changed.
     */
    @Override
    public void onColorConfirmed(DialogInterface dialog, int selectedColor) {
    }
}
