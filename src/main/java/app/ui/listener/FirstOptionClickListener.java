package app.ui.listener;

import android.view.View;

import controlcenter.assistivetouch.ioslauncher.backbutton.activity.controlcenterHandlerSettingActivity;

public class FirstOptionClickListener implements View.OnClickListener{

    public final controlcenterHandlerSettingActivity activity;

    public FirstOptionClickListener(controlcenterHandlerSettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // Command 0 pairs with position icon 1; the second option uses the swapped pair (command
        // 1, icon 0).
        activity.serviceStarter.startServiceCompat(activity.commandIntentFactory.createCommandIntent(0));
        activity.updatePositionIcons(1);
    }
}
