/*
 * Listens to the first AdMob interstitial, which InterstitialAdManager.loadInterstitialAds stores
 * in primaryInterstitial. When that ad closes, the listener runs the pending callback, clears
 * AppOpenManager.isShowingAd and starts the cooldown. When it fails to load, the listener builds
 * the next interstitial on interstitialAdUnit2 into fallbackInterstitialOne and attaches
 * AdmobFallbackTwoListener to it, so each failed load moves one step down the fallback chain.
 */
package ads.nativead;

import android.app.Activity;
import android.util.Log;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.LoadAdError;

import controlcenter.assistivetouch.ioslauncher.backbutton.activity.controlcenterApp;
import controlcenter.assistivetouch.ioslauncher.backbutton.ad_helper.AppOpenManager;

public class AdmobFallbackOneListener extends AdListener {

    public final Activity activity;

    public AdmobFallbackOneListener(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onAdClosed() {
        super.onAdClosed();
        // The caller's stored callback runs first, so its next step follows the close before the
        // cooldown begins.
        InterstitialAdManager.callback.onComplete();
        Log.e("admob", "onAdClosed");
        AppOpenManager.isShowingAd = false;
        InterstitialAdManager.startCooldownTimer();
    }

    @Override
    public void onAdFailedToLoad(LoadAdError loadAdError) {
        super.onAdFailedToLoad(loadAdError);
        Log.e("admob", "onAdFailedToLoad: " + loadAdError.getMessage());

        Log.e("InterAdu", "LoadAdmobTwo: ");
        // The new ad replaces whatever fallbackInterstitialOne held, and showInterstitial picks it
        // only once isLoaded reports true.
        InterstitialAdManager.fallbackInterstitialOne = new InterstitialAd(activity);
        InterstitialAdManager.fallbackInterstitialOne.setAdUnitId(controlcenterApp.interstitialAdUnit2);
        InterstitialAdManager.adRequest = new AdRequest.Builder().build();
        InterstitialAdManager.fallbackInterstitialOne.loadAd(InterstitialAdManager.adRequest);
        InterstitialAdManager.fallbackInterstitialOne.setAdListener(new AdmobFallbackTwoListener(activity));
    }

    @Override
    public void onAdLoaded() {
        super.onAdLoaded();
        Log.e("admob", "onAdLoaded");
    }
}
