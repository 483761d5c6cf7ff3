/*
 * Banner listener that logs load success and load failure under the "ISBAn" tag at error level and
 * leaves the click and screen callbacks empty; IronSourceRectangleAdListener attaches it to the
 * rectangle fallback.
 */
package ads.nativead;

import android.util.Log;

import com.ironsource.mediationsdk.logger.IronSourceError;
import com.ironsource.mediationsdk.sdk.BannerListener;

public class IronSourceLoggingBannerListener implements BannerListener {

    @Override
    public void onBannerAdLoaded() {

        Log.e("ISBAn", "onBannerAdLoaded: " );

    }

    @Override
    public void onBannerAdLoadFailed(IronSourceError ironSourceError) {
        // The error object is concatenated, so its toString text is what gets logged.
        Log.e("ISBAn", "onBannerAdLoadFailed: " + ironSourceError);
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
