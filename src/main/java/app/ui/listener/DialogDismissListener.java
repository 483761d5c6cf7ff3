package app.ui.listener;

import android.view.View;

/**
 * Only dismisses the dialog; the activity stays open.
 */
public final class DialogDismissListener implements View.OnClickListener {

    public final d.b.c.g_2 dialog;

    public DialogDismissListener(d.b.c.g_2 dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View v) {
        dialog.dismiss();
    }
}
