package app.ui.listener;

import android.view.View;

import controlcenter.assistivetouch.ioslauncher.backbutton.activity.controlcenterMainActivity;

public final class DialogCloseListener implements View.OnClickListener {
    public final controlcenterMainActivity activity;

    public final d.b.c.g_2 dialog;

    public DialogCloseListener(controlcenterMainActivity activity, d.b.c.g_2 dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View v) {
        // The dialog is dismissed first so it does not outlive the window of the finishing
        // activity.
        dialog.dismiss();
        activity.finish();
    }
}
