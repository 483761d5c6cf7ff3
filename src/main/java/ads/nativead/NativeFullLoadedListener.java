/*
 * Renders a full-size native ad: inflates admob_native_full, passes the ad and the
 * UnifiedNativeAdView with id ad_view_full to IronSourceBannerHolder.populateFullAdView, and swaps
 * that layout in as the frame's sole child.
 */
package ads.nativead;

import android.app.Activity;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.google.android.gms.ads.formats.UnifiedNativeAdView;

import controlcenter.assistivetouch.ioslauncher.backbutton.R;

public class NativeFullLoadedListener  implements  UnifiedNativeAd.OnUnifiedNativeAdLoadedListener{
    public final Activity activity;
    public final FrameLayout frameLayout;

    public NativeFullLoadedListener(Activity activity, FrameLayout frameLayout) {
        this.activity = activity;
        this.frameLayout = frameLayout;
    }

    @Override
    public void onUnifiedNativeAdLoaded(UnifiedNativeAd unifiedNativeAd) {
        // Inflating with a null parent drops the root's layout attributes, and the cast requires
        // the root to be a RelativeLayout.
        RelativeLayout relativeLayout = (RelativeLayout) LayoutInflater.from(activity).inflate(R.layout.admob_native_full, null);
        UnifiedNativeAdView adView = relativeLayout.findViewById(R.id.ad_view_full);
        IronSourceBannerHolder.populateFullAdView(unifiedNativeAd, adView);
        frameLayout.removeAllViews();
        frameLayout.addView(relativeLayout);

    }
}
