package app.screenrecord.listeners;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.Build;

import androidx.annotation.NonNull;

/**
 * OK button of the permission rationale dialog: asks for the given permissions with request code
 * 2, the code the activity's onRequestPermissionsResult handles.
 */
public class PermissionRequestListener implements DialogInterface.OnClickListener {

    @NonNull
    public final Activity activity;

    @NonNull
    public final String[] permissions;

    public PermissionRequestListener(@NonNull Activity activity, @NonNull String[] permissions) {
        this.activity = activity;
        this.permissions = permissions;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // The dialog is only shown from API 23, where runtime permissions exist.
        if (Build.VERSION.SDK_INT >= 23) {
            activity.requestPermissions(permissions, 2);
        }
    }
}
