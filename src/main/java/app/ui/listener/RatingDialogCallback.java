/*
 * Callback passed to InterstitialAdManager.showInterstitial for low ratings. On completion it asks
 * the manager to load interstitial ads again, then opens the experience activity, where feedback
 * is written and sent by email.
 */
package app.ui.listener;

import android.content.Intent;

import ads.nativead.InterstitialAdManager;
import controlcenter.assistivetouch.ioslauncher.backbutton.activity.controlcenterExperienceActivity;
import controlcenter.assistivetouch.ioslauncher.backbutton.activity.controlcenterGreetingActivity;

public class RatingDialogCallback implements InterstitialAdManager.InterstitialCallback {

    public final controlcenterGreetingActivity activity;

    public RatingDialogCallback(controlcenterGreetingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onComplete() {
        final controlcenterGreetingActivity activity = this.activity;
        InterstitialAdManager.loadInterstitialAds(activity);
        Intent intent = new Intent(activity, controlcenterExperienceActivity.class);
        activity.startActivity(intent);
    }
}
