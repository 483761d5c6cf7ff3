package app.ui.listener;

import android.content.Context;

import com.suke.widget.SwitchButton;

import controlcenter.assistivetouch.ioslauncher.backbutton.activity.controlcenterMainActivity;

public class ChargeSwitchListener implements SwitchButton.OnCheckedChangeListener {

    public final controlcenterMainActivity activity;

    public ChargeSwitchListener(controlcenterMainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCheckedChanged(SwitchButton view, boolean isChecked) {
        // The flag is stored before startChargingService runs, so reads of this preference file during
        // that call already see true.
        if (isChecked) {
            activity.getSharedPreferences("com.icontrolcenter.androidtools.", Context.MODE_PRIVATE).edit()
                    .putBoolean("controlcentercharge.enable", true).apply();

            activity.startChargingService();

        } else {
            activity.getSharedPreferences("com.icontrolcenter.androidtools.", Context.MODE_PRIVATE).edit()
                    .putBoolean("controlcentercharge.enable", false).apply();

            // Turning the switch off dispatches charging intent 0, which stops ChargingService,
            // as the row's onClick does.
            activity.serviceStarter.startServiceCompat(activity.chargingIntentFactory.createIntent(0));
        }
    }
}
