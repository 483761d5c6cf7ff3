/*
 * Final fallback for native banners: when the third native unit fails, this AdMob listener shows
 * an IronSource standard banner in the given FrameLayout and stores it in IronSourceBannerHolder;
 * clicks and loads are only logged.
 */
package ads.nativead;

import android.app.Activity;
import android.util.Log;
import android.widget.FrameLayout;

import com.google.android.gms.ads.AdListener;
import com.ironsource.mediationsdk.ISBannerSize;
import com.ironsource.mediationsdk.IronSource;

public class IronSourceBannerAdListener extends AdListener {
    public final Activity activity;
    public final FrameLayout frameLayout;

    public IronSourceBannerAdListener(Activity activity, FrameLayout frameLayout) {
        this.activity = activity;
        this.frameLayout = frameLayout;
    }

    @Override
    public void onAdClicked() {
        super.onAdClicked();
        Log.e("native_banner_ad", "native_banner: onAdClicked");
    }

    @Override
    public void onAdFailedToLoad(int i) {
        // All native ad units failed: fall back to an IronSource banner.
        IronSource.destroyBanner(IronSourceBannerHolder.bannerLayout);
        // Both shared layouts are destroyed first, while their references still exist, because
        // bannerLayout is overwritten on the next line.
        IronSource.destroyBanner(IronSourceBannerHolder.rectangleBannerLayout);
        IronSourceBannerHolder.bannerLayout = IronSource.createBanner(activity, ISBannerSize.BANNER);
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        // Margins are in pixels: 5 px below the banner, none on the other sides.
        layoutParams.setMargins(0,0,0,5);
        // Index 0 places the banner ahead of the frame's existing children instead of removing
        // them.
        frameLayout.addView(IronSourceBannerHolder.bannerLayout, 0, layoutParams);
        IronSourceBannerHolder.bannerLayout.setBannerListener(new IronSourceEmptyBannerListener());
        IronSource.loadBanner(IronSourceBannerHolder.bannerLayout, "DefaultBanner");
    }

    @Override
    public void onAdLoaded() {
        super.onAdLoaded();
        Log.e("native_banner_ad", "native_banner: onAdLoaded");
    }
}
