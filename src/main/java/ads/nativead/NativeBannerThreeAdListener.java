/*
 * AdMob listener for the second native banner request, attached by NativeBannerTwoAdListener; on
 * failure it requests the third ad unit, rendered by NativeBannerThreeLoadedListener, and hands
 * any further failure to IronSourceBannerAdListener.
 */
package ads.nativead;

import android.app.Activity;
import android.util.Log;
import android.widget.FrameLayout;

import com.facebook.ads.NativeAdLayout;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;

import controlcenter.assistivetouch.ioslauncher.backbutton.activity.controlcenterApp;

public class NativeBannerThreeAdListener extends AdListener {
    public final Activity activity;
    public final FrameLayout frameLayout;
    public final NativeAdLayout nativeAdLayout;

    public NativeBannerThreeAdListener(Activity activity, FrameLayout frameLayout, NativeAdLayout adLayout) {
        this.activity = activity;
        this.frameLayout = frameLayout;
        this.nativeAdLayout = adLayout;

    }

    @Override
    public void onAdClicked() {
        super.onAdClicked();
        Log.e("native_banner_ad", "native_banner: onAdClicked");
    }

    @Override
    public void onAdFailedToLoad(int i) {
        // Fall back to the third native ad unit.
        Log.e("NAtbann", "LoadNativebannerThree: ");
        // Any failure, whatever the error code i, starts this request; nativeAdUnit3 is the ad
        // unit ID and a fresh AdRequest is built each time.
        AdLoader.Builder builder = new AdLoader.Builder(activity, controlcenterApp.nativeAdUnit3);
        builder.forUnifiedNativeAd(new NativeBannerThreeLoadedListener(activity, frameLayout));
        // The same activity and frame travel down the chain, so each later fallback draws into one
        // container.
        builder.withAdListener(new IronSourceBannerAdListener(activity, frameLayout))
                .build()
                .loadAd(new AdRequest.Builder().build());
    }

    @Override
    public void onAdLoaded() {
        super.onAdLoaded();
        Log.e("native_banner_ad", "native_banner: onAdLoaded");
    }
}
