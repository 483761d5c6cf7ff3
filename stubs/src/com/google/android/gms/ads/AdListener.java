// Stand-in for Google Mobile Ads' AdListener: the events of an ad; all do nothing unless overridden.
package com.google.android.gms.ads;

public abstract class AdListener {

    public void onAdClicked() {
    }

    public void onAdClosed() {
    }

    /** The older form of a failed load, with the error code only. */
    public void onAdFailedToLoad(int errorCode) {
    }

    /**
     * A failed load. Unless overridden it passes the code on to {@link #onAdFailedToLoad(int)}, so
     * a listener that overrides either form hears the failure.
     */
    public void onAdFailedToLoad(LoadAdError loadAdError) {
        onAdFailedToLoad(loadAdError.getCode());
    }

    public void onAdImpression() {
    }

    public void onAdLeftApplication() {
    }

    public void onAdLoaded() {
    }

    public void onAdOpened() {
    }
}
