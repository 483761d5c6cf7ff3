/*
 * Shows a Google app-open ad when the app process comes to the foreground, and keeps one ad loaded
 * for that. The constructor registers the manager for per-activity callbacks, which track the
 * activity the ad is shown on, and as an observer of the process lifecycle, whose ON_START runs
 * onStart. onStart shows the held ad when one is loaded and none is showing. Otherwise it asks
 * loadAd for a new one.
 */
package controlcenter.assistivetouch.ioslauncher.backbutton.ad_helper;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.util.Log;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.appopen.AppOpenAd;

import controlcenter.assistivetouch.ioslauncher.backbutton.activity.controlcenterApp;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;
import androidx.lifecycle.ProcessLifecycleOwner;

import ads.nativead.AppOpenAdCallback;


public class AppOpenManager implements LifecycleObserver, Application.ActivityLifecycleCallbacks {

    /**
     * While true, onStart does not start another show; this class only reads it.
     */
    public static boolean isShowingAd = false;
    /**
     * Set by the call assistant while its screen is open, and cleared by its cancel button;
     * nothing in this class reads it.
     */
    public static boolean skipAppOpen = false;
    public AppOpenAd.AppOpenAdLoadCallback loadCallback;

    /**
     * The loaded ad waiting to be shown. While it is non-null, loadAd returns at once without a
     * request.
     */
    public AppOpenAd appOpenAd = null;
    public final controlcenterApp app;
    /**
     * Set when any activity starts or resumes and cleared when any activity is destroyed, so it
     * can be null until the next start.
     */
    public Activity currentActivity;

    public AppOpenManager(controlcenterApp app) {
        this.app = app;
        this.app.registerActivityLifecycleCallbacks(this);
        ProcessLifecycleOwner.get().getLifecycle().addObserver(this);
    }



    /**
     * Requests an app-open ad for the unit id from controlcenterApp. The result arrives
     * asynchronously, and only a successful load stores the ad. A failed load leaves appOpenAd
     * null, so the next foreground event tries again.
     */
    public void loadAd()
    {
        try {
            // Do not load ad if there is an unused ad.
            if (appOpenAd != null) {
                return;
            }
            loadCallback =
                    new AppOpenAd.AppOpenAdLoadCallback() {
                        @Override
                        public void onAppOpenAdLoaded(AppOpenAd ad) {
                            appOpenAd = ad;
                        }

                        @Override
                        public void onAppOpenAdFailedToLoad(LoadAdError loadAdError) {

                        }

                    };
            AdRequest request = new AdRequest.Builder().build();
            AppOpenAd.load(
                    app, controlcenterApp.openAppAdId, request,
                    1,
                    loadCallback);
        }catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle bundle) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        currentActivity = null;
    }

    @Override
    public void onActivityPaused(Activity activity) {

    }

    @Override
    public void onActivityResumed(Activity activity) {
        this.currentActivity = activity;
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

    }

    @Override
    public void onActivityStarted(Activity activity) {

        currentActivity = activity;
    }

    @Override
    public void onActivityStopped(Activity activity) {

    }

    /**
     * Runs on the process ON_START event, when the app as a whole enters the foreground, not on
     * each activity start. With an ad held and none showing, it shows the ad on currentActivity
     * with an AppOpenAdCallback bound to this manager. Otherwise it calls loadAd, which does
     * nothing if an ad is already held.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    public void onStart() {

        String activityName = "" + currentActivity;
        Log.e("TAG", activityName + " onStart: " + currentActivity);

        Log.d("AppOpenManager", "onStart " + activityName);
        // Show the ad (if available) when the app moves to foreground.
        if(!isShowingAd&&appOpenAd!=null) {
            AppOpenAdCallback fullScreenContentCallback  = new AppOpenAdCallback(this);
            Log.e("LetsChakee", "showAdIfAvailable:==> "+isShowingAd);

            appOpenAd.show(currentActivity,fullScreenContentCallback);


        }else {
            Log.e("LetsChakee", "showAdIfAvailable: "+isShowingAd);

            Log.d("AppOpenManager", "Can not show ad.");
            loadAd();
        }
    }
}
