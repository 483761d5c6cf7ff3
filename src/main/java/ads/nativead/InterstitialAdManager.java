/*
 * Holds the app-wide interstitial state as static fields and chooses which ad, if any, to show.
 * loadInterstitialAds starts the AdMob chain and asks Unity Ads for an ad; the AdMob listeners
 * fill the fallback slots one after another, each after a failed load. showInterstitial stores the
 * caller's callback. Then, when the device is online and no cooldown is running, it shows the
 * first ready source in a fixed order: the three AdMob slots, IronSource, Unity Ads, and finally
 * an in-app promo dialog. The AdMob and IronSource close handlers run callback and start the
 * cooldown timer, which blocks further shows until it finishes.
 */
package ads.nativead;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.ironsource.mediationsdk.IronSource;
import com.unity3d.ads.IUnityAdsListener;
import com.unity3d.ads.UnityAds;

import controlcenter.assistivetouch.ioslauncher.backbutton.R;
import controlcenter.assistivetouch.ioslauncher.backbutton.activity.controlcenterApp;
import controlcenter.assistivetouch.ioslauncher.backbutton.activity.controlcenterMainActivity;
import controlcenter.assistivetouch.ioslauncher.backbutton.ad_helper.AppOpenManager;

import java.util.ArrayList;

public class InterstitialAdManager {

    /**
     * Run when the ad flow of a showInterstitial call ends: after an ad closes or finishes, after
     * the promo is dismissed, or at once when no ad is attempted.
     */
    public interface InterstitialCallback {
        void onComplete();
    }

    /**
     * Counts the promo dialogs shown and is raised only in showInterstitial's last branch; its
     * parity picks both the promo image and the link a tap opens.
     */
    public static int adShowCount;
    /**
     * Starts true, so the first call may show an ad, and is false while an AdCooldownTimer is
     * ticking.
     */
    public static boolean canShowInterstitial = true;

    /**
     * Holds the callback of the latest showInterstitial call; the ad listeners and the promo
     * dialog read it when their ad ends, so a newer call replaces an older one.
     */
    public static InterstitialCallback callback;
    /**
     * AdMob slots in fallback order: loadInterstitialAds sets primaryInterstitial, and the first
     * and second listeners set fallbackInterstitialOne and fallbackInterstitialTwo after failed
     * loads; each stays null until its step is reached.
     */
    public static InterstitialAd primaryInterstitial;
    public static InterstitialAd fallbackInterstitialOne;
    public static InterstitialAd fallbackInterstitialTwo;
    /**
     * Rebuilt at each load step, so it holds only the most recent request.
     */
    public static AdRequest adRequest;
    /**
     * Set to true by IronSourceInterstitialListener.onInterstitialAdReady and checked only after
     * all three AdMob slots.
     */
    public static boolean ironSourceReady;

