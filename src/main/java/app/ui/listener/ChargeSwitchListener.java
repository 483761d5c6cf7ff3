package app.ui.listener;

import android.content.Context;

import com.suke.widget.SwitchButton;

import controlcenter.assistivetouch.ioslauncher.backbutton.activity.controlcenterMainActivity;

public class ChargeSwitchListener implements SwitchButton.d_2 {

    public final controlcenterMainActivity activity;

    public ChargeSwitchListener(controlcenterMainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void a(SwitchButton view, boolean isChecked) {
        // The flag is stored before onChargeEnabled runs, so reads of this preference file during
        // that call already see true.
        if (isChecked) {
            activity.getSharedPreferences("com.icontrolcenter.androidtools.", Context.MODE_PRIVATE).edit()
                    .putBoolean("controlcentercharge.enable", true).apply();

            controlcenterMainActivity mainActivity = activity;
            int state = controlcenterMainActivity.initState;
            mainActivity.onChargeEnabled();

        } else {
            activity.getSharedPreferences("com.icontrolcenter.androidtools.", Context.MODE_PRIVATE).edit()
                    .putBoolean("controlcentercharge.enable", false).apply();

            // Turning the switch off re-applies style 0 to the preview and does not call
            // onChargeEnabled.
            activity.layoutHelper.apply(activity.styleHelper.getStyle(0));
        }
    }
}
