/*
 * Third of the three position-option handlers: a tap sends the service the command intent built
 * for index 2, then refreshes the activity's position icons.
 */
package app.ui.listener;

import android.view.View;

import controlcenter.assistivetouch.ioslauncher.backbutton.activity.controlcenterHandlerSettingActivity;

public class ThirdOptionClickListener implements View.OnClickListener{

    public final controlcenterHandlerSettingActivity activity;

    public ThirdOptionClickListener(controlcenterHandlerSettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // Here the command and icon indices match: both are 2.
        activity.serviceStarter.startServiceCompat(activity.commandIntentFactory.createCommandIntent(2));
        activity.updatePositionIcons(2);
    }
}
