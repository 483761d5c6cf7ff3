/*
 * AdMob listener whose failure starts the full-size native fallback chain: it requests the second
 * ad unit, rendered by NativeFullTwoLoadedListener, and attaches NativeFullThreeAdListener so a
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

public class NativeFullTwoAdListener extends AdListener {
    public final Activity activity;
    public final FrameLayout frameLayout;
    public final NativeAdLayout nativeAdLayout;

    public NativeFullTwoAdListener(Activity activity, FrameLayout frameLayout, NativeAdLayout nativeAdLayout) {

        this.activity = activity;
        this.frameLayout = frameLayout;
        this.nativeAdLayout = nativeAdLayout;
    }

    @Override
    public void onAdClicked() {
        super.onAdClicked();
        Log.e("native_ad", "native: onAdClicked");
    }

    @Override
    public void onAdFailedToLoad(int i) {
        // Fall back to the second native ad unit.
        Log.e("NAtiveBanner", "loadAdmobNativeTwo: ");
        // Any failure, whatever error code i holds, starts this; nativeAdUnit2 is the ad unit ID
        // and each attempt builds a fresh AdRequest.
        AdLoader.Builder builderTwo = new AdLoader.Builder(activity, controlcenterApp.nativeAdUnit2);
        builderTwo.forUnifiedNativeAd(new NativeFullTwoLoadedListener (activity, frameLayout));
        // The NativeAdLayout is only forwarded to the next listener, while activity and frame are
        // shared by each later step.
        builderTwo.withAdListener(new NativeFullThreeAdListener(activity, frameLayout, nativeAdLayout))
                .build()
                .loadAd(new AdRequest.Builder().build());

    }

    @Override
    public void onAdLoaded() {
        super.onAdLoaded();
        Log.e("native_ad", "native: onAdLoaded");
    }
}
