// Stand-in for the IronSource mediation SDK's IronSource: never fills. Loads report their failure
// after LOAD_FAILURE_DELAY_MS, on the main thread: IronSourceInterstitialListener asks for a new
// load on every failure, so a failure reported at once would loop without end.
package com.ironsource.mediationsdk;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.view.ViewGroup;

import com.ironsource.mediationsdk.logger.IronSourceError;
import com.ironsource.mediationsdk.sdk.BannerListener;
import com.ironsource.mediationsdk.sdk.InterstitialListener;

public class IronSource {

    /** How long a load waits before it reports that nothing filled. */
    static final long LOAD_FAILURE_DELAY_MS = 5000L;
    private static final int ERROR_NO_FILL = 1;

    private static InterstitialListener interstitialListener;
    /** True while an interstitial load waits to report; a further load meanwhile is the same one. */
    private static boolean interstitialLoadPending;

    private IronSource() {
    }

    /**
     * This does nothing with the app key, while the real SDK starts its mediation here.
     */
    public static void init(Activity activity, String appKey) {
    }

    /**
     * The metadata is dropped here, unlike the real SDK, which keeps it for its ad networks.
     */
    public static void setMetaData(String key, String value) {
    }

    public static void setInterstitialListener(InterstitialListener listener) {
        interstitialListener = listener;
    }

    /** Reports the failure to the interstitial listener set by then, if any. */
    public static void loadInterstitial() {
        if (interstitialLoadPending) {
            return;
        }
        interstitialLoadPending = true;
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                interstitialLoadPending = false;
                if (interstitialListener != null) {
                    interstitialListener.onInterstitialAdLoadFailed(
                            new IronSourceError(ERROR_NO_FILL, "No ads to show"));
                }
            }
        }, LOAD_FAILURE_DELAY_MS);
    }

    /** Nothing is ever ready, so a show fails, reported later on the main thread. */
    public static void showInterstitial(String placementName) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (interstitialListener != null) {
                    interstitialListener.onInterstitialAdShowFailed(
                            new IronSourceError(ERROR_NO_FILL, "No ads to show"));
                }
            }
        });
    }

    /**
     * The size is ignored, so the empty frame takes whatever size its parent gives it.
     */
    public static IronSourceBannerLayout createBanner(Activity activity, ISBannerSize size) {
        return new IronSourceBannerLayout(activity);
    }

    /** Reports the failure to the banner's listener unless the banner is destroyed by then. */
    public static void loadBanner(final IronSourceBannerLayout banner, String placementName) {
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                BannerListener listener = banner.bannerListener;
                if (!banner.destroyed && listener != null) {
                    listener.onBannerAdLoadFailed(new IronSourceError(ERROR_NO_FILL, "No ads to show"));
                }
            }
        }, LOAD_FAILURE_DELAY_MS);
    }

    /** Takes the banner out of its parent; a null banner (none made yet) is ignored. */
    public static void destroyBanner(IronSourceBannerLayout banner) {
        if (banner == null) {
            return;
        }
        banner.destroyed = true;
        if (banner.getParent() instanceof ViewGroup) {
            ((ViewGroup) banner.getParent()).removeView(banner);
        }
    }
}
