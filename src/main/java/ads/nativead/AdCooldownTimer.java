/*
 * Runs the cooldown between interstitials: each tick, logged with the milliseconds left, keeps
 * InterstitialAdManager.canShowInterstitial false, and finishing sets it back to true so
 * showInterstitial may show an ad again.
 */
package ads.nativead;

import android.os.CountDownTimer;
import android.util.Log;

public class AdCooldownTimer extends CountDownTimer {

    public AdCooldownTimer(long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
    }

    @Override
    public void onTick(long millisUntilFinished) {
        Log.e("Logsss", millisUntilFinished + " -- millis left");
        InterstitialAdManager.canShowInterstitial = false;
    }

    @Override
    public void onFinish() {
        Log.e("Logsss", "Timer finished == ");
        InterstitialAdManager.canShowInterstitial = true;
    }
}
