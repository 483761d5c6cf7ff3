/*
 * Both populate methods send every ad through fillAdView, so the three units' ads look the same in
 * admob_native_banner. fillAdView depends on the layout ids: each registered view must exist in
 * the inflated adView, or the casts and visibility calls that follow it throw. The chain moves
 * forward only through the listeners set in bind. A failed request never retries the same unit.
 */
package ads.nativead;

import android.app.Activity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.facebook.ads.NativeAdLayout;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.VideoController;
import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.google.android.gms.ads.formats.UnifiedNativeAdView;

import controlcenter.assistivetouch.ioslauncher.backbutton.R;
import controlcenter.assistivetouch.ioslauncher.backbutton.activity.controlcenterApp;

/**
 * Native banner slot: bind starts the banner chain (nativeAdUnit1, then NativeBannerTwoAdListener,
 * NativeBannerThreeAdListener and the IronSource banner last), and the populate methods fill the
 * admob_native_banner layout from a loaded ad.
 */
public class NativeBannerAdBinder {

    /**
     * Requests nativeAdUnit1 for frameLayout. A loaded ad is rendered by NativeAdLoadedListener; a
     * failure moves on to NativeBannerTwoAdListener, which carries nativeAdLayout along.
     */
    public static void bind(Activity activity, FrameLayout frameLayout, NativeAdLayout nativeAdLayout) {
        // The first step of the chain always asks for nativeAdUnit1.
        AdLoader.Builder builder = new AdLoader.Builder(activity, controlcenterApp.nativeAdUnit1);
        // This listener is called with the ad only when the load succeeds.
        builder.forUnifiedNativeAd(new NativeAdLoadedListener(activity, frameLayout));
        // The ad listener is where a failure moves the slot on to the next unit.
        builder.withAdListener(new NativeBannerTwoAdListener(activity, frameLayout, nativeAdLayout))
                .build()
                .loadAd(new AdRequest.Builder().build());
    }

    /**
     * Fills admob_native_banner's views for the first unit's ad.
     */
    public static void populateNativeAdView(UnifiedNativeAd nativeAd, UnifiedNativeAdView adView) {
        // Same fill as populateBannerAdView; the two names only mark which unit the ad came from.
        fillAdView(nativeAd, adView, new EmptyVideoCallbacks());
    }

    /**
     * Fills admob_native_banner's views for the second and third units' ads, the same way.
     */
    public static void populateBannerAdView(UnifiedNativeAd nativeAd, UnifiedNativeAdView adView) {
        // These ads get the same EmptyVideoCallbacks as the first unit's.
        fillAdView(nativeAd, adView, new EmptyVideoCallbacks());
    }

    /**
     * Registers the headline, body, call-to-action and icon views with adView and fills them; an
     * asset the ad lacks hides its view. The callbacks go on the ad's video controller.
     */
    static void fillAdView(UnifiedNativeAd nativeAd, UnifiedNativeAdView adView,
            VideoController.VideoLifecycleCallbacks videoCallbacks) {
        // findViewById returns null for an id the layout lacks, and that null would then fail in
        // the cast below.
        adView.setHeadlineView(adView.findViewById(R.id.ad_headline));
        adView.setBodyView(adView.findViewById(R.id.ad_body));
        adView.setCallToActionView(adView.findViewById(R.id.ad_call_to_action));
        adView.setIconView(adView.findViewById(R.id.ad_app_icon));

        ((TextView) adView.getHeadlineView()).setText(nativeAd.getHeadline());
        // A missing body uses INVISIBLE, which keeps its space, so the layout does not move; a
        // missing icon uses GONE below and frees its space.
        if (nativeAd.getBody() == null) {
            adView.getBodyView().setVisibility(View.INVISIBLE);
        } else {
            // Visibility is set in both branches so that a view hidden for an earlier ad shows
            // again if the same adView is filled again.
            adView.getBodyView().setVisibility(View.VISIBLE);
            ((TextView) adView.getBodyView()).setText(nativeAd.getBody());
        }
        if (nativeAd.getCallToAction() == null) {
            adView.getCallToActionView().setVisibility(View.INVISIBLE);
        } else {
            adView.getCallToActionView().setVisibility(View.VISIBLE);
            ((TextView) adView.getCallToActionView()).setText(nativeAd.getCallToAction());
        }
        // Without an icon, GONE lets the text views take the icon's space.
        if (nativeAd.getIcon() == null) {
            adView.getIconView().setVisibility(View.GONE);
        } else {
            ((ImageView) adView.getIconView()).setImageDrawable(nativeAd.getIcon().getDrawable());
            adView.getIconView().setVisibility(View.VISIBLE);
        }

        // Registering the ad last lets it take over the views set above.
        adView.setNativeAd(nativeAd);
        // The callbacks are attached after setNativeAd, once the ad owns the view.
        nativeAd.getVideoController().setVideoLifecycleCallbacks(videoCallbacks);
    }
}
