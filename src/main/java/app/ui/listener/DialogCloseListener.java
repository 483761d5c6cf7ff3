/*
 * Button handler for a dialog on the main screen: it dismisses the dialog, opens the greeting
 * activity and finishes the main activity.
 */
package app.ui.listener;

import android.content.Intent;
import android.view.View;

import controlcenter.assistivetouch.ioslauncher.backbutton.activity.controlcenterGreetingActivity;
import controlcenter.assistivetouch.ioslauncher.backbutton.activity.controlcenterMainActivity;

public final class DialogCloseListener implements View.OnClickListener {
    public final controlcenterMainActivity activity;

    public final androidx.appcompat.app.AlertDialog dialog;

    public DialogCloseListener(controlcenterMainActivity activity, androidx.appcompat.app.AlertDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View v) {
        // Dismissed first so the dialog window is not left attached to an activity that is about
        // to finish.
        dialog.dismiss();
        // The thanks screen (rate, feedback, exit) is shown as the main screen is left.
        activity.startActivity(new Intent(activity, controlcenterGreetingActivity.class));
        activity.finish();
    }
}
