/*
 * Splash screen that walks the user through a chain of grants before opening
 * controlcenterMainActivity: runtime permissions, then write-settings access, overlay drawing and
 * notification-listener access. The same check helpers are used at every step, and whichever grant
 * is first missing is requested. The result callbacks, onRequestPermissionsResult and
 * onActivityResult with codes 100, 200 and 400, pick the chain up again at the next missing grant.
 * When all grants are held, an interstitial is shown through InterstitialAdManager. In the
 * callbacks and in stepAfterSplash, its completion loads the next ads, starts the main screen and
 * finishes this one.
 */
package controlcenter.assistivetouch.ioslauncher.backbutton.activity;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.airbnb.lottie.LottieAnimationView;
import com.facebook.ads.AdSettings;
import com.facebook.ads.AudienceNetworkAds;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;
import com.ironsource.mediationsdk.IronSource;
import com.unity3d.ads.UnityAds;

import controlcenter.assistivetouch.ioslauncher.backbutton.R;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import app.ui.listener.SplashCompleteListener;
import app.ui.listener.SplashInterstitialAdListener;
import ads.nativead.InterstitialAdManager;

public class controlcenterSplashActivity extends AppCompatActivity implements View.OnClickListener {

    /**
     * Set to true in onCreate when any grant is missing. stepAfterSplash schedules the automatic
     * move on only while it is still false, so with a missing grant the chain goes through the
     * grant button instead.
     */
    public Boolean needsPermissions = Boolean.FALSE;

    /**
     * Hidden in onCreate when every grant is already held; otherwise left as the layout sets it.
     */
    public View layoutBg;
    /**
     * Checked as one set: hasPermissions fails if any single entry is denied, and the grant button
     * requests all of them in one call.
     */
    public String[] permissions = {Manifest.permission.CAMERA,Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE
            , Manifest.permission.READ_CONTACTS, Manifest.permission.WRITE_CONTACTS,Manifest.permission.CALL_PHONE};
    /**
     * Sent with the runtime request from onClick. The chain step in onRequestPermissionsResult
     * does not compare against it; it rechecks the whole set instead.
     */
    public int requestCode = 1;

    /**
     * Static, so the instance outlives this activity; onCreate replaces it with a fresh one on
     * each creation.
     */
    public static InterstitialAd interstitialAd;
    public static InterstitialAd interstitialAdSecond;


