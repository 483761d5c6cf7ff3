/*
 * Runs the settings screen for the control-center overlay. onCreate reads every toggle from the
 * shared preferences file "com.icontrolcenter.androidtools.", restores the switches, and starts
 * the overlay and charging services when their stored flags are on. Taps on the rows go to
 * onClick. It either flips a switch and writes that switch's preference key, or shows an
 * interstitial ad and opens another settings screen once the ad completes. onOffAllView acts as a
 * cover that updateOverlayState and onCreate keep in step with the master switch: gone while the
 * overlay runs, visible while it is off.
 */
package controlcenter.assistivetouch.ioslauncher.backbutton.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Vibrator;
import android.provider.Settings;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SwitchCompat;
import androidx.browser.customtabs.CustomTabsIntent;
import androidx.core.content.ContextCompat;

import com.bumptech.glide.Glide;
import com.google.android.gms.ads.MobileAds;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.suke.widget.SwitchButton;

import controlcenter.assistivetouch.ioslauncher.backbutton.R;
import ads.nativead.InterstitialAdManager;
import ads.nativead.IronSourceBannerHolder;
import ads.nativead.NativeBannerAdBinder;
import controlcenter.assistivetouch.ioslauncher.backbutton.charging.ChargingIntentFactory;
import controlcenter.assistivetouch.ioslauncher.backbutton.controlcenterscreen_record_init.controlcenterActivity_ScreenRecordSetting;
import controlcenter.assistivetouch.ioslauncher.backbutton.controlsettings.CustomizedControlActivity;
import controlcenter.assistivetouch.ioslauncher.backbutton.controlsettings.controlcenterMusicAppChoosenActivity;
import app.ui.listener.AssistantSwitchListener;
import app.ui.listener.BackgroundChooserListener;
import app.ui.listener.ChargeSwitchListener;
import app.ui.listener.DialogCloseListener;
import app.ui.listener.DialogDismissListener;
import app.ui.listener.DismissDialogListener;
import app.ui.listener.GestureSwitchListener;
import app.ui.listener.HideFullSwitchListener;
import app.ui.listener.VibrationSwitchListener;
import app.controlcenter.listeners.CommandIntentFactory;
import app.controlcenter.listeners.ServiceStarter;
import controlcenter.assistivetouch.ioslauncher.backbutton.service_cantroler.controlcenterServiceController;

@SuppressLint("WrongConstant")
public class controlcenterMainActivity extends AppCompatActivity implements View.OnClickListener {

    public SwitchCompat onOffSwitch;
    /**
     * Each of these switches mirrors a boolean key in the preferences file, and onCreate restores
     * it before the user can tap it.
     */
    public SwitchButton chargeSwitch, callAssistSwitch, vibrationSwitch,
             hideFullScreenSwitch;
    /**
     * onOffAllView is shown when the master switch is off and hidden when it is on. The other
     * views are the tappable rows wired to onClick.
     */
    public View onOffAllView, chargingLayout, callAssistantLayout,
            vibrationLayout, hideFullScreenLayout, customizeControlLayout,
            handlerAppearanceLayout, screenRecordLayout, exitDialogView,
            backgroundLayout, musicControlLayout;
    public LinearLayout predchamLayout;
    public LinearLayout privacyLayout;

    /**
     * Holds only the background chooser dialog from onClick. The exit dialog in onBackPressed is a
     * separate local of a different AlertDialog type.
     */
    public AlertDialog dialog;
    public static final int DEFAULT_VALUE = 0;
    public ImageView gameButton;
    public ImageView gifView;
    public ImageView backButton;
    /**
     * These helpers are created once per activity instance and shared by onCreate, onClick and
     * updateOverlayState to build and start service intents.
     */
    public CommandIntentFactory commandIntentFactory = new CommandIntentFactory(this);
    public ServiceStarter serviceStarter = new ServiceStarter(this);
    public ChargingIntentFactory chargingIntentFactory = new ChargingIntentFactory(this);


