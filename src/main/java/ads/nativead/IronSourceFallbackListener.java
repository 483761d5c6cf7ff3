/*
 * Listens to the third AdMob interstitial, fallbackInterstitialTwo. When it closes, the listener
 * runs the pending callback, clears AppOpenManager.isShowingAd and starts the cooldown. When it
 * fails to load, the listener registers IronSourceInterstitialListener with IronSource, which then
 * sets ironSourceReady and handles IronSource's close and failure events.
 */
package ads.nativead;

import android.app.Activity;
import android.util.Log;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.LoadAdError;
import com.ironsource.mediationsdk.IronSource;

import controlcenter.assistivetouch.ioslauncher.backbutton.ad_helper.AppOpenManager;

public class IronSourceFallbackListener extends AdListener {

    public final Activity activity;

    public IronSourceFallbackListener(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onAdClosed() {
        super.onAdClosed();
        InterstitialAdManager.callback.onComplete();
        Log.e("admob", "onAdClosed");
        AppOpenManager.isShowingAd = false;
        InterstitialAdManager.startCooldownTimer();
    }

    @Override
    public void onAdFailedToLoad(LoadAdError loadAdError) {
        super.onAdFailedToLoad(loadAdError);
        Log.e("IronSourceTAG", "onAdFailedToLoad: 3 >>" + loadAdError.getMessage());
        Log.e("IronSourceTAG", "LoadISAd: ");
        // Only the listener is registered here; no IronSource load is requested in this method.
        IronSource.setInterstitialListener(new IronSourceInterstitialListener());
    }

    @Override
    public void onAdLoaded() {
        super.onAdLoaded();
        Log.e("admob", "onAdLoaded");
    }
}
