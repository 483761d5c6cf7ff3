/*
 * Static fields hold the IronSource banners between calls, so each loadBanner call replaces the
 * banner the previous call created instead of adding another. bind and loadBanner take the same
 * three arguments, so either one can fill a slot. populateFullAdView reuses
 * NativeBannerAdBinder.fillAdView and adds only the media view, so the full and banner layouts
 * must share the headline, body, call-to-action and icon ids.
 */
package ads.nativead;

import android.app.Activity;
import android.widget.FrameLayout;

import com.facebook.ads.NativeAdLayout;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.google.android.gms.ads.formats.UnifiedNativeAdView;
import com.ironsource.mediationsdk.ISBannerSize;
import com.ironsource.mediationsdk.IronSource;
import com.ironsource.mediationsdk.IronSourceBannerLayout;

import controlcenter.assistivetouch.ioslauncher.backbutton.R;
import controlcenter.assistivetouch.ioslauncher.backbutton.activity.controlcenterApp;

/**
 * Full-size native slot and the IronSource banners: bind starts the full-size chain (nativeAdUnit1,
 * then NativeFullTwoAdListener, NativeFullThreeAdListener and the IronSource rectangle last),
 * loadBanner puts an IronSource banner into a slot, and populateFullAdView fills admob_native_full.
 */
public class IronSourceBannerHolder {

    /**
     * The banner of the banner chain's last step (IronSourceBannerAdListener).
     */
    public static IronSourceBannerLayout bannerLayout;
    /**
     * The rectangle of the full-size chain's last step (IronSourceRectangleAdListener).
     */
    public static IronSourceBannerLayout rectangleBannerLayout;
    /**
     * The banner that loadBanner last put into a slot.
     */
    public static IronSourceBannerLayout firstBanner;
    /**
     * A second slot's banner. Nothing here creates one; InterstitialAdManager destroys it with
     * firstBanner before a full-screen ad.
     */
    public static IronSourceBannerLayout secondBanner;

    /**
     * Requests nativeAdUnit1 for frameLayout. A loaded ad is rendered by NativeFullLoadedListener; a
     * failure moves on to NativeFullTwoAdListener, which carries nativeAdLayout along.
     */
    public static void bind(Activity activity, FrameLayout frameLayout, NativeAdLayout nativeAdLayout) {
        // The full-size chain starts from the same first unit as the banner chain; only the
        // listeners differ.
        AdLoader.Builder builder = new AdLoader.Builder(activity, controlcenterApp.nativeAdUnit1);
        // This listener receives the ad only when the request succeeds.
        builder.forUnifiedNativeAd(new NativeFullLoadedListener(activity, frameLayout));
        // The failure listener holds all three arguments so the next step can request another unit
        // for the same slot.
        builder.withAdListener(new NativeFullTwoAdListener(activity, frameLayout, nativeAdLayout))
                .build()
                .loadAd(new AdRequest.Builder().build());
    }

    /**
     * Puts a new IronSource banner first in frameLayout, replacing the one loadBanner made before.
     * nativeAdLayout is not used.
     */
    public static void loadBanner(Activity activity, FrameLayout frameLayout, NativeAdLayout nativeAdLayout) {
        // The old banner is destroyed before the field is overwritten, because afterwards no
        // reference to it is kept here.
        IronSource.destroyBanner(firstBanner);
        // ISBannerSize.BANNER is the standard banner size, unlike the rectangle used at the end of
        // the full-size chain.
        firstBanner = IronSource.createBanner(activity, ISBannerSize.BANNER);
        // The banner takes the slot's full width and only the height it needs.
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        // At index 0 the banner is drawn first in the FrameLayout, so any child added earlier now
        // draws over it.
        frameLayout.addView(firstBanner, 0, layoutParams);
        // The listener is set before loadBanner so load callbacks reach it.
        firstBanner.setBannerListener(new IronSourceLoggingBannerListener());
        // "DefaultBanner" is the placement name that IronSource reports the load under.
        IronSource.loadBanner(firstBanner, "DefaultBanner");
    }

    /**
     * Fills admob_native_full's views: those of the banner layout plus the media view.
     */
    public static void populateFullAdView(UnifiedNativeAd nativeAd, UnifiedNativeAdView adView) {
        // The media view must be registered before fillAdView calls setNativeAd, so the ad can put
        // its media into it.
        adView.setMediaView(adView.findViewById(R.id.ad_media));
        // The same fill is used as for the banner slot, but with EmptyVideoCallbacksTwo as the
        // video callbacks.
        NativeBannerAdBinder.fillAdView(nativeAd, adView, new EmptyVideoCallbacksTwo());
    }
}
