/*
 * Closes the app from the greeting screen: finishAffinity finishes this activity and those below
 * it in the task that share its affinity.
 */
package app.ui.listener;

import android.app.Activity;
import android.view.View;

import controlcenter.assistivetouch.ioslauncher.backbutton.activity.controlcenterGreetingActivity;

public final class ExitClickListener implements View.OnClickListener {

    public final controlcenterGreetingActivity activity;

    public ExitClickListener(controlcenterGreetingActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        final Activity activity = this.activity;
        activity.finishAffinity();
        activity.finish();
    }
}
