/*
 * Ad listener for the fallback interstitial that is created when the primary one fails to load.
 * Closing the ad reloads the fallback slot. A failed load is only logged, so there is no further
 * fallback or retry.
 */
package app.ui.listener;

import android.util.Log;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;

import controlcenter.assistivetouch.ioslauncher.backbutton.activity.controlcenterSplashActivity;

public class ReloadAdListener extends AdListener {

    public ReloadAdListener(controlcenterSplashActivity activity){

    }

    @Override
    public void onAdClosed() {
        // Reads the static field at close time, so if a newer fallback has replaced it, the newer
        // ad is the one reloaded.
        controlcenterSplashActivity.interstitialAdSecond.loadAd(new AdRequest .Builder().build());

        Log.e("ADStag", "AdmobInterstitial ad dismissed." );
    }

    @Override
    public void onAdFailedToLoad(int errorCode) {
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
