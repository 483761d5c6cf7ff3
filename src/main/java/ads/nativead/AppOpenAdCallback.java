/*
 * Tracks the full-screen state of an app-open ad for AppOpenManager. Showing the ad sets the
 * shared isShowingAd flag. Dismissing it drops the used appOpenAd, clears the flag and calls
 * loadAd so a fresh ad is fetched.
 */
package ads.nativead;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.FullScreenContentCallback;

import controlcenter.assistivetouch.ioslauncher.backbutton.ad_helper.AppOpenManager;

public class AppOpenAdCallback extends FullScreenContentCallback {

    public final AppOpenManager manager;

    public AppOpenAdCallback(AppOpenManager manager) {
        super();
        this.manager = manager;
    }

    @Override
    public void onAdDismissedFullScreenContent() {
        manager.appOpenAd = null;
        AppOpenManager.isShowingAd = false;
        manager.loadAd();
    }

    @Override
    public void onAdFailedToShowFullScreenContent(AdError adError) {
        // no-op
    }

    @Override
    public void onAdShowedFullScreenContent() {
        AppOpenManager.isShowingAd = true;
    }
}
