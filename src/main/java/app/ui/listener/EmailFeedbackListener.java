/*
 * Sends feedback by email once both the title and the description fields of the experience screen
 * are filled in. An empty field stops the send with a toast, and the title is checked first. The
 * subject is built from the app label and the title; the body is the device info followed by the
 * description. The message is sent through a chooser.
 */
package app.ui.listener;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.view.View;
import android.widget.Toast;

import controlcenter.assistivetouch.ioslauncher.backbutton.R;
import controlcenter.assistivetouch.ioslauncher.backbutton.activity.controlcenterExperienceActivity;

public final class EmailFeedbackListener implements View.OnClickListener {

    public final controlcenterExperienceActivity activity;

    public EmailFeedbackListener(controlcenterExperienceActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        controlcenterExperienceActivity activity = this.activity;
        // Comparing with an empty string only tests for emptiness, so a title of spaces alone
        // passes.
        if (activity.titleEdit.getText().toString().equalsIgnoreCase("")) {
            Toast.makeText(activity, activity.getResources().getString(R.string.TITLE_TEXT_SET_PRE_CONDITION), Toast.LENGTH_SHORT).show();
        } else if (activity.descriptionEdit.getText().toString().equalsIgnoreCase("")) {
            Toast.makeText(activity, activity.getResources().getString(R.string.DESCRIPTION_TEXT_SET_PRE_CONDITION), Toast.LENGTH_SHORT).show();
        } else {

            final Intent intent = new Intent(Intent.ACTION_SENDTO);
            intent.setData(Uri.parse("mailto:"));
            intent.putExtra(Intent.EXTRA_EMAIL, new String[]{"feedback@app.example"});

            PackageManager pm = activity.getPackageManager();
            ApplicationInfo appInfo = null;
            try {
                // Looks up this app's own package; if the lookup fails, appInfo stays null and the
                // label falls back to Unknown.
                appInfo = pm.getApplicationInfo(activity.getApplicationInfo().packageName, 0);
            } catch (PackageManager.NameNotFoundException ignored) {
            }

            String appName = appInfo != null ? (String) pm.getApplicationLabel(appInfo) : "Unknown";
            // Example: label Tools and title Crash give the subject "Tools: Crash".
            String subject = appName + ": " + activity.titleEdit.getText().toString();

            intent.putExtra(Intent.EXTRA_SUBJECT, subject);
            // deviceInfoBuilder is joined by string concatenation, so its toString output comes
            // first, then a blank line, then the description.
            intent.putExtra(Intent.EXTRA_TEXT, activity.deviceInfoBuilder + "\n\n" + activity.descriptionEdit.getText().toString());
            try {
                activity.startActivity(Intent.createChooser(intent, "Send Email"));
            } catch (ActivityNotFoundException ex) {
                ex.printStackTrace();
                Toast.makeText(activity, activity.getResources().getString(R.string.NO_EMAIL_FOUND_ERROR), Toast.LENGTH_SHORT).show();
            }
        }
    }
}
