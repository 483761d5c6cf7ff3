/*
 * Full-screen charging display: it shows the current date and, from battery-change broadcasts, the
 * level as a progress bar and percentage, plus temperature, health and voltage, with one of three
 * shimmer views blinking according to the level. It finishes itself when power is disconnected,
 * and its buttons close it or open the main activity. Both receivers are fields registered in
 * onCreate and unregistered in onDestroy, so they are active only while this instance exists.
 */
package controlcenter.assistivetouch.ioslauncher.backbutton.controlcentercharge;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.BatteryManager;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.facebook.ads.NativeAdLayout;
import com.google.android.gms.ads.MobileAds;

import controlcenter.assistivetouch.ioslauncher.backbutton.R;
import controlcenter.assistivetouch.ioslauncher.backbutton.activity.controlcenterMainActivity;

import ads.nativead.IronSourceBannerHolder;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class ActivityCharging extends AppCompatActivity implements View.OnClickListener {
    public TextView dateText, percentText, temperatureText, batteryVoltageText, healthText;
    public ProgressBar batteryProgress;
    public View settingContainer, closeContainer, batteryShimmer, shimmerView1, shimmerView2, shimmerView3;
    /**
     * Loaded once in onCreate and reused for every view that blinks.
     */
    public Animation blinkAnimation;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before setContentView; requesting a window feature after content is added
        // throws.
        supportRequestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.controlcenter_activity_charging);
        MobileAds.initialize(this);
        blinkAnimation=AnimationUtils.loadAnimation(this,R.anim.blinking_efffect);

        dateText = (TextView) findViewById(R.id.tvDate);

        settingContainer = findViewById(R.id.bt_setting_container);
        settingContainer.setOnClickListener(this);
        closeContainer = findViewById(R.id.bt_close_container);
        closeContainer.setOnClickListener(this);

        batteryProgress = (ProgressBar) findViewById(R.id.progressBarBattery);
        batteryShimmer =  findViewById(R.id.shimmer_battery);
        percentText = (TextView) findViewById(R.id.tv_percent);
        temperatureText = (TextView) findViewById(R.id.tvBatteryTemper);
        healthText = (TextView) findViewById(R.id.tvBatteryHealth);
        batteryVoltageText = (TextView) findViewById(R.id.tvBatteryVol);

        shimmerView1 =  findViewById(R.id.shimmer_view_container_1);
        shimmerView2 =  findViewById(R.id.shimmer_view_container_2);
        shimmerView3 =  findViewById(R.id.shimmer_view_container_3);

        batteryShimmer.startAnimation(blinkAnimation);
        Date date = new Date();

        // Pattern gives the abbreviated weekday, two-digit day and full month name in the device's
        // default language.
        SimpleDateFormat format = new SimpleDateFormat("E, dd MMMM", Locale.getDefault());

        dateText.setText(format.format(date));

        // BATTERY_CHANGED is a sticky broadcast, so registering delivers the last battery state at
        // once and fills the views before any change happens.
        registerReceiver(this.batteryReceiver, new IntentFilter("android.intent.action.BATTERY_CHANGED"));
        IntentFilter filter = new IntentFilter();
        filter.addAction("android.intent.action.ACTION_POWER_DISCONNECTED");

        // Only disconnection is watched here; opening this screen on connection is done by
        // ChargingService's receiver.
        registerReceiver(this.powerReceiver, filter);
        IronSourceBannerHolder.loadBanner(ActivityCharging.this, (FrameLayout) findViewById(R.id.charge_native), (NativeAdLayout) findViewById(R.id.fb_native_charge));

    }





    @Override
    @SuppressLint({"WrongConstant"})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.bt_close_container:
                // Finishing also runs onDestroy, which unregisters both receivers.
                finish();
                return;

            case R.id.bt_setting_container:
                Intent intent = new Intent(ActivityCharging.this, controlcenterMainActivity.class);
               intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                // This screen is not finished here, so it is still present after the main activity
                // opens.
                startActivity(intent);
                return;
            default:
                return;
        }
    }

    /**
     * Both receivers must be unregistered here, or the activity leaks them once destroyed.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (this.powerReceiver != null) {
            unregisterReceiver(this.powerReceiver);
        }
        if (this.batteryReceiver != null) {
            unregisterReceiver(this.batteryReceiver);
        }
    }

    public final BroadcastReceiver batteryReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {

            // The raw level is used directly as progress and percentage, without dividing by the
            // scale extra; a missing extra reads as 0.
            int level = intent.getIntExtra("level", 0);

            batteryProgress.setProgress(level);
            percentText.setText(level + "%");

            // Levels 0 to 80 blink the first view, 81 to 95 the second, and anything else,
            // including above 95 or negative, the third. Example: level 90 blinks the second view
            // and clears the other two.
            if (level >= 0 && level <= 80) {
                shimmerView1.startAnimation(blinkAnimation);
                shimmerView2.clearAnimation();
                shimmerView3.clearAnimation();
            } else if (level > 80 && level <= 95) {
                shimmerView1.clearAnimation();
                shimmerView2.startAnimation(blinkAnimation);
                shimmerView3.clearAnimation();
            } else  {
                shimmerView1.clearAnimation();
                shimmerView2.clearAnimation();
                shimmerView3.startAnimation(blinkAnimation);
            }

            // The temperature extra is in tenths of a degree Celsius, so 312 becomes 31.2 °C.
            float temper = ((float) intent.getIntExtra("temperature", 0)) / 10.0f;
            temperatureText.setText(temper + " \u00b0C");

            int health = intent.getIntExtra("health", 0);
            // Each health code is tested on its own; a value matching none of them, such as 0 from
            // a missing extra, leaves the previous health text unchanged.
            if (health == BatteryManager.BATTERY_HEALTH_COLD) {
                healthText.setText(getResources().getString(R.string.app_charging_text_bat_cold));
            }
            if (health == BatteryManager.BATTERY_HEALTH_DEAD) {
                healthText.setText(getResources().getString(R.string.app_charging_text_bat_dead));
            }
            if (health == BatteryManager.BATTERY_HEALTH_GOOD) {
                healthText.setText(getResources().getString(R.string.app_charging_text_bat_good));
            }
            if (health == BatteryManager.BATTERY_HEALTH_OVERHEAT) {
                healthText.setText(getResources().getString(R.string.app_charging_text_bat_overheat));
            }
            if (health == BatteryManager.BATTERY_HEALTH_OVER_VOLTAGE) {
                healthText.setText(getResources().getString(R.string.app_charging_text_bat_overvoltage));
            }
            if (health == BatteryManager.BATTERY_HEALTH_UNKNOWN) {
                healthText.setText(getResources().getString(R.string.app_charging_text_bat_unknown));
            }
            if (health == BatteryManager.BATTERY_HEALTH_UNSPECIFIED_FAILURE) {
                healthText.setText(getResources().getString(R.string.app_charging_text_bat_failure));
            }

            try {
                // a fixed '.' separator keeps the formatted value parseable by Double.valueOf
                DecimalFormat decimalFormat = new DecimalFormat("#.#", new DecimalFormatSymbols(Locale.US));
                // The millivolt extra is scaled to volts and rounded to one decimal: 4321 becomes
                // 4.321, formatted "4.3", shown as "4.3 V"; 4000 formats as "4" and prints as "4.0
                // V" because the Double is turned back into text.
                Double voltage = Double.valueOf(decimalFormat.format((double) (float) (intent.getIntExtra("voltage", 0) * 0.001)));
                batteryVoltageText.setText(voltage + " V");
            } catch (NumberFormatException unused) {
                batteryVoltageText.setText(getResources().getString(R.string.app_charging_text_bat_unknown));
            }


        }
    };
    public final BroadcastReceiver powerReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            // The filter registers only this action, so any delivered intent matches it.
            if (intent.getAction().equals("android.intent.action.ACTION_POWER_DISCONNECTED")) {
                finish();
            }
        }
    };


    @Override
    public void onPause() {
        super.onPause();

    }

    @Override
    public void onResume() {
        super.onResume();

    }
}