    /**
     * Detects whether the package named by CUSTOM_TAB_PACKAGE_NAME is installed. If it is, the
     * custom tab intent is pinned to it; otherwise the intent is left unpinned so the system picks
     * a handler. Both branches set the same toolbar color, animations and task flag. Any exception
     * is logged and not rethrown, so callers get no sign of failure.
     */
    public static void openChromeCustomTabUrl(Activity activity, String url) {
        try {
            String CUSTOM_TAB_PACKAGE_NAME = "com.android.chrome";
            PackageManager pm = activity.getPackageManager();
            boolean
                    isCCTabSupported = false;
            try {
                // getPackageInfo throws NameNotFoundException when the package is absent, and that
                // exception is the only installed check.
                pm.getPackageInfo(CUSTOM_TAB_PACKAGE_NAME, PackageManager.GET_ACTIVITIES);
                isCCTabSupported = true;
            } catch (PackageManager.NameNotFoundException e) {
                isCCTabSupported = false;
            }
            if (isCCTabSupported) {
                CustomTabsIntent.Builder builder = new CustomTabsIntent.Builder(null);
                int colorInt = Color.parseColor("#ff6515a6");
                builder.setToolbarColor(colorInt);
                builder.setStartAnimations(
                        activity,
                        R.anim.slide_in_right,
                        R.anim.slide_out_left);
                builder.setExitAnimations(
                        activity,
                        R.anim.slide_in_left,
                        R.anim.slide_out_right);
                CustomTabsIntent customTabsIntent = builder.build();
                customTabsIntent.intent.setPackage("com.android.chrome");
                // setFlags replaces whatever flags the builder put on the intent with
                // FLAG_ACTIVITY_NEW_TASK alone.
                customTabsIntent.intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                customTabsIntent.intent.setData(Uri.parse(url));
                // Passing startAnimationBundle is what applies the slide-in animations set on the
                // builder.
                ContextCompat.startActivity(activity, customTabsIntent.intent, customTabsIntent.startAnimationBundle);


            } else {
                // Without Chrome the intent goes to whichever app handles the URL
                CustomTabsIntent.Builder builder = new CustomTabsIntent.Builder(null);
                int colorInt = Color.parseColor("#ff6515a6");
                builder.setToolbarColor(colorInt);
                builder.setStartAnimations(
                        activity,
                        R.anim.slide_in_right,
                        R.anim.slide_out_left);
                builder.setExitAnimations(
                        activity,
                        R.anim.slide_in_left,
                        R.anim.slide_out_right
                );
                CustomTabsIntent customTabsIntent = builder.build();
                customTabsIntent.intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                customTabsIntent.intent.setData(Uri.parse(url));
                ContextCompat.startActivity(activity, customTabsIntent.intent, customTabsIntent.startAnimationBundle);
            }

        } catch (Exception e) {
            Log.e("DFSF", "openChromeCustomTabUrl: " + e.getMessage());
            e.printStackTrace();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // Result of picking a gallery image as the control panel background
        if (resultCode == RESULT_OK) {
            // Only this request code is handled, and it has to match the code the gallery picker
            // was started with.
            if (requestCode == 1982) {
                try {
                    Uri data = intent.getData();
                    // The value 3 is the index of bg_gallery in the chooser items built in
                    // onClick, so the chooser reopens with the gallery row checked. The picked
                    // image's URI string is stored beside it under control.bg.link.
                    getSharedPreferences("com.icontrolcenter.androidtools.", MODE_PRIVATE).edit().putInt("control.bg", 3).apply();
                    getSharedPreferences("com.icontrolcenter.androidtools.", MODE_PRIVATE).edit().putString("control.bg.link", data.toString()).apply();
                } catch (Exception e2) {
                }
            }
        }
    }


    /**
     * Back never closes the screen directly, because super is not called. Instead a new exit
     * dialog is inflated on every press, with an ad bound into it. The in-screen back button
     * routes here as well.
     */
    @Override
    public void onBackPressed() {
        LayoutInflater inflater = getLayoutInflater();
        exitDialogView = inflater.inflate(R.layout.controlcenter_exit_diloge, null);
        Button noButton = exitDialogView.findViewById(R.id.not);
        Button yesButton = exitDialogView.findViewById(R.id.yes);
        IronSourceBannerHolder.bind(this,
                exitDialogView.findViewById(R.id.native_ad_exit),
                exitDialogView.findViewById(R.id.native_ad_container_exit)
        );
        androidx.appcompat.app.AlertDialog.Builder bulider = new androidx.appcompat.app.AlertDialog.Builder(controlcenterMainActivity.this);
        bulider.setView(exitDialogView);
        bulider.setCancelable(true);
        androidx.appcompat.app.AlertDialog dialog = bulider.create();
        // The transparent window background lets the inflated layout's own shape show instead of
        // the default dialog frame.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.show();

        // "No" only dismisses the dialog. "Yes" hands both the activity and the dialog to
        // DialogCloseListener.
        noButton.setOnClickListener(new DialogDismissListener(dialog));
        yesButton.setOnClickListener(new DialogCloseListener(controlcenterMainActivity.this, dialog));

    }


    @Override
    public void onClick(View v) {
        // Four rows (music, screen record, customize, handler appearance) show an interstitial
        // first and navigate only from its onComplete. The switch rows act at once.
        switch (v.getId()) {

            case R.id.layout_music_control:
                InterstitialAdManager.showInterstitial(controlcenterMainActivity.this, new InterstitialAdManager.InterstitialCallback() {
                    @Override
                    public void onComplete() {
                        // The next interstitial is requested before navigating, so one is loading
                        // for the next row tap.
                        InterstitialAdManager.loadInterstitialAds(controlcenterMainActivity.this);
                        startActivity(new Intent(controlcenterMainActivity.this, controlcenterMusicAppChoosenActivity.class));

                    }
                });

                break;
            case R.id.layout_screen_record:

                InterstitialAdManager.showInterstitial(controlcenterMainActivity.this, new InterstitialAdManager.InterstitialCallback() {
                    @Override
                    public void onComplete() {
                        InterstitialAdManager.loadInterstitialAds(controlcenterMainActivity.this);
                        startActivity(new Intent(controlcenterMainActivity.this, controlcenterActivity_ScreenRecordSetting.class));

                    }
                });
                break;
            case R.id.layout_background:

                // The array order fixes the meaning of control.bg: 0 default, 1 device, 2
                // transparent, 3 gallery. A missing key reads as 0, so a fresh install shows the
                // default row checked.
                CharSequence[] items = new CharSequence[]{getText(R.string.bg_default), getText(R.string.bg_device), getText(R.string.bg_transparent), getText(R.string.bg_gallery)};
                int chooseBg = getSharedPreferences(
                        "com.icontrolcenter.androidtools.", Context.MODE_PRIVATE)
                        .getInt("control.bg", 0);
                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                builder.setTitle("Select Your Choice");
                builder.setSingleChoiceItems(items, chooseBg, new BackgroundChooserListener(controlcenterMainActivity.this));
                // Replaces the field's previous dialog. Picks are handled by
                // BackgroundChooserListener, not here.
                dialog = builder.create();
                dialog.show();
                break;
            case R.id.layout_vibration:
                Vibrator vibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);
                // Without a vibrator the row only shows a toast and neither the switch nor the
                // preference changes. onCreate has already disabled this switch in that case.
                if (vibrator.hasVibrator()) {
                    if (vibrationSwitch.isChecked()) {
                        vibrationSwitch.setChecked(false);
                        getSharedPreferences(
                                "com.icontrolcenter.androidtools.", Context.MODE_PRIVATE)

                                .edit().putBoolean("vibration.enable", false).apply();


                    } else {
                        vibrationSwitch.setChecked(true);
                        getSharedPreferences(
                                "com.icontrolcenter.androidtools.", Context.MODE_PRIVATE)
                                .edit().putBoolean("vibration.enable", true).apply();
                    }
                } else {
                    Toast.makeText(controlcenterMainActivity.this, R.string.no_vibrator, Toast.LENGTH_SHORT).show();
                }

                break;
            case R.id.layout_customize_control:
                InterstitialAdManager.showInterstitial(controlcenterMainActivity.this, new InterstitialAdManager.InterstitialCallback() {
                    @Override
                    public void onComplete() {
                        InterstitialAdManager.loadInterstitialAds(controlcenterMainActivity.this);
                        startActivity(new Intent(controlcenterMainActivity.this, CustomizedControlActivity.class));
                    }
                });
                break;
            case R.id.rlCharging:
                // Turning charging off writes the flag and sends createIntent(0). Turning it on
                // goes through startChargingService, which sends createIntent(1).
                if (chargeSwitch.isChecked()) {
                    chargeSwitch.setChecked(false);
                    getSharedPreferences(
                            "com.icontrolcenter.androidtools.", Context.MODE_PRIVATE)
                            .edit().putBoolean("controlcentercharge.enable", false).apply();
                    serviceStarter.startServiceCompat(chargingIntentFactory.createIntent(0));
                } else {
                    chargeSwitch.setChecked(true);
                    getSharedPreferences(
                            "com.icontrolcenter.androidtools.", Context.MODE_PRIVATE)
                            .edit().putBoolean("controlcentercharge.enable", true).apply();
                    startChargingService();
                }
                break;
            case R.id.rlCallAssistant:
                // Only the preference is written for the call assistant; no service is started or
                // stopped from this row.
                if (callAssistSwitch.isChecked()) {
                    callAssistSwitch.setChecked(false);
                    getSharedPreferences(
                            "com.icontrolcenter.androidtools.", Context.MODE_PRIVATE)
                            .edit().putBoolean("assistant.turn.on", false).apply();
                } else {
                    callAssistSwitch.setChecked(true);
                    getSharedPreferences(
                            "com.icontrolcenter.androidtools.", Context.MODE_PRIVATE)
                            .edit().putBoolean("assistant.turn.on", true).apply();
                }
                break;
            case R.id.layout_hide_full_screen:
                // Like the call assistant row, this toggles the switch and writes hide.full.enable
                // with no service call.
                if (hideFullScreenSwitch.isChecked()) {

                    hideFullScreenSwitch.setChecked(false);
                    getSharedPreferences(
                            "com.icontrolcenter.androidtools.", Context.MODE_PRIVATE)
                            .edit().putBoolean("hide.full.enable", false).apply();
                } else {
                    hideFullScreenSwitch.setChecked(true);
                    getSharedPreferences(
                            "com.icontrolcenter.androidtools.", Context.MODE_PRIVATE)
                            .edit().putBoolean("hide.full.enable", true).apply();
                }
                break;
            // Opens the same page as the gif and game button set up in onCreate.
            case R.id.layout_predcham:
                openChromeCustomTabUrl(this, "https://quiz.example/intro/");
                break;
            case R.id.rlHandlerAppearance:
                InterstitialAdManager.showInterstitial(controlcenterMainActivity.this, new InterstitialAdManager.InterstitialCallback() {
                    @Override
                    public void onComplete() {
                        InterstitialAdManager.loadInterstitialAds(controlcenterMainActivity.this);
                        startActivity(new Intent(controlcenterMainActivity.this, controlcenterHandlerSettingActivity.class));

                    }
                });
                break;
            default:
                break;
        }
    }


    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.controlcenter_activity_main);
        // Initializing ads comes before the interstitial load and the banner binds later in this
        // method.
        MobileAds.initialize(this);
        onOffAllView = findViewById(R.id.viewOnOffAll);
        chargingLayout = findViewById(R.id.rlCharging);
        chargingLayout.setOnClickListener(this);
        chargeSwitch = findViewById(R.id.swCharge);
        chargeSwitch.setOnCheckedChangeListener(new ChargeSwitchListener(this));
        boolean chargeOn = getSharedPreferences(
                "com.icontrolcenter.androidtools.", Context.MODE_PRIVATE)
                .getBoolean("controlcentercharge.enable", true);
        if (chargeOn) {
            chargeSwitch.setChecked(true);
        } else {
            chargeSwitch.setChecked(false);
        }
        // The charging service is started on every onCreate while the flag is on, not only when
        // the user turns it on.
        if (chargeOn) {
            startChargingService();
        }
        boolean callAssistantOn = getSharedPreferences(
                "com.icontrolcenter.androidtools.", Context.MODE_PRIVATE)
                .getBoolean("assistant.turn.on", true);
        callAssistantLayout = findViewById(R.id.rlCallAssistant);
        callAssistantLayout.setOnClickListener(this);
        callAssistSwitch = findViewById(R.id.swCallAssist);
        callAssistSwitch.setOnCheckedChangeListener(new AssistantSwitchListener(this));
        if (callAssistantOn) {
            callAssistSwitch.setChecked(true);
        } else {
            callAssistSwitch.setChecked(false);
        }
        vibrationLayout = findViewById(R.id.layout_vibration);
        vibrationLayout.setOnClickListener(this);
        vibrationSwitch = findViewById(R.id.swVibration);
        Vibrator v = (Vibrator) getSystemService(VIBRATOR_SERVICE);
        // With no vibrator, no listener is attached and the switch is disabled. The check at 360
        // then forces it unchecked even when vibration.enable is true.
        if (v.hasVibrator()) {
            vibrationSwitch.setOnCheckedChangeListener(new VibrationSwitchListener(this));
        } else {
            vibrationSwitch.setEnabled(false);
        }
        boolean vibration = getSharedPreferences(
                "com.icontrolcenter.androidtools.", Context.MODE_PRIVATE)
                .getBoolean("vibration.enable", true);
        if (vibration && v.hasVibrator()) {
            vibrationSwitch.setChecked(true);
        } else {
            vibrationSwitch.setChecked(false);
        }
        hideFullScreenLayout = findViewById(R.id.layout_hide_full_screen);
        hideFullScreenLayout.setOnClickListener(this);
        hideFullScreenSwitch = findViewById(R.id.swHideFullScr);
        hideFullScreenSwitch.setOnCheckedChangeListener(new HideFullSwitchListener(this));
        boolean hideFullScreen = getSharedPreferences(
                "com.icontrolcenter.androidtools.", Context.MODE_PRIVATE)
                .getBoolean("hide.full.enable", true);
        if (hideFullScreen) {
            hideFullScreenSwitch.setChecked(true);
        } else {
            hideFullScreenSwitch.setChecked(false);
        }
        InterstitialAdManager.loadInterstitialAds(this);
        gameButton = findViewById(R.id.game_btn);
        gifView = findViewById(R.id.gifview);
        Glide.with(this).load(R.drawable.game_gif).into(gifView);
        gifView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                openChromeCustomTabUrl(controlcenterMainActivity.this, "https://quiz.example/intro/");
            }
        });
        gameButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                openChromeCustomTabUrl(controlcenterMainActivity.this, "https://quiz.example/intro/");
            }
        });
        privacyLayout = findViewById(R.id.layout_privacy);
        privacyLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(controlcenterMainActivity.this, controlcenterPrivacyPolicy.class));
            }
        });
        handlerAppearanceLayout = findViewById(R.id.rlHandlerAppearance);
        handlerAppearanceLayout.setOnClickListener(this);
        customizeControlLayout = findViewById(R.id.layout_customize_control);
        customizeControlLayout.setOnClickListener(this);
        screenRecordLayout = findViewById(R.id.layout_screen_record);
        screenRecordLayout.setOnClickListener(this);
        backgroundLayout = findViewById(R.id.layout_background);
        backgroundLayout.setOnClickListener(this);
        musicControlLayout = findViewById(R.id.layout_music_control);
        musicControlLayout.setOnClickListener(this);
        // turn.on is the master overlay flag. It drives both the service start here and the master
        // switch state restored further down.
        boolean gestureOn = getSharedPreferences(
                "com.icontrolcenter.androidtools.", Context.MODE_PRIVATE)
                .getBoolean("turn.on", true);
        boolean showWindowFlag;
        if (gestureOn) {
            // From Android M on, the overlay service is started only if draw-over-apps permission
            // has been granted. Below M there is no check. Without permission the flag stays true
            // but nothing starts.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && !Settings.canDrawOverlays(this)) {
                showWindowFlag = false;
            } else {
                showWindowFlag = true;
            }
            if (showWindowFlag) {
                // Command 3 is the same start command updateOverlayState sends when the master
                // switch is turned on.
                serviceStarter.startServiceCompat(commandIntentFactory.createCommandIntent(3));
            }
        }

        // First launch shows the notice once. The key is absent, reads as true, the dialog shows,
        // and false is written at once. Every later launch reads false and skips it, even if the
        // dialog was never answered.
        boolean first_time = getSharedPreferences(
                "com.icontrolcenter.androidtools.", Context.MODE_PRIVATE)
                .getBoolean("fisrt.time.open.app", true);
        if (first_time) {
            // One span object colors the full length of both the title and the message text.
            ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(getResources().getColor(R.color.colorBlueTick));
            SpannableStringBuilder spannableString = new SpannableStringBuilder(getText(R.string.notice_fisrt_time));
            spannableString.setSpan(foregroundColorSpan, 0, getText(R.string.notice_fisrt_time).length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);


            SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(getText(R.string.notice_fisrt_time_app_text));
            spannableStringBuilder.setSpan(foregroundColorSpan, 0, getText(R.string.notice_fisrt_time_app_text).length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

            new AlertDialog.Builder(controlcenterMainActivity.this)
                    .setTitle(spannableString)
                    .setMessage(spannableStringBuilder)
                    .setPositiveButton(android.R.string.yes, new DismissDialogListener(controlcenterMainActivity.this)).show();

            getSharedPreferences(
                    "com.icontrolcenter.androidtools.", Context.MODE_PRIVATE)
                    .edit().putBoolean("fisrt.time.open.app", false).apply();
        }
        // getInstance is called only to set up the analytics instance; its result is not kept.
        FirebaseAnalytics.getInstance(this);
        onOffSwitch = findViewById(R.id.swOnOff);
        // Set from turn.on before the listener is attached, so restoring the stored state neither
        // starts nor stops the overlay a second time.
        if (gestureOn) {
            onOffSwitch.setChecked(true);
            onOffAllView.setVisibility(View.GONE);
        } else {
            onOffSwitch.setChecked(false);
            onOffAllView.setVisibility(View.VISIBLE);
        }
        onOffSwitch.setOnCheckedChangeListener(new GestureSwitchListener(this));
        predchamLayout = findViewById(R.id.layout_predcham);
        predchamLayout.setOnClickListener(this);
        backButton = findViewById(R.id.back_btn);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });

        // Binds the main ad container pair; the native banner pair is bound just after.
        IronSourceBannerHolder.bind(
                this,
                findViewById(R.id.main_native),
                findViewById(R.id.main_fbnative)
        );
        NativeBannerAdBinder.bind(
                this,
                findViewById(R.id.main_native_banner),
                findViewById(R.id.main_fbnative_banner)
        );
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
    }


    @Override
    public void onResume() {
        super.onResume();

    }

    /**
     * With true, hides the cover and sends overlay command 3. With false, shows the cover and
     * stops controlcenterServiceController. No preference is written here.
     */
    public final void updateOverlayState(boolean showPanelFlag) {
        if (showPanelFlag) {
            onOffAllView.setVisibility(View.GONE);
            serviceStarter.startServiceCompat(commandIntentFactory.createCommandIntent(3));

        } else {
            onOffAllView.setVisibility(View.VISIBLE);
            Intent intent = new Intent(this, controlcenterServiceController.class);
            stopService(intent);
        }
    }

    /**
     * Command 1 starts charging monitoring. onClick sends createIntent(0) directly to turn it off.
     */
    public final void startChargingService() {
        serviceStarter.startServiceCompat(chargingIntentFactory.createIntent(1));
    }


}
