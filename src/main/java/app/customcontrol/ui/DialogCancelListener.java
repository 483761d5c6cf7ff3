/*
 * Dialog button listener that only dismisses its own dialog, whichever button index it receives.
 */
package app.customcontrol.ui;

import android.content.DialogInterface;

import controlcenter.assistivetouch.ioslauncher.backbutton.controlsettings.CustomizedControlActivity;

public class DialogCancelListener implements DialogInterface.OnClickListener {

    public DialogCancelListener(CustomizedControlActivity activity) {

    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        dialogInterface.dismiss();
    }
}