    /**
     * Full-screen, non-cancelable promo shown when no ad is ready. Both the image and the close
     * button dismiss it, clear isShowingAd and fire callback, so Back cannot bypass the callback.
     */
    public static void showPromoDialog(Activity activity) {
        final Dialog dialog = new Dialog(activity, android.R.style.Theme_Light);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCancelable(false);
        dialog.setContentView(R.layout.controlcenter_dialog);

        ImageView champImage = dialog.findViewById(R.id.champ_img);
        ImageView closeButton = dialog.findViewById(R.id.close_btn);

        champImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                AppOpenManager.isShowingAd = false;
                ArrayList<String> urls = new ArrayList<>();
                urls.add("https://902.win.qureka.com");
                urls.add("https://902.win.qureka.com/intro/");
                callback.onComplete();

                // An even count opens the first link and an odd count the second; for example, the
                // first promo is built at count 0, shows full2 because (0+1)%2 is 1, and is tapped
                // at count 1, so it opens the second link.
                if (adShowCount % 2 == 0) {
                    controlcenterMainActivity.openChromeCustomTabUrl(activity, urls.get(0));
                } else {
                    controlcenterMainActivity.openChromeCustomTabUrl(activity, urls.get(1));
                }
            }
        });

        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                AppOpenManager.isShowingAd = false;
                callback.onComplete();
            }
        });

        // showInterstitial counts this dialog once it is up, so a tap reads the next count: the
        // image shown is the one of the link that a tap opens.
        champImage.setImageResource((adShowCount + 1) % 2 == 0 ? R.drawable.full1_qureka : R.drawable.full2_qureka);
        dialog.show();
    }

    /**
     * Reads adTimerSeconds as whole seconds: "30" gives a 30000 ms timer that ticks every second;
     * a non-numeric value makes Integer.parseInt throw inside the close handler that called this.
     */
    public static void startCooldownTimer() {
        Log.e("Logsss", "TimerCall: -- " + controlcenterApp.adTimerSeconds);
        int cooldownSeconds = Integer.parseInt(controlcenterApp.adTimerSeconds);
        new AdCooldownTimer(cooldownSeconds * 1000, 1000L).start();
    }

    /**
     * Fills only the first AdMob slot directly; the fallback slots are filled by the listeners,
     * one per failed load. The Unity Ads placement loads alongside as a separate source.
     */
    public static void loadInterstitialAds(Activity activity) {
        Log.e("InterAdu", "LoadAdmobOne: ");
        primaryInterstitial = new InterstitialAd(activity);
        primaryInterstitial.setAdUnitId(controlcenterApp.interstitialAdUnit1);
        adRequest = new AdRequest.Builder().build();
        primaryInterstitial.loadAd(adRequest);
        primaryInterstitial.setAdListener(new AdmobFallbackOneListener(activity));

        UnityAds.load("Interstitial_Android");
    }

    /**
     * Each call either shows an ad, whose close or finish handler later runs the callback, or runs
     * completeCallback at once when offline, during cooldown, or after an exception.
     */
    public static void showInterstitial(final Activity activity, final InterstitialCallback completeCallback) {
        if (canShowInterstitial) {
            try {
                callback = completeCallback;
                ConnectivityManager cm = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
                // A missing active network counts as offline, so no ad is attempted.
                boolean isConnected = cm.getActiveNetworkInfo() != null && cm.getActiveNetworkInfo().isConnected();

                if (isConnected) {
                    // Both IronSource banners are destroyed before any full-screen content
                    // appears, the promo dialog included.
                    IronSource.destroyBanner(IronSourceBannerHolder.secondBanner);
                    IronSource.destroyBanner(IronSourceBannerHolder.firstBanner);

                    // The first loaded slot wins; for example, if the primary ad is not loaded but
                    // fallbackInterstitialOne is, fallback one is shown and the later sources are
                    // not checked.
                    if (primaryInterstitial != null && primaryInterstitial.isLoaded()) {
                        primaryInterstitial.show();
                        Log.e("INTERS", "show: 1");
                    } else if (fallbackInterstitialOne != null && fallbackInterstitialOne.isLoaded()) {
                        fallbackInterstitialOne.show();
                        Log.e("INTERS", "show: 2");
                    } else if (fallbackInterstitialTwo != null && fallbackInterstitialTwo.isLoaded()) {
                        fallbackInterstitialTwo.show();
                        Log.e("INTERS", "show: 3");
                    } else if (ironSourceReady) {
                        IronSource.showInterstitial("DefaultInterstitial");
                    } else {
                        // The listener is added just before the show; its finish handler reloads
                        // the placement for next time and runs callback, while its error handler
                        // only logs.
                        if (UnityAds.isReady("Interstitial_Android")) {
                            Log.e("FFGGHH", "ShowInter:== ");
                            UnityAds.addListener(new IUnityAdsListener() {
                                @Override
                                public void onUnityAdsReady(String s) {
                                    Log.e("FFGGHH", "onUnityAdsReady: ");
                                }

                                @Override
                                public void onUnityAdsStart(String s) {
                                    Log.e("FFGGHH", "onUnityAdsStart: ");
                                }

                                @Override
                                public void onUnityAdsFinish(String s, UnityAds.FinishState finishState) {
                                    UnityAds.load("Interstitial_Android");
                                    Log.e("FFGGHH", "onUnityAdsFinish: ");
                                    callback.onComplete();
                                }

                                @Override
                                public void onUnityAdsError(UnityAds.UnityAdsError unityAdsError, String s) {
                                    Log.e("FFGGHH", "onUnityAdsError: " + unityAdsError);
                                    Log.e("FFGGHH", "onUnityAdsError: " + s);
                                }
                            });

                            if (UnityAds.isReady("Interstitial_Android")) {
                                UnityAds.show(activity, "Interstitial_Android");
                            }
                        } else {
                            showPromoDialog(activity);
                            adShowCount++;
                        }
                    }

                    // Set after whichever show branch ran; the close handlers and the promo
                    // buttons clear it again.
                    AppOpenManager.isShowingAd = true;
                } else {
                    // Offline: callback was assigned above, so this is the caller's own
                    // completeCallback.
                    callback.onComplete();
                }
            } catch (Exception e) {
                // A failed show is printed and still completes, so the caller moves on.
                e.printStackTrace();
                completeCallback.onComplete();
            }
        } else {
            // The callback is still stored during cooldown, so later listener events reach this
            // caller.
            callback = completeCallback;
            completeCallback.onComplete();
        }
    }
}