    /**
     * Set to this in onCreate; the delayed run in stepAfterSplash uses it to build the main-screen
     * intent.
     */
    public Context context;
    public static InterstitialAd interstitialAdThird;
    /** Holds the delayed step of stepAfterSplash, so onStop can drop it while it waits. */
    public final Handler splashHandler = new Handler();
    /**
     * Returns false at the first permission that is not granted and true otherwise. A null array
     * counts as granted, and so does an empty one, because the loop never runs.
     */
    public static boolean hasPermissions(Context context, String... permissions) {
        if (permissions != null) {
            for (String permission : permissions) {
                if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                    return false;
                }
            }
        }
        return true;
    }

    /**
     * Resumes the grant chain when a settings screen returns. Each code first rechecks the grant
     * that its screen was for, and if that grant is still missing the chain stops with a message.
     * Otherwise it opens the next missing screen or, when none remain, shows the interstitial and
     * moves on. Example: returning with code 100 when write access is now allowed but overlays are
     * not opens the overlay screen with code 200.
     */
    @Override
    @SuppressLint("WrongConstant")
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        try {
            if (requestCode == 100) {
                if (!canWriteSettings()) {
                    Toast.makeText(this, getResources().getText(R.string.missing_permission), Toast.LENGTH_SHORT).show();
                } else if (!canDrawOverlays()) {
                    Intent intent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION,
                            Uri.parse("package:" + getPackageName()));
                    startActivityForResult(intent, 200);
                } else if (!isNotificationListenerEnabled()) {
                    Intent i = new Intent("android.settings.ACTION_NOTIFICATION_LISTENER_SETTINGS");
                    startActivityForResult(i, 400);
                } else {


                    InterstitialAdManager.showInterstitial(this,  () -> {

                                InterstitialAdManager.loadInterstitialAds(controlcenterSplashActivity.this);
                                startActivity(new Intent(controlcenterSplashActivity.this, controlcenterMainActivity.class));
                                finish();
                            });
                }
            } else if (requestCode == 200) {
                if (!canDrawOverlays()) {
                    // On API 26 exactly, a still-missing overlay grant shows the notice dialog
                    // instead of the toast.
                    if (android.os.Build.VERSION.SDK_INT == Build.VERSION_CODES.O) {
                        showFirstTimeNotice();
                    } else {
                        Toast.makeText(this, getResources().getText(R.string.missing_permission), Toast.LENGTH_SHORT).show();
                    }
                } else if (!isNotificationListenerEnabled()) {
                    Intent i = new Intent("android.settings.ACTION_NOTIFICATION_LISTENER_SETTINGS");
                    startActivityForResult(i, 400);
                } else {





                    InterstitialAdManager.showInterstitial(this, () -> {
                                InterstitialAdManager.loadInterstitialAds(controlcenterSplashActivity.this);
                                startActivity(new Intent(controlcenterSplashActivity.this, controlcenterMainActivity.class));
                                finish();
                            });
                }
            } else if (requestCode == 400) {
                // Code 400 is the last screen in the chain, so there is nothing further to open:
                // the user either moves on or gets the toast.
                if (isNotificationListenerEnabled()) {

                    InterstitialAdManager.showInterstitial(this, () -> {
                                InterstitialAdManager.loadInterstitialAds(controlcenterSplashActivity.this);
                                startActivity(new Intent(controlcenterSplashActivity.this, controlcenterMainActivity.class));
                                finish();
                            });
                } else {
                    Toast.makeText(this, getResources().getText(R.string.missing_permission), Toast.LENGTH_SHORT).show();
                }
            }
        } catch (Exception ex) {
        }

    }

    /**
     * The grant button requests the first missing grant in a fixed order: runtime permissions,
     * write settings (100), overlay (200), notification listener (400). The result callbacks carry
     * the chain on from there.
     */
    @Override
    public void onClick(View v) {
        int id = v.getId();

        if (id == R.id.tvGrantPermission) {

            try {
                if (!hasPermissions(this, permissions)) {
                    // The activity's own requestPermissions exists only from API 23; older
                    // versions take the ActivityCompat branch.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        // Validate the request code before asking for runtime permissions
                        validateRequestPermissionsRequestCode(requestCode);
                        requestPermissions(permissions, requestCode);
                    } else {
                        ActivityCompat.requestPermissions(this, permissions, requestCode);
                    }
                } else if (!canWriteSettings()) {
                    Intent intent = new Intent(Settings.ACTION_MANAGE_WRITE_SETTINGS,
                            Uri.parse("package:" + getPackageName()));
                    startActivityForResult(intent, 100);
                } else if (!canDrawOverlays()) {
                    Intent intent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION,
                            Uri.parse("package:" + getPackageName()));
                    startActivityForResult(intent, 200);
                } else if (!isNotificationListenerEnabled()) {
                    Intent i = new Intent("android.settings.ACTION_NOTIFICATION_LISTENER_SETTINGS");
                    startActivityForResult(i, 400);


                } else {
                    Log.e("HELLLOIN", "checkNeededPermission: ");
                    // Unlike the result callbacks, this path hands completion to
                    // SplashCompleteListener instead of an inline callback.
                    InterstitialAdManager.showInterstitial(this,new SplashCompleteListener(this));
                }
            } catch (Exception ignored) {
            }
        }
    }

    /**
     * Below API 23 overlay access counts as held; from API 23 the system setting decides.
     */
    public final boolean canDrawOverlays() {
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.M || Settings.canDrawOverlays(this);
    }

    /**
     * Reads the secure setting that lists enabled notification listeners and tests whether it
     * contains this package name anywhere as a substring. A missing setting or any exception reads
     * as not enabled.
     */
    public final boolean isNotificationListenerEnabled() {
        try {
            String pkgName = getPackageName();
            final String flat = Settings.Secure.getString(getContentResolver(),
                    "enabled_notification_listeners");
            if (flat != null) {
                return flat.contains(pkgName);
            }
        } catch (Exception ignored) {
        }
        return false;
    }

    /**
     * Below API 23 write access counts as held; from API 23 the system check decides.
     */
    public final boolean canWriteSettings() {
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.M || Settings.System.canWrite(this);
    }

    /**
     * Builds a dialog whose title and message are both tinted over their full length with one
     * shared blue span. Its only button just dismisses it, so the grant chain does not resume from
     * this dialog.
     */
    @SuppressLint("ResourceType")
    public final void showFirstTimeNotice() {
        int color = getResources().getColor(R.color.colorBlueTick);
        ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(color);

        SpannableStringBuilder title = new SpannableStringBuilder(getText(R.string.notice_fisrt_time));
        title.setSpan(foregroundColorSpan, 0, getText(R.string.notice_fisrt_time).length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        SpannableStringBuilder message = new SpannableStringBuilder(getText(R.string.missing_permission_special));
        message.setSpan(foregroundColorSpan, 0, getText(R.string.missing_permission_special).length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        new AlertDialog.Builder(this).setTitle(title).setMessage(message).setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        }).show();
    }

    /**
     * Initialises the ad SDKs and starts interstitial loads. It then computes needsPermissions
     * once, from the same four checks the grant chain uses.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.controlcenter_activity_splash);
        MobileAds.initialize(this);
        AudienceNetworkAds.initialize(this);
        AdSettings.addTestDevice("TEST_DEVICE_ID_HASH");
        UnityAds.initialize(this, "UNITY_GAME_ID", false);
        InterstitialAdManager.loadInterstitialAds(this);
        this.context = this;
        TextView privacy_policy = findViewById(R.id.tvprivacy);
        LottieAnimationView lottieAnimationView = findViewById(R.id.animation_view);
        privacy_policy.setOnClickListener(this);
        this.layoutBg = findViewById(R.id.layout_setbg);
        // Any one missing grant sets the flag; only when all four pass is layoutBg hidden.
        if (!hasPermissions(this, permissions) || !canWriteSettings() || !canDrawOverlays() || !isNotificationListenerEnabled()) {
            needsPermissions = true;

              } else {
            layoutBg.setVisibility(View.GONE);
        }
        TextView mContinueView = findViewById(R.id.tvGrantPermission);
        mContinueView.setOnClickListener(this);


        // Load the interstitial ad here

        interstitialAd = new InterstitialAd(this);

        interstitialAd.setAdUnitId(controlcenterApp.interstitialAdUnit1);

        interstitialAd.loadAd(new AdRequest.Builder().build());


        interstitialAd.setAdListener(new SplashInterstitialAdListener(this));


        UnityAds.load("Interstitial_Android");


        AudienceNetworkAds.initialize(this);
        Log.e("IronSourceTAG", "onCreate: " + controlcenterApp.ironSourceAppId);
        IronSource.init(this, "IRONSOURCE_APP_KEY");

        IronSource.setMetaData("Facebook_IS_CacheFlag", "IAMGE");
        IronSource.loadInterstitial();

        Log.e("LLK", "onCreate: " + needsPermissions.booleanValue());
        Log.e("LLK", "onCreate: IFF");

    }

    @Override
    public void onDestroy() {

        super.onDestroy();
    }

    @Override
    public void onPause() {
        super.onPause();
     }

    /**
     * Rechecks the whole grant set whatever requestCode or grantResults hold, then continues the
     * chain. If runtime permissions are still denied it shows a toast; otherwise it opens the
     * first missing settings screen or moves on. The listener test here is written the other way
     * round: an enabled listener leads to the interstitial, and a missing one falls to the last
     * branch, which opens its settings with code 400.
     */
    @SuppressLint("WrongConstant")
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        try {
            if (!hasPermissions(this, this.permissions)) {
                Toast.makeText(this, this.getResources().
                        getText(R.string.missing_permission), Toast.LENGTH_SHORT).show();
            } else if (!canWriteSettings()) {
                Intent intent = new Intent(Settings.ACTION_MANAGE_WRITE_SETTINGS,
                        Uri.parse("package:" + this.getPackageName()));
                this.startActivityForResult(intent, 100);
            } else if (!canDrawOverlays()) {
                Intent intent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION,
                        Uri.parse("package:" + getPackageName()));
                startActivityForResult(intent, 200);
            } else if (isNotificationListenerEnabled()) {

                InterstitialAdManager.showInterstitial(this, () -> {
                            InterstitialAdManager.loadInterstitialAds(controlcenterSplashActivity.this);
                            startActivity(new Intent(controlcenterSplashActivity.this, controlcenterMainActivity.class));
                            finish();
                        });
            } else {
                Intent i = new Intent("android.settings.ACTION_NOTIFICATION_LISTENER_SETTINGS");
                startActivityForResult(i, 400);
            }
        } catch (Exception ignored) {
        }

        // Runs after the chain step above. Only code 1002 gets its own handling, and it reads only
        // the first result: if that one is granted, stepAfterSplash runs; if not, a denial toast
        // is shown.
        switch (requestCode) {

            case 1002: {
                if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    stepAfterSplash();
                } else {
                    Toast.makeText(getApplicationContext(), "READ_PHONE_STATE Denied", Toast.LENGTH_SHORT).show();

                }
                break;
            }

            default:
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }

    }

    @Override
    public void onResume() {
        super.onResume();


    }

    @Override
    public void onStop() {
        super.onStop();
        // onStart posts the step again when the splash comes back.
        splashHandler.removeCallbacksAndMessages(null);
    }

    @Override
    public void onStart() {
        super.onStart();
        // The phone-state request runs only on API 30 and above. Below that, onStart goes
        // straight to stepAfterSplash. onStart also runs again on return from each settings
        // screen, so the request or step can repeat.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            int phoneState = checkSelfPermission(Manifest.permission.READ_PHONE_STATE);
            if (phoneState != PackageManager.PERMISSION_GRANTED) {
                // The result of this single-permission request comes back through
                // onRequestPermissionsResult, which runs the full grant recheck.
                requestPermissions(new String[]{Manifest.permission.READ_PHONE_STATE}, 123);
            } else {
                stepAfterSplash();
            }
        } else {
            stepAfterSplash();
        }
    }




    /**
     * Does nothing while needsPermissions is true. Otherwise it posts a run on splashHandler for
     * 4000 ms later. That run shows the interstitial, and on completion it reloads ads, starts the
     * main screen and finishes. Since onStart calls this, each return to the splash can post a new
     * run.
     */
    public final void stepAfterSplash() {

        Log.e("MEthodCall", "stepAfterSplash: " );
        if (!needsPermissions) {
            splashHandler.postDelayed(new Runnable() {
                @Override
                public void run() {


                        InterstitialAdManager.showInterstitial(controlcenterSplashActivity.this, () -> {
                            Log.e("HELLLOIN", "checkNeededPermission: ");

                            InterstitialAdManager.loadInterstitialAds(controlcenterSplashActivity.this);
                            startActivity(new Intent(context, controlcenterMainActivity.class));
                            finish();
                        });


                     }
            }, 4000);
        }
    }
}
