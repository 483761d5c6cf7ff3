/*
 * AdMob listener whose failure starts the native banner fallback chain: it requests the second ad
 * unit, rendered by NativeBannerTwoLoadedListener, and attaches NativeBannerThreeAdListener so a
 * further failure tries the third unit.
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

public class NativeBannerTwoAdListener extends AdListener {
    public final Activity activity;
    public final FrameLayout frameLayout;
    public final NativeAdLayout nativeAdLayout;

    public NativeBannerTwoAdListener(Activity activity, FrameLayout frameLayout, NativeAdLayout adLayout) {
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
        // Fall back to the second native ad unit.
        Log.e("NAtbann", "LoadNativebannerTwo: ");
        // Every failure triggers this, whatever the error code i; nativeAdUnit2 is the ad unit ID
        // and each attempt gets a new AdRequest.
        AdLoader.Builder builder = new AdLoader.Builder(activity, controlcenterApp.nativeAdUnit2);
        builder.forUnifiedNativeAd(new NativeBannerTwoLoadedListener(activity, frameLayout));
        // The NativeAdLayout is only forwarded to the next listener, while frame and activity are
        // shared by every later step.
        builder.withAdListener(new NativeBannerThreeAdListener(activity, frameLayout, nativeAdLayout))
                .build()
                .loadAd(new AdRequest.Builder().build());
    }

    @Override
    public void onAdLoaded() {
        super.onAdLoaded();
        Log.e("native_banner_ad", "native_banner: onAdLoaded");
    }
}
