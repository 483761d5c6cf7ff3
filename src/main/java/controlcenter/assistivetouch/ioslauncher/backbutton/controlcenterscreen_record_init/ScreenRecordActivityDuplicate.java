/*
 * Gets the permissions and the user's consent needed to start a screen recording, then hands off
 * to ScreenRecordService. onCreate checks storage permission, plus microphone permission when the
 * ".is.audio.used" preference is on (default true). It may show a rationale dialog, then requests
 * the missing permissions with code 2. Once they are granted it asks for screen-capture consent
 * with code 1. On consent onActivityResult runs a short countdown and starts the service with
 * command 0. Every refusal path shows a toast, sends the local STOP broadcast and finishes the
 * activity.
 */
package controlcenter.assistivetouch.ioslauncher.backbutton.controlcenterscreen_record_init;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.media.projection.MediaProjectionManager;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import controlcenter.assistivetouch.ioslauncher.backbutton.R;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import app.screenrecord.listeners.PermissionRequestListener;

public class ScreenRecordActivityDuplicate extends Activity {

    /**
     * Reacts only to the screen-capture request (code 1), sent from onCreate or
     * onRequestPermissionsResult.
     */
    @Override
    @SuppressLint("WrongConstant")
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        CountDownTimer countDownTimer;
        if (requestCode != 1) {
            return;
        }
        // A code other than RESULT_OK, such as a declined consent, goes to the STOP
        // broadcast below.
        if (resultCode == RESULT_OK) {
            this.countDownLayout.setVisibility(View.VISIBLE);
            // The countdown runs 4000 ms with 1000 ms ticks. Integer division truncates, so a tick
            // with 3999 ms left shows "3".
            countDownTimer = new CountDownTimer(4000, 1000) {
                @Override
                public void onFinish() {
                    ScreenRecordActivityDuplicate.this.countDownText.setText("0");
                    Intent serviceIntent = new Intent(ScreenRecordActivityDuplicate.this, ScreenRecordService.class);
                    // Command 0 makes the service begin recording. The result code and consent
                    // Intent are forwarded because the service hands both to RecordStartCallback.
                    serviceIntent.putExtra("record.COMMAND", 0);
                    serviceIntent.putExtra("record.req.result", resultCode);
                    serviceIntent.putExtra("android.intent.extra.INTENT", intent);
                    // From API 26 a service started in the background must be started with
                    // startForegroundService. The service then calls startForeground through
                    // showRecordingNotification in onCreate and onStartCommand.
                    if (Build.VERSION.SDK_INT >= 26) {
                        ScreenRecordActivityDuplicate.this.startForegroundService(serviceIntent);
                    } else {
                        ScreenRecordActivityDuplicate.this.startService(serviceIntent);
                    }
                    // The activity only hosts the consent and countdown, so it closes once the
                    // service has been told to start.
                    ScreenRecordActivityDuplicate.this.finish();
                }

                @Override
                public void onTick(long millisUntilFinished) {
                    ScreenRecordActivityDuplicate.this.countDownText.setText(Long.toString(millisUntilFinished / 1000));
                }
            };
            countDownTimer.start();
            return;
        }
        Toast.makeText(this, getText(R.string.no_record_permission), Toast.LENGTH_SHORT).show();
        Intent stopIntent = new Intent();
        stopIntent.setAction("controlcenter.assistivetouch.ioslauncher.backbutton.controlcenter.action.STOP");
        LocalBroadcastManager.getInstance(this).sendBroadcast(stopIntent);
        finish();
    }

    @Override
    @SuppressLint("WrongConstant")
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.controlcenter_activity_screen_record_dummy);
        this.countDownLayout = findViewById(R.id.layoutCountDown);
        this.countDownText = (TextView) findViewById(R.id.tvCountDown);
        if (Build.VERSION.SDK_INT >= 21) {
            // Only set on API 21 and above. Below that the granted path starts nothing and the
            // activity stays open.
            this.projectionManager = (MediaProjectionManager) getApplicationContext().getSystemService("media_projection");
        }
        PackageManager packageManager = getPackageManager();
        String packageName = getPackageName();
        // checkPermission returns 0 when granted and -1 when denied. ORing the storage result with
        // the audio result (or with 0 when audio is off) gives 0 only if both are granted.
        // Example: storage 0 | audio -1 = -1, which counts as not granted.
        int permissionResults = packageManager.checkPermission("android.permission.WRITE_EXTERNAL_STORAGE", packageName);
        boolean permissionsGranted;
        if ((permissionResults | (getSharedPreferences(".screen.record", MODE_PRIVATE).getBoolean(".is.audio.used", true) ? packageManager.checkPermission("android.permission.RECORD_AUDIO", packageName) : 0)) == 0) {
            permissionsGranted = true;
        } else {
            permissionsGranted = false;
        }
        if (permissionsGranted) {
            if (Build.VERSION.SDK_INT >= 21) {
                startActivityForResult(this.projectionManager.createScreenCaptureIntent(), 1);
            }
        } else if (Build.VERSION.SDK_INT >= 23) {
            String[] strArr;
            // The requested set matches what was checked above, so the audio permission is asked
            // for only when audio recording is enabled.
            if (getSharedPreferences(".screen.record", MODE_PRIVATE).getBoolean(".is.audio.used", true)) {
                strArr = new String[]{"android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.RECORD_AUDIO"};
            } else {
                strArr = new String[]{"android.permission.WRITE_EXTERNAL_STORAGE"};
            }
            // shouldShowRequestPermissionRationale is true for a permission the user declined
            // earlier without choosing not to be asked again. One such permission is enough to
            // show the dialog.
            boolean showRationale = false;
            for (String str : strArr) {
                if (Build.VERSION.SDK_INT >= 23) {
                    showRationale |= shouldShowRequestPermissionRationale(str);
                }
            }
            // If any permission needs a rationale, a dialog is shown before requesting. Cancel
            // requests nothing and is answered as a refusal: toast, STOP broadcast and finish.
            if (showRationale) {
                // OK passes the same permission list to PermissionRequestListener. Cancel feeds a
                // synthetic denied result into onRequestPermissionsResult under the same code 2.
                new AlertDialog.Builder(this).setMessage(getText(R.string.use_mic)).setCancelable(false).setPositiveButton(android.R.string.ok, new PermissionRequestListener(this, strArr)).setNegativeButton(android.R.string.cancel, (dialog, which) -> onRequestPermissionsResult(2, strArr, new int[]{PackageManager.PERMISSION_DENIED})).create().show();
            } else if (Build.VERSION.SDK_INT >= 23) {
                requestPermissions(strArr, 2);
            }
        } else {
            Toast.makeText(this, getText(R.string.no_record_permission), Toast.LENGTH_SHORT).show();
            Intent intent = new Intent();
            intent.setAction("controlcenter.assistivetouch.ioslauncher.backbutton.controlcenter.action.STOP");
            LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
            finish();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    @SuppressLint("WrongConstant")
    public void onRequestPermissionsResult(int i, String[] strArr, int[] grantResults) {
        // Code 2 matches both requestPermissions and the dialog's Cancel path.
        if (i == 2) {
            i = 0;
            // The OR of all results is 0 only if every permission is granted. An empty results
            // array, an interrupted request, counts as refused.
            for (int grantResult : grantResults) {
                i |= grantResult;
            }
            if (i == 0 && grantResults.length > 0) {
                if (Build.VERSION.SDK_INT >= 21) {
                    // Permissions are now in place, so the flow continues exactly as in onCreate's
                    // granted branch, by asking for capture consent with code 1.
                    startActivityForResult(this.projectionManager.createScreenCaptureIntent(), 1);
                }
                return;
            }
            // Same refusal handling as in onActivityResult: toast, local STOP broadcast so
            // listeners reset, then finish.
            Toast.makeText(this, getText(R.string.no_record_permission), Toast.LENGTH_SHORT).show();
            Intent intent = new Intent();
            intent.setAction("controlcenter.assistivetouch.ioslauncher.backbutton.controlcenter.action.STOP");
            LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
            finish();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Set in onCreate on API 21 and above and used every time capture consent is requested.
     */
    public MediaProjectionManager projectionManager;
    /**
     * Hidden until consent arrives; the countdown text inside it is updated on each timer tick.
     */
    public View countDownLayout;
    public TextView countDownText;
}
