/*
 * Sets up app-wide services when the process starts and keeps ad unit ids in public static fields
 * that any other class can read. onCreate sets the Firebase context, initializes Mobile Ads, gives
 * WebView a per-process data directory, and initializes preferences, analytics and the app-open
 * manager. It then calls fetchAdConfig, which subscribes to a remote config node. The listener
 * overwrites the static fields on the first delivery and again on each later change of the node.
 * Until the first delivery arrives, readers see the empty-string defaults.
 */
package controlcenter.assistivetouch.ioslauncher.backbutton.activity;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.os.Build;
import android.util.Log;
import android.webkit.WebView;

import com.firebase.client.DataSnapshot;
import com.firebase.client.Firebase;
import com.firebase.client.FirebaseError;
import com.firebase.client.ValueEventListener;
import com.google.android.gms.ads.MobileAds;
import com.google.firebase.analytics.FirebaseAnalytics;

import controlcenter.assistivetouch.ioslauncher.backbutton.R;
import controlcenter.assistivetouch.ioslauncher.backbutton.ad_helper.AppOpenManager;

import app.gesture.overlay.PreferenceHolder;

import java.util.Map;

public class controlcenterApp extends Application {

    /**
     * Native ad unit ids. They are empty until the first config delivery and can become null
     * afterwards, so readers must handle both.
     */
    public static String nativeAdUnit1 = "";
    public static String nativeAdUnit2 = "";
    public static String nativeAdUnit3 = "";
    public static String nativeAdUnit4 = "";


    /**
     * Interstitial ad unit ids. They follow the same empty-then-remote rule as the native ids.
     */
    public static String interstitialAdUnit1 = "";
    public static String interstitialAdUnit2 = "";
    public static String interstitialAdUnit3 = "";
    public static String interstitialAdUnit4 = "";

    public static String openAppAdId = "";
    public static String adKey = ""; // Default value
    public static String ironSourceAppId = ""; // Default value
    /**
     * Interstitial cooldown in seconds, as a string that startCooldownTimer parses. Nothing
     * fills it from the config, so it keeps this value.
     */
    public static String adTimerSeconds = "30";


    /**
     * Holds the config reference. Its value listener stays attached, so onDataChange runs once for
     * the current value and again on every later change.
     */
    public Firebase adConfigRef;

    /**
     * Requires Firebase.setAndroidContext to have run first, which is why onCreate calls this
     * method last.
     */
    public final void fetchAdConfig() {
        adConfigRef = new Firebase("https://control-center-config.example/admob");
        adConfigRef.addValueEventListener(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot snapshot) {
                // A key missing from the map sets its field to null, not back to the empty
                // default. An absent or empty node has no map and leaves every field as it is.
                Map<String, String> secondMap = snapshot.getValue(Map.class);
                if (secondMap == null) {
                    return;
                }
                // Keys are looked up by exact name and case. For example, a node without "openapp"
                // sets openAppAdId to null.
                openAppAdId = secondMap.get("openapp");

                nativeAdUnit1 = secondMap.get("native");
                nativeAdUnit2 = secondMap.get("native1");
                nativeAdUnit3 = secondMap.get("native2");
                nativeAdUnit4 = secondMap.get("native3");


                interstitialAdUnit1 = secondMap.get("interstitial");
                interstitialAdUnit2 = secondMap.get("interstitial1");
                interstitialAdUnit3 = secondMap.get("interstitial2");
                interstitialAdUnit4 = secondMap.get("interstitial3");



                adKey = secondMap.get("AdKey");
                ironSourceAppId = secondMap.get("IronsourseAppID");



                // Logs every resolved id at error level after each delivery.
                Log.e("Logsss", "OPenApp:--> " + openAppAdId);
                Log.e("Logsss", "NativeAD1:--> " + nativeAdUnit1);
                Log.e("Logsss", "NativeAD2:--> " + nativeAdUnit2);
                Log.e("Logsss", "NativeAD3:--> " + nativeAdUnit3);
                Log.e("Logsss", "NativeAD4:--> " + nativeAdUnit4);
                Log.e("Logsss", "InterAD1:--> " + interstitialAdUnit1);
                Log.e("Logsss", "InterAD2:--> " + interstitialAdUnit2);
                Log.e("Logsss", "InterAD3:--> " + interstitialAdUnit3);
                Log.e("Logsss", "InterAD4:--> " + interstitialAdUnit4);
                Log.e("Logsss", "ADkey:--> " + adKey);
                Log.e("Logsss", "IronsourseAppID:--> " + ironSourceAppId);



            }

            @Override
            public void onCancelled(FirebaseError firebaseError) {
                // On cancellation no field is touched, so the previous values remain in use.
                Log.e("Logsss", "onCancelled: " + firebaseError);
            }
        });
    }

    @Override
    public void onCreate() {
        super.onCreate();

        // Must come before any Firebase reference is created, including the one in fetchAdConfig.
        Firebase.setAndroidContext(this);

        MobileAds.initialize(this, getString(R.string.AD_MOB_APP_ID));

        // Give WebViews in secondary processes their own data directory
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            String processName;
            try {
                ActivityManager manager = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
                processName = "";
                for (ActivityManager.RunningAppProcessInfo processInfo : manager.getRunningAppProcesses()) {
                    if (processInfo.pid == android.os.Process.myPid()) {
                        processName = processInfo.processName;
                        break;
                    }
                }
            } catch (Exception e) {
                processName = "";
            }
            if (!getPackageName().equals(processName)) {
                WebView.setDataDirectorySuffix(processName);
            }
        }

        PreferenceHolder.getInstance().init(this);

        FirebaseAnalytics.getInstance(this);

        // The manager instance is not stored here.
        new AppOpenManager(this);

        fetchAdConfig();

    }
}
