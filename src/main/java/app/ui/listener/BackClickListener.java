/*
 * Click handler that forwards a tap to the greeting activity's back handling, so a view can act
 * like the system back key.
 */
package app.ui.listener;

import android.view.View;

import controlcenter.assistivetouch.ioslauncher.backbutton.activity.controlcenterGreetingActivity;

public final class BackClickListener implements View.OnClickListener {
    public final controlcenterGreetingActivity activity;

    public BackClickListener(controlcenterGreetingActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        activity.onBackPressed();
    }
}
