/*
 * Runs when the splash screen's ad flow ends. It starts loading the in-app interstitials for
 * later, opens the main activity, and finishes the splash so Back does not return to it.
 */
package app.ui.listener;

import android.content.Intent;

import ads.nativead.InterstitialAdManager;
import controlcenter.assistivetouch.ioslauncher.backbutton.activity.controlcenterMainActivity;
import controlcenter.assistivetouch.ioslauncher.backbutton.activity.controlcenterSplashActivity;

public class SplashCompleteListener implements InterstitialAdManager.InterstitialCallback {

    public final controlcenterSplashActivity activity;

    public SplashCompleteListener(controlcenterSplashActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onComplete() {
        // Loading starts here, so the AdMob chain is already under way by the time the main
        // activity first calls showInterstitial.
        InterstitialAdManager.loadInterstitialAds(activity);

        Intent intent = new Intent(activity, controlcenterMainActivity.class);
        activity.startActivity(intent);
        activity.finish();
    }
}
