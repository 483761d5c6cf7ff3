/*
 * Reacts to IronSource interstitial events for InterstitialAdManager. Readiness sets
 * ironSourceReady, so showInterstitial can pick IronSource. A failed load or show asks IronSource
 * to load again, and a failed show or a close runs the pending callback. Only a close starts the
 * cooldown timer.
 */
package ads.nativead;

import android.util.Log;

import com.ironsource.mediationsdk.IronSource;
import com.ironsource.mediationsdk.logger.IronSourceError;
import com.ironsource.mediationsdk.sdk.InterstitialListener;

public class IronSourceInterstitialListener implements InterstitialListener {

    @Override
    public void onInterstitialAdReady() {
        InterstitialAdManager.ironSourceReady = true;
        Log.e("IronSourceTAG", "onInterstitialAdReady");
    }

    @Override
    public void onInterstitialAdLoadFailed(IronSourceError ironSourceError) {
        // Retries straight away on each load failure, with no count or delay between attempts.
        IronSource.loadInterstitial();
        Log.e("IronSourceTAG", "onInterstitialAdLoadFailed: " + ironSourceError);
    }

    @Override
    public void onInterstitialAdShowSucceeded() {
        Log.e("IronSourceTAG", "onInterstitialAdShowSucceeded: ");
    }

    @Override
    public void onInterstitialAdShowFailed(IronSourceError ironSourceError) {
        IronSource.loadInterstitial();
        Log.e("IronSourceTAG", "onInterstitialAdShowFailed: " + ironSourceError);
        InterstitialAdManager.callback.onComplete();
    }

    @Override
    public void onInterstitialAdClicked() {
        Log.e("IronSourceTAG", "onInterstitialAdClicked: ");
    }

    @Override
    public void onInterstitialAdOpened() {
        Log.e("IronSourceTAG", "onInterstitialAdOpened");
    }

    @Override
    public void onInterstitialAdClosed() {
        // The next load is requested before the callback runs, so an ad is on its way for the next
        // showInterstitial.
        IronSource.loadInterstitial();
        Log.e("IronSourceTAG", "onInterstitialAdClosed: ");
        InterstitialAdManager.callback.onComplete();
        InterstitialAdManager.startCooldownTimer();
    }
}
