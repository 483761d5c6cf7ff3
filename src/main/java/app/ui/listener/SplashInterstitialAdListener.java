/*
 * Listens to the splash screen's AdMob interstitial, held in
 * controlcenterSplashActivity.interstitialAd. A close loads that same ad again. A failed load
 * starts a second ad on interstitialAdUnit2, handled by ReloadAdListener. The other events only
 * log or do nothing.
 */
package app.ui.listener;

import android.util.Log;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

import controlcenter.assistivetouch.ioslauncher.backbutton.activity.controlcenterApp;
import controlcenter.assistivetouch.ioslauncher.backbutton.activity.controlcenterSplashActivity;

public class SplashInterstitialAdListener extends AdListener {

    public final controlcenterSplashActivity activity;

    public SplashInterstitialAdListener(controlcenterSplashActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAdClosed() {
        // Loads the same static ad object with a new request, so it can be shown another time
        // after this close.
        controlcenterSplashActivity.interstitialAd.loadAd(new AdRequest.Builder().build());
        Log.e("ADStag", "AdmobInterstitial ad dismissed.");
    }

    /**
     * This is the integer error-code overload, so errorCode is only logged and no LoadAdError
     * details are read.
     */
    @Override
    public void onAdFailedToLoad(int errorCode) {
        // After a failed load, builds a separate ad on interstitialAdUnit2 whose events go to
        // ReloadAdListener.
        controlcenterSplashActivity.interstitialAdSecond = new InterstitialAd(this.activity);
        controlcenterSplashActivity.interstitialAdSecond.setAdUnitId(controlcenterApp.interstitialAdUnit2);

        AdRequest adRequest = new AdRequest.Builder().build();
        controlcenterSplashActivity.interstitialAdSecond.loadAd(adRequest);
        controlcenterSplashActivity.interstitialAdSecond.setAdListener(new ReloadAdListener(this.activity));

        Log.e("ADStag", "AdmobInterstitial ad failed to load: " + errorCode);
    }

    @Override
    public void onAdLeftApplication() {
    }

    @Override
    public void onAdOpened() {
        Log.e("ADStag", "AdmobInterstitial ad displayed.");
    }

    @Override
    public void onAdLoaded() {
        Log.e("ADStag", "onAdLoaded: ");
    }

    @Override
    public void onAdClicked() {
    }

    @Override
    public void onAdImpression() {
        // Of these handlers, only this one calls super, and then it logs that the impression was
        // recorded.
        super.onAdImpression();
        Log.d("ADStag", "AdmobInterstitial ad impression logged!");
    }
}
