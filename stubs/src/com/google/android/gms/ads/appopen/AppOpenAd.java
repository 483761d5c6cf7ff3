// Stand-in for Google Mobile Ads' AppOpenAd: never fills. A load reports its failure later, on the
// main thread, to the load callback; no AppOpenAd is ever made.
package com.google.android.gms.ads.appopen;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;

public abstract class AppOpenAd {

    /**
     * The context, ad unit id, request and orientation are ignored here; the real load uses them
     * to fetch an ad.
     */
    public static void load(Context context, String adUnitId, AdRequest adRequest, int orientation,
            final AppOpenAdLoadCallback loadCallback) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                loadCallback.onAppOpenAdFailedToLoad(
                        new LoadAdError(AdRequest.ERROR_CODE_NO_FILL, "No fill."));
            }
        });
    }

    public abstract void show(Activity activity, FullScreenContentCallback callback);

    public abstract static class AppOpenAdLoadCallback {

        public void onAppOpenAdLoaded(AppOpenAd appOpenAd) {
        }

        public void onAppOpenAdFailedToLoad(LoadAdError loadAdError) {
        }
    }
}
