/*
 * Handles a choice in the main activity's background dialog. Items 0 to 2 store their own index as
 * control.bg in the private preference file. Item 3 opens a system chooser for an image, and the
 * result returns to the activity under request code 1982. The activity's dialog is dismissed after
 * any choice.
 */
package app.ui.listener;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.Toast;

import controlcenter.assistivetouch.ioslauncher.backbutton.R;
import controlcenter.assistivetouch.ioslauncher.backbutton.activity.controlcenterMainActivity;

public class BackgroundChooserListener implements DialogInterface.OnClickListener {

    public final controlcenterMainActivity activity;

    public BackgroundChooserListener(controlcenterMainActivity activity) {
        this.activity = activity;
    }

    @SuppressLint("WrongConstant")
    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Each index is stored as is, so picking item 2 saves 2; an index above 3 saves nothing
        // but still closes the dialog.
        if (which == 0) {
            activity.getSharedPreferences("com.icontrolcenter.androidtools.", Context.MODE_PRIVATE).edit()
                    .putInt("control.bg", 0).apply();
        } else if (which == 1) {
            activity.getSharedPreferences("com.icontrolcenter.androidtools.", Context.MODE_PRIVATE).edit()
                    .putInt("control.bg", 1).apply();
        } else if (which == 2) {
            activity.getSharedPreferences("com.icontrolcenter.androidtools.", Context.MODE_PRIVATE).edit()
                    .putInt("control.bg", 2).apply();
        } else if (which == 3) {
            try {
                Intent intent = new Intent();
                intent.setType("image/*");
                intent.setAction(Intent.ACTION_GET_CONTENT);
                activity.startActivityForResult(
                    Intent.createChooser(intent, "Select Picture"),
                    1982
                );
            } catch (Exception e) {
                // Any failure starting the picker shows a short toast instead of
                // propagating.
                Toast.makeText(activity, R.string.no_app_gallery, Toast.LENGTH_SHORT).show();
            }
        }
        // Dismisses activity.dialog rather than the dialog argument, so this listener must belong
        // to the dialog the activity holds.
        activity.dialog.dismiss();
    }
}
