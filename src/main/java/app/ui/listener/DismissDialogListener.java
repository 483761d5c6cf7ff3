/*
 * Closes whichever dialog was clicked, whatever button index was pressed; the main activity passed
 * in is not stored.
 */
package app.ui.listener;

import android.content.DialogInterface;

import controlcenter.assistivetouch.ioslauncher.backbutton.activity.controlcenterMainActivity;

public class DismissDialogListener implements DialogInterface.OnClickListener {

    public DismissDialogListener(controlcenterMainActivity mainActivity) {
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
