/*
 * Click handler that only dismisses the dialog it was given at construction; it starts nothing
 * else.
 */
package app.ui.listener;

import android.view.View;

public final class DialogDismissListener implements View.OnClickListener {

    public final androidx.appcompat.app.AlertDialog dialog;

    public DialogDismissListener(androidx.appcompat.app.AlertDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View v) {
        dialog.dismiss();
    }
}
