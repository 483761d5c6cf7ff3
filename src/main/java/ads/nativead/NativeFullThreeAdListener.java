/*
 * AdMob listener for the second full-size native request, attached by NativeFullTwoAdListener; on
 * failure it requests the third ad unit, rendered by NativeFullThreeLoadedListener, and leaves any
 * further failure to IronSourceRectangleAdListener.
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

public class NativeFullThreeAdListener extends AdListener {
    public final Activity activity;
    public final FrameLayout frameLayout;
    public final NativeAdLayout nativeAdLayout;

    public NativeFullThreeAdListener(Activity activity, FrameLayout frameLayout, NativeAdLayout nativeAdLayout) {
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
        // Fall back to the third native ad unit.
        Log.e("NAtiveBanner", "loadAdmobNativeThree: ");
        // Runs for any failure, ignoring the error code i; nativeAdUnit3 is the ad unit ID and a
        // new AdRequest is built per attempt.
        AdLoader.Builder builderThree = new AdLoader.Builder(activity, controlcenterApp.nativeAdUnit3);
        builderThree.forUnifiedNativeAd(new NativeFullThreeLoadedListener(activity, frameLayout));
        // Unlike the banner chain, this chain ends in an IronSource rectangle banner rather than a
        // standard one.
        builderThree.withAdListener(new IronSourceRectangleAdListener(activity, frameLayout))
                .build()
                .loadAd(new AdRequest.Builder().build());

    }

    @Override
    public void onAdLoaded() {
        super.onAdLoaded();
        Log.e("native_ad", "native: onAdLoaded");
    }
}
