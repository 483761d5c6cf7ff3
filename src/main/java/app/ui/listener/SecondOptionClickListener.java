package app.ui.listener;

import android.view.View;

import controlcenter.assistivetouch.ioslauncher.backbutton.activity.controlcenterHandlerSettingActivity;

public class SecondOptionClickListener implements View.OnClickListener{

    public final controlcenterHandlerSettingActivity activity;

    public SecondOptionClickListener(controlcenterHandlerSettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // Command 1 pairs with icon 0, so for the first two options the command and icon indices
        // differ.
        activity.serviceStarter.startServiceCompat(activity.commandIntentFactory.createCommandIntent(1));
        activity.updatePositionIcons(0);
    }
}
