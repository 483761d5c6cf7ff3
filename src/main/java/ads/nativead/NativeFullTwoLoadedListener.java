/*
 * Renders the second full-size native ad by inflating admob_native_full, passing the ad and its
 * UnifiedNativeAdView to IronSourceBannerHolder.populateFullAdView, and making that layout the
 * frame's only child.
 */
package ads.nativead;

import android.app.Activity;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.google.android.gms.ads.formats.UnifiedNativeAdView;

import controlcenter.assistivetouch.ioslauncher.backbutton.R;

public class NativeFullTwoLoadedListener implements UnifiedNativeAd.OnUnifiedNativeAdLoadedListener {
    public final Activity activity;
    public final FrameLayout frameLayout;

    public NativeFullTwoLoadedListener (Activity activity, FrameLayout frameLayout) {
        this.activity = activity;
        this.frameLayout = frameLayout;
    }

    @Override
    public void onUnifiedNativeAdLoaded(UnifiedNativeAd unifiedNativeAd) {
        // The cast throws if the inflated root is not a RelativeLayout.
        RelativeLayout  relativeLayout = (RelativeLayout)LayoutInflater.from(activity).inflate(R.layout.admob_native_full, null);
        // The layout must hold a UnifiedNativeAdView with id ad_view_full, or adView is null when
        // passed on.
        UnifiedNativeAdView adView = relativeLayout.findViewById(R.id.ad_view_full);
        IronSourceBannerHolder.populateFullAdView(unifiedNativeAd, adView);
        frameLayout.removeAllViews();
        frameLayout.addView(relativeLayout);

    }
}
