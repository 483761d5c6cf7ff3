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
        // Style 0 pairs with position icon 1; the second option uses the swapped pair (style 1,
        // icon 0).
        activity.layoutHelper.applyStyle(activity.styleHelper.createStyle(0));
        activity.updatePositionIcons(1);
    }
}
