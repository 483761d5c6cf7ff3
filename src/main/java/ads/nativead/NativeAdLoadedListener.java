/*
 * Puts a loaded AdMob native ad on screen: it inflates the native banner layout, lets
 * NativeBannerAdBinder fill the ad view with the ad's content, then swaps the result into the
 * given container.
 */
package ads.nativead;

import android.app.Activity;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.google.android.gms.ads.formats.UnifiedNativeAdView;

import controlcenter.assistivetouch.ioslauncher.backbutton.R;

public class NativeAdLoadedListener implements UnifiedNativeAd.OnUnifiedNativeAdLoadedListener {

    public final Activity activity;
    public final FrameLayout container;

    public NativeAdLoadedListener(Activity activity, FrameLayout container) {
        this.activity = activity;
        this.container = container;
    }

    @Override
    public void onUnifiedNativeAdLoaded(UnifiedNativeAd unifiedNativeAd) {
        // Inflated with a null parent, so the root's layout params are applied only when addView
        // places it.
        RelativeLayout adLayout = (RelativeLayout) LayoutInflater.from(activity).inflate(R.layout.admob_native_banner, null);
        UnifiedNativeAdView adView = adLayout.findViewById(R.id.ad_view);

        NativeBannerAdBinder.populateNativeAdView(unifiedNativeAd, adView);

        // Clearing first keeps a single ad in the container, so a later load replaces the old ad
        // instead of stacking under it.
        container.removeAllViews();
        container.addView(adLayout);
    }
}
