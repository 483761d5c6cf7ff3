/*
 * Ad listener for the splash screen's primary interstitial. Closing the ad loads a new one into
 * the same static slot. A failed load creates a second interstitial with the other ad unit, loads
 * it, and gives it a ReloadAdListener. The other callbacks only log or do nothing.
 */
package app.ui.listener;

import android.util.Log;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

import controlcenter.assistivetouch.ioslauncher.backbutton.activity.controlcenterApp;
import controlcenter.assistivetouch.ioslauncher.backbutton.activity.controlcenterSplashActivity;

public class InterstitialAdListener extends AdListener {
    public final controlcenterSplashActivity activity;

    public InterstitialAdListener(controlcenterSplashActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAdClosed() {
        // Preloads the next ad through the static field right after one closes, so a later show
        // has one ready.
        controlcenterSplashActivity.interstitialAd.loadAd(new AdRequest.Builder().build());

        Log.e("ADStag", "AdmobInterstitial ad dismissed." );
    }

    @Override
    public void onAdFailedToLoad(int errorCode) {
        final controlcenterSplashActivity activity = this.activity;

        // Load a fallback interstitial when the primary one fails.
        controlcenterSplashActivity.interstitialAdSecond = new InterstitialAd(activity);
        // Every failure builds a new InterstitialAd and overwrites the static field, so repeated
        // failures replace any earlier fallback.
        controlcenterSplashActivity.interstitialAdSecond.setAdUnitId(controlcenterApp.interstitialAdUnit2);
        controlcenterSplashActivity.interstitialAdSecond.loadAd(new AdRequest.Builder().build());

        // The listener is attached after loadAd is called on the fallback, and it reloads the
        // fallback each time that ad closes.
        controlcenterSplashActivity.interstitialAdSecond.setAdListener(new ReloadAdListener(activity));

        Log.e("ADStag", "AdmobInterstitial ad failed to load: " + errorCode);

    }

    @Override
    public void onAdLeftApplication() {

    }

    @Override
    public void onAdOpened() {
        Log.e("ADStag", "AdmobInterstitial ad displayed." );
    }

    @Override
    public void onAdLoaded() {
        Log.e("ADStag", "onAdLoaded: " );
    }

    @Override
    public void onAdClicked() {

    }

    @Override
    public void onAdImpression() {
        super.onAdImpression();
        Log.d("ADStag", "AdmobInterstitial ad impression logged!" );
    }
}
