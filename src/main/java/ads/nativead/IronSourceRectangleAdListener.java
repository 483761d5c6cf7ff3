/*
 * Final fallback for full-size native ads: when the third native unit fails, this AdMob listener
 * shows an IronSource rectangle banner in the given FrameLayout and stores it in
 * IronSourceBannerHolder; clicks and loads are only logged.
 */
package ads.nativead;

import android.app.Activity;
import android.util.Log;
import android.widget.FrameLayout;

import com.google.android.gms.ads.AdListener;
import com.ironsource.mediationsdk.ISBannerSize;
import com.ironsource.mediationsdk.IronSource;

public class IronSourceRectangleAdListener extends AdListener {
    public final Activity activity;
    public final FrameLayout frameLayout;

    public IronSourceRectangleAdListener(Activity activity, FrameLayout frameLayout) {
        this.activity = activity;
        this.frameLayout = frameLayout;
    }

    @Override
    public void onAdClicked() {
        super.onAdClicked();
        Log.e("native_ad", "native: onAdClicked");
    }

    @Override
    public void onAdFailedToLoad(int i) {
        // All native ad units failed: fall back to an IronSource rectangle banner.
        IronSource.destroyBanner(IronSourceBannerHolder.bannerLayout);
        // Both shared layouts are destroyed before rectangleBannerLayout is reassigned, so neither
        // earlier banner is left alive behind a lost reference.
        IronSource.destroyBanner(IronSourceBannerHolder.rectangleBannerLayout);
        IronSourceBannerHolder.rectangleBannerLayout = IronSource.createBanner(activity, ISBannerSize.RECTANGLE);
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        // Added at index 0, ahead of existing children, with full width, wrap-content height and
        // no margins.
        frameLayout.addView(IronSourceBannerHolder.rectangleBannerLayout, 0, layoutParams);
        IronSourceBannerHolder.rectangleBannerLayout.setBannerListener(new IronSourceLoggingBannerListener());
        // The logging listener is attached before loading, so the load result gets recorded.
        IronSource.loadBanner(IronSourceBannerHolder.rectangleBannerLayout, "DefaultBanner");
    }

    @Override
    public void onAdLoaded() {
        super.onAdLoaded();
        Log.e("native_ad", "native: onAdLoaded");
    }
}
