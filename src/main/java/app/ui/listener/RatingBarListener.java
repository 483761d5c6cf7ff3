/*
 * Routes the greeting screen's rating. Ratings above three stars open the app's store page;
 * anything else shows an interstitial and then the feedback screen.
 */
package app.ui.listener;

import android.content.Intent;
import android.net.Uri;
import android.widget.RatingBar;

import ads.nativead.InterstitialAdManager;
import controlcenter.assistivetouch.ioslauncher.backbutton.activity.controlcenterGreetingActivity;

public final class RatingBarListener implements RatingBar.OnRatingBarChangeListener {
    public final controlcenterGreetingActivity activity;

    public RatingBarListener(controlcenterGreetingActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {
        final controlcenterGreetingActivity activity = this.activity;
        // The test is strictly greater, so a rating of exactly 3 goes to feedback, not the store.
        if (rating > 3) {
            // Built from getPackageName, so the link follows the package the app is installed
            // under.
            activity.startActivity(new Intent(Intent.ACTION_VIEW,
                    Uri.parse("https://play.google.com/store/apps/details?id=" + activity.getPackageName())));
        } else {
            InterstitialAdManager.showInterstitial(activity, new RatingDialogCallback(activity));
        }
    }
}
