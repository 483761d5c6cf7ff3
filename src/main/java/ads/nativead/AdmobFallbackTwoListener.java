/*
 * Listens to the second AdMob interstitial, fallbackInterstitialOne, which
 * AdmobFallbackOneListener builds. When it closes, the listener runs
 * InterstitialAdManager.callback, clears AppOpenManager.isShowingAd and starts the cooldown timer.
 * When it fails to load, the listener builds the third interstitial on interstitialAdUnit3 into
 * fallbackInterstitialTwo and hands it IronSourceFallbackListener, the last AdMob step before
 * IronSource.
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

public class AdmobFallbackTwoListener extends AdListener {

    public final Activity activity;

    public AdmobFallbackTwoListener(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onAdClosed() {
        super.onAdClosed();
        InterstitialAdManager.callback.onComplete();
        Log.e("admob", "onAdClosed");
        AppOpenManager.isShowingAd = false;
        // From here canShowInterstitial stays false for adTimerSeconds, so a showInterstitial call
        // in that time completes at once with no ad.
        InterstitialAdManager.startCooldownTimer();
    }

    @Override
    public void onAdFailedToLoad(LoadAdError loadAdError) {
        super.onAdFailedToLoad(loadAdError);
        Log.e("admob", "onAdFailedToLoad: " + loadAdError.getMessage());

        Log.e("InterAdu", "LoadAdmobThree: ");
        InterstitialAdManager.fallbackInterstitialTwo = new InterstitialAd(activity);
        InterstitialAdManager.fallbackInterstitialTwo.setAdUnitId(controlcenterApp.interstitialAdUnit3);
        InterstitialAdManager.adRequest = new AdRequest.Builder().build();
        InterstitialAdManager.fallbackInterstitialTwo.loadAd(InterstitialAdManager.adRequest);
        InterstitialAdManager.fallbackInterstitialTwo.setAdListener(new IronSourceFallbackListener(activity));
    }

    @Override
    public void onAdLoaded() {
        super.onAdLoaded();
        Log.e("admob", "onAdLoaded");
    }
}
