/*
 * Implements each IronSource BannerListener callback with an empty body, so a banner given this
 * listener, as IronSourceBannerAdListener does for its fallback banner, loads and shows without
 * any callback doing work.
 */
package ads.nativead;

import com.ironsource.mediationsdk.logger.IronSourceError;
import com.ironsource.mediationsdk.sdk.BannerListener;

public class IronSourceEmptyBannerListener implements BannerListener {
    @Override
    public void onBannerAdLoaded() {

    }

    @Override
    public void onBannerAdLoadFailed(IronSourceError ironSourceError) {

    }

    @Override
    public void onBannerAdClicked() {

    }

    @Override
    public void onBannerAdScreenPresented() {

    }

    @Override
    public void onBannerAdScreenDismissed() {

    }

    @Override
    public void onBannerAdLeftApplication() {
    }
}
