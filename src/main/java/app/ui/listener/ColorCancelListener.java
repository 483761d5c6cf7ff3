/*
 * Takes the settings activity but keeps no reference to it, so a click changes no state.
 */
package app.ui.listener;

import android.content.DialogInterface;

import controlcenter.assistivetouch.ioslauncher.backbutton.activity.controlcenterHandlerSettingActivity;

// Dialog click listener that does nothing
public class ColorCancelListener implements DialogInterface.OnClickListener {

    public ColorCancelListener(controlcenterHandlerSettingActivity activity) {
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
    }
}
