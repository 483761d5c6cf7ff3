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
        // Style 1 pairs with icon 0, so for the first two options the style and icon indices
        // differ.
        activity.layoutHelper.applyStyle(activity.styleHelper.createStyle(1));
        activity.updatePositionIcons(0);
    }
}
