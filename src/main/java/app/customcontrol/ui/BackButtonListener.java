/*
 * Click listener that passes a view click to the activity's onBackPressed, so the button behaves
 * like the system Back key.
 */
package app.customcontrol.ui;

import android.view.View;

import controlcenter.assistivetouch.ioslauncher.backbutton.controlsettings.CustomizedControlActivity;

public final class BackButtonListener implements View.OnClickListener {

    public final CustomizedControlActivity activity;

    public BackButtonListener(CustomizedControlActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        activity.onBackPressed();
    }
}
